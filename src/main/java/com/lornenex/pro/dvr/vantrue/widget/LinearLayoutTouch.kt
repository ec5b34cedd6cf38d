/*
 * Watches every touch down before the children see it: when a view inside has focus and the down
 * falls outside that view's screen rectangle, the soft keyboard is hidden and the focus dropped,
 * and the event then passes on unchanged.
 */
package com.lornenex.pro.dvr.vantrue.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.inputmethod.InputMethodManager
import android.widget.LinearLayout

/**
 * Root layout of the setting screens: a LinearLayout that, on a touch down outside the focused
 * child, clears that focus and hides the soft keyboard; the touch itself still goes on to the
 * children.
 */
class LinearLayoutTouch @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (ev.action == MotionEvent.ACTION_DOWN) {
            val focused = findFocus()
            if (focused != null) {
                val location = IntArray(2)
                focused.getLocationOnScreen(location)
                // Both sides are screen coordinates, rawX and rawY against getLocationOnScreen, so
                // the check holds however deep the focused view is nested; points on the edges
                // count as inside.
                val inside = ev.rawX >= location[0] && ev.rawX <= location[0] + focused.width &&
                    ev.rawY >= location[1] && ev.rawY <= location[1] + focused.height
                if (!inside) {
                    (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                        .hideSoftInputFromWindow(focused.windowToken, 0)
                    focused.clearFocus()
                }
            }
        }
        return super.onInterceptTouchEvent(ev)
    }
}
