// Stand-in for the Google Maps SDK (com.google.android.gms.maps, not served from Maven Central): a
// plain stand-in that lets the map code run; nothing is drawn and no map service is reached.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

/** The map of a MapView: its camera and what was added to it. */
public class GoogleMap {
    private LatLng target;
    private float zoom = 2f;
    private final List<Object> overlays = new ArrayList<>();

    public void moveCamera(CameraUpdate update) {
        if (update.target != null) {
            target = update.target;
            zoom = update.zoom;
        } else {
            // The zoom is not clamped here, so repeated zoomOut can go below the SDK's minimum
            // zoom level, which the SDK never does.
            zoom += update.zoomStep;
        }
    }

    /**
     * Returns nothing here, whereas the SDK returns the added Polyline.
     */
    public void addPolyline(PolylineOptions options) {
        overlays.add(options);
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        overlays.add(marker);
        return marker;
    }
}
