// Stand-in for the Baidu map SDK (com.baidu.mapapi, not served from Maven Central): a plain stand-in
// that lets the map code run; nothing is drawn and no map service is reached.
package com.baidu.mapapi.map;

import com.baidu.mapapi.animation.Transformation;
import com.baidu.mapapi.model.LatLng;

public class Marker extends Overlay {
    private LatLng position;
    private float rotate;
    private Transformation animation;

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public float getRotate() {
        return rotate;
    }

    public void setRotate(float rotate) {
        this.rotate = rotate;
    }

    public void setAnimation(Transformation animation) {
        this.animation = animation;
    }

    /** Puts the marker where its animation ends. */
    public void startAnimation() {
        // Jumps at once to the last point, ignoring duration and interpolator; a real marker moves
        // there over time.
        if (animation != null && animation.points.length > 0) {
            position = animation.points[animation.points.length - 1];
        }
    }
}
