// Stand-in for the Baidu map SDK (com.baidu.mapapi, not served from Maven Central): a plain stand-in
// that lets the map code run; nothing is drawn and no map service is reached.
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

/** The map of a MapView: its status and the overlays added to it. */
public class BaiduMap {
    public static final int MAP_TYPE_NORMAL = 1;

    private int mapType = MAP_TYPE_NORMAL;
    private float zoom = 12f;
    private MapStatus status;
    private final List<Overlay> overlays = new ArrayList<>();

    public int getMapType() {
        return mapType;
    }

    public void setMapType(int mapType) {
        this.mapType = mapType;
    }

    public void setMapStatus(MapStatusUpdate update) {
        if (update.status != null) {
            status = update.status;
            zoom = update.status.zoom;
        } else {
            // Zoom steps are added with no bounds here, while the real map keeps its zoom within
            // its supported levels.
            zoom += update.zoomStep;
        }
    }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.newOverlay();
        overlays.add(overlay);
        return overlay;
    }
}
