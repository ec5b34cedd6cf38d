// Stand-in for the Baidu map SDK (com.baidu.mapapi, not served from Maven Central): a plain stand-in
// that lets the map code run; nothing is drawn and no map service is reached.
package com.baidu.mapapi.map;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

/** An empty view standing for the Baidu map. */
public class MapView extends FrameLayout {
    private final BaiduMap map = new BaiduMap();

    public MapView(Context context, BaiduMapOptions options) {
        // The options are ignored, so settings such as zoom controls never apply, unlike the real
        // MapView.
        super(context);
    }

    public BaiduMap getMap() {
        return map;
    }

    public void onCreate(Context context, Bundle savedInstanceState) {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }
}
