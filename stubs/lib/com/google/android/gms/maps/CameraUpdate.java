// Stand-in for the Google Maps SDK (com.google.android.gms.maps, not served from Maven Central): a
// plain stand-in that lets the map code run; nothing is drawn and no map service is reached.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

/** A camera move: to a point and zoom, or a zoom step. */
public class CameraUpdate {
    final LatLng target;
    final float zoom;
    final int zoomStep;

    CameraUpdate(LatLng target, float zoom, int zoomStep) {
        this.target = target;
        this.zoom = zoom;
        this.zoomStep = zoomStep;
    }
}
