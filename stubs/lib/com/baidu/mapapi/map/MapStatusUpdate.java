// Stand-in for the Baidu map SDK (com.baidu.mapapi, not served from Maven Central): a plain stand-in
// that lets the map code run; nothing is drawn and no map service is reached.
package com.baidu.mapapi.map;

/** A change of the map status: a new status, or a zoom step (+1 in, -1 out). */
public class MapStatusUpdate {
    final MapStatus status;
    final int zoomStep;

    MapStatusUpdate(MapStatus status, int zoomStep) {
        this.status = status;
        this.zoomStep = zoomStep;
    }
}
