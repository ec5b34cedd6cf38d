// Stand-in for the Google Maps SDK (com.google.android.gms.maps, not served from Maven Central): a
// plain stand-in that lets the map code run; nothing is drawn and no map service is reached.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public class CameraUpdateFactory {
    public static CameraUpdate newLatLngZoom(LatLng target, float zoom) {
        return new CameraUpdate(target, zoom, 0);
    }

    public static CameraUpdate zoomIn() {
        return new CameraUpdate(null, 0, 1);
    }

    public static CameraUpdate zoomOut() {
        return new CameraUpdate(null, 0, -1);
    }
}
