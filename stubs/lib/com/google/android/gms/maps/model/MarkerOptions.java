// Stand-in for the Google Maps SDK (com.google.android.gms.maps, not served from Maven Central): a
// plain stand-in that lets the map code run; nothing is drawn and no map service is reached.
package com.google.android.gms.maps.model;

public class MarkerOptions {
    LatLng position;
    boolean flat;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions flat(boolean flat) {
        this.flat = flat;
        return this;
    }

    public LatLng getPosition() {
        return position;
    }
}
