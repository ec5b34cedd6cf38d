// Stand-in for the Google Maps SDK (com.google.android.gms.maps, not served from Maven Central): a
// plain stand-in that lets the map code run; nothing is drawn and no map service is reached.
package com.google.android.gms.maps.model;

public class Marker {
    private LatLng position;
    private float rotation;

    public Marker(MarkerOptions options) {
        position = options.position;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public float getRotation() {
        return rotation;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }
}
