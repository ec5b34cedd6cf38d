// Stand-in for the Google Maps SDK (com.google.android.gms.maps, not served from Maven Central): a
// plain stand-in that lets the map code run; nothing is drawn and no map service is reached.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap map);
}
