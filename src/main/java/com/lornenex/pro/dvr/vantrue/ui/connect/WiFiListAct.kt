/*
 * Hosts the connect screens in the `act_content` layout and hides the soft keyboard when a tap
 * lands outside the focused `EditText`.
 */
package com.lornenex.pro.dvr.vantrue.ui.connect

import android.content.Context
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import com.sanjiang.vantruecam.R
import com.lornenex.pro.dvr.vantrue.base.BaseSupportAct

class WiFiListAct : BaseSupportAct() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_content)
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (ev != null) {
            // Only the initial touch of a gesture is checked, so the keyboard is hidden at most
            // once per tap.
            if (ev.action == MotionEvent.ACTION_DOWN) {
                val v = currentFocus
                if (isTouchOutsideEditText(v, ev)) {
                    val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(v!!.windowToken, 0)
                }
            }
        }
        // The event is always passed on, so the tap still reaches the view under the finger after
        // the keyboard is hidden.
        return super.dispatchTouchEvent(ev)
    }

    private fun isTouchOutsideEditText(v: View?, event: MotionEvent): Boolean {
        if (v != null && v is EditText) {

            val l = intArrayOf(0, 0)
            v.getLocationInWindow(l)
            val left = l[0]
            val top = l[1]
            val bottom = top + v.height
            val right = left + v.width
            // The bounds are window coordinates, matching the event's position at activity level.
            // Edges count as outside. Example: a field at (40, 200) that is 300×80 has bottom 280,
            // so a tap at y = 290 is outside. Any focused view that is not an `EditText` returns
            // false.
            return event.x <= left || event.x >= right || event.y <= top || event.y >= bottom
        }
        return false
    }
}
