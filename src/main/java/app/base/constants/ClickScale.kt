/*
 * Adds a press effect to any view: while it is enabled, it shrinks on touch down, springs back on
 * release or cancel, and fires its click on release.
 */
package app.base.constants

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View

@SuppressLint("ClickableViewAccessibility")
fun View.addClickScale(
    scale: Float = 0.6F,
    duration : Long =  150
){
    // Setting this listener replaces any earlier touch listener on the view; the defaults shrink
    // the view to 60% of its size over 150 ms, and it takes the same time to grow back.
    this.setOnTouchListener { _, event ->
        if(this.isEnabled){
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    this.animate().scaleX(scale).scaleY(scale).setDuration(duration).start()
                }

                MotionEvent.ACTION_UP -> {
                    this.animate().scaleX(1f).scaleY(1f).setDuration(duration).start()
                    this.performClick()
                }

                MotionEvent.ACTION_CANCEL -> {
                    this.animate().scaleX(1f).scaleY(1f).setDuration(duration).start()
                }
            }
        }
        // Returning true consumes every event, whether the view is enabled or not, so the view's
        // own click handling never sees them; the performClick on release is what delivers the
        // click.
        true
    }
}
