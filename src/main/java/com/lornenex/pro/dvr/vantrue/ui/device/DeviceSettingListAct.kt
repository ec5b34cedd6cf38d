/*
 * Hosts the device-setting list fragment in a single content container. The activity registers
 * itself with the activity stack manager on create and removes itself on destroy. Touches outside
 * a focused EditText hide the soft keyboard. When the app resumes, the activity runs checks
 * through the list fragment's presenter.
 */
package com.lornenex.pro.dvr.vantrue.ui.device

import android.content.Context
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import com.sanjiang.vantruecam.R
import com.lornenex.pro.dvr.vantrue.base.BaseTimerActivity
import app.device.menu.DeviceMenuPresenter
import app.helper.kit.EventBus as ActivityStackManager

class DeviceSettingListAct : BaseTimerActivity() {

    private var listFragment: DeviceSettingListFrag? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Registered before super.onCreate and removed in onDestroy before super.onDestroy, so the
        // manager brackets the whole lifecycle.
        ActivityStackManager.getInstance().onActivityAdded(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_content)
        // Skips adding the fragment when it is already present, for example after a configuration
        // change, so it is not loaded twice; listFragment refers to the restored one.
        listFragment = findFragment(DeviceSettingListFrag::class.java)
        if (listFragment == null) {
            listFragment = DeviceSettingListFrag()
            loadRootFragment(R.id.fl_content, listFragment!!)
        }
    }

    override fun onDestroy() {
        ActivityStackManager.getInstance().onActivityRemoved(this)
        super.onDestroy()
    }

    override fun isTimerEnabled(): Boolean {
        return true
    }

    /**
     * Resume checks run on the list fragment, whether created here or restored.
     */
    override fun onAppResumed() {
        (listFragment?.presenter as DeviceMenuPresenter?)?.checkAppState3()
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // Only the initial touch-down is checked, so moves and lifts during the same gesture do
        // not hide the keyboard again.
        if (ev != null && ev.action == MotionEvent.ACTION_DOWN) {
            val focusView = currentFocus
            // The !! below is reached only when focusView is a non-null EditText, because the
            // helper returns false otherwise.
            if (isTouchOutsideEditText(focusView, ev)) {
                (getSystemService(
                    Context.INPUT_METHOD_SERVICE
                ) as InputMethodManager).hideSoftInputFromWindow(
                    focusView!!.windowToken, 0
                )
            }
        }
        // The event is always passed on, so the touched view still receives it after the keyboard
        // is hidden.
        return super.dispatchTouchEvent(ev)
    }

    private fun isTouchOutsideEditText(v: View?, event: MotionEvent): Boolean {
        if (v != null && v is EditText) {
            val location = intArrayOf(0, 0)
            // Gets the field's window coordinates, which are compared against the event's x and y.
            v.getLocationInWindow(location)
            val left = location[0]
            val top = location[1]
            val bottom = top + v.getHeight()
            val right = left + v.getWidth()
            // The comparisons are strict, so a touch exactly on an edge counts as outside. For
            // example, a field with left 100 and width 200 keeps input for x = 150 but not for x =
            // 300.
            val keepInput =
                event.x > left && event.x < right && event.y > top && event.y < bottom
            return !keepInput
        }
        // No focus, or focus on a view that is not an EditText, leaves the keyboard alone.
        return false
    }
}
