// Stand-in for the Baidu map SDK (com.baidu.mapapi, not served from Maven Central): a plain stand-in
// that lets the map code run; nothing is drawn and no map service is reached.
package com.baidu.mapapi.animation;

import android.view.animation.Interpolator;

import com.baidu.mapapi.model.LatLng;

/** Moves a marker from one point to another. */
public class Transformation {
    public final LatLng[] points;
    public long duration;
    public Interpolator interpolator;

    public Transformation(LatLng... points) {
        this.points = points;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }
}
