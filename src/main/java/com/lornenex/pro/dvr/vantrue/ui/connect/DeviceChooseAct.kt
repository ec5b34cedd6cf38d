/*
 * Hosts the device-choosing screen. onCreate puts a DeviceChooseFrag into fl_content only when
 * none is found, so a fragment restored with the activity is kept rather than duplicated. Each
 * touch-down is checked before normal dispatch, and the soft keyboard is hidden when the focused
 * view is an EditText and the touch falls outside it.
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

class DeviceChooseAct : BaseSupportAct() {

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (ev?.action == MotionEvent.ACTION_DOWN) {//获得当前得到焦点的View
            val v = currentFocus
            if (isOutsideEditText(v, ev)) {
                //获取InputMethodManager，隐藏软键盘
                val manager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                // v cannot be null here, because isOutsideEditText returns true only for a
                // non-null EditText.
                manager.hideSoftInputFromWindow(v!!.windowToken, 0)
            }
        }
        // Runs after the keyboard check, so the touch still reaches its target view.
        return super.dispatchTouchEvent(ev)
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_content)
        val fragment: DeviceChooseFrag? = findFragment(DeviceChooseFrag::class.java)
        if (fragment == null) {
            loadRootFragment(R.id.fl_content, DeviceChooseFrag())
        }
    }

    /**
     * Returns false for a null or non-EditText view. The comparisons are strict, so a touch
     * exactly on an edge counts as outside. For example, an EditText at left 20 and width 100
     * spans 20 to 120, and x = 120 hides the keyboard.
     */
    private fun isOutsideEditText(view: View?, event: MotionEvent): Boolean {
        var outside = false
        if (view != null && view is EditText) {
            val location = intArrayOf(0, 0)
            view.getLocationInWindow(location)
            val left = location[0]
            val top = location[1]
            val bottom = top + view.getHeight()
            val right = left + view.getWidth()
            if (!(event.x > left && event.x < right && event.y > top && event.y < bottom)) {
                // 在EditText外触控则隐藏软键盘
                outside = true
            }
        }
        return outside
    }
}
