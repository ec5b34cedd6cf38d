/*
 * Robolectric tests that drive the camera settings list, the screen opened from live preview's
 * menu button, against the camera held by CameraRule. Each test opens DeviceSettingListAct and
 * waits until its list has rows. It then taps rows by their cmd, checks which screen came up
 * through the last visible fragment, and asserts on the camera's stored settings and on the
 * requests it recorded. Waiting is done by idling the main looper while sleeping briefly, so the
 * app's request threads can answer between rounds. Three test classes share tapEveryTopLevelRow;
 * they differ only in the SSID given to CameraRule, which selects the camera family.
 */
package com.lornenex.pro.dvr.vantrue.ui.device

import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.lordenor.lib.recyclerview.adapter.BaseRecyclerAdapter
import com.lornenex.pro.dvr.vantrue.bean.MenuInfoBean
import com.lornenex.pro.dvr.vantrue.ui.dialog.AppAlertDialog
import com.sanjiang.vantruecam.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testutil.CameraRule
import testutil.toldOnClose
import com.lornenex.app.lib.device.DeviceManagerImpl
import com.lornenex.app.lib.device.config.DeviceConstants
import com.lornenex.app.lib.device.module.CommonInfo
import com.lordenor.lib.net.AbNetDelegate
import com.lornenex.pro.dvr.vantrue.base.BaseDeviceSettingFrag
import java.time.Duration
import java.time.LocalDateTime

/**
 * Each round moves the main looper's clock on by 100 ms and sleeps 20 ms of real time, so work on
 * other threads can post back; the default 30 rounds covers 3 s of looper time.
 */
private fun idle(times: Int = 30) = repeat(times) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    Thread.sleep(20)
}

/** Lets the looper and the request threads run until [done] holds (at most about 15 s). */
private fun idleUntil(done: () -> Boolean) {
    // Because done() is checked first, rounds only counts rounds that ran; the post-increment
    // compares 0 to 149, so there are at most 150 rounds of 100 ms. The 5 rounds after the loop
    // let work started by the last change finish.
    var rounds = 0
    while (!done() && rounds++ < 150) idle(1)
    idle(5)
}

/** Live preview's menu button starts DeviceSettingListAct with a plain intent. */
private fun openSettings(): DeviceSettingListAct {
    // The intent carries no extras, so the activity has to load its rows from the camera by
    // itself.
    val intent = Intent(RuntimeEnvironment.getApplication(), DeviceSettingListAct::class.java)
    val act = Robolectric.buildActivity(DeviceSettingListAct::class.java, intent).setup().get()
    // While the screen builds, top() throws if no fragment is visible and requireView() throws
    // before the view exists. runCatching turns these failures into false so the wait keeps going
    // until the list has data.
    idleUntil { runCatching { rows(act.top()).isNotEmpty() }.getOrDefault(false) }
    return act
}

/**
 * A screen opened from a row hides the list fragment, and hidden fragments are not visible, so the
 * last visible fragment is the screen the user sees.
 */
private fun DeviceSettingListAct.top(): Fragment = supportFragmentManager.fragments.last { it.isVisible }

private fun list(frag: Fragment): RecyclerView = frag.requireView().findViewById(R.id.recycler_setting_list)

@Suppress("UNCHECKED_CAST")
private fun rows(frag: Fragment): List<Any> = (list(frag).adapter as BaseRecyclerAdapter<Any, *>).data

/** The camera settings list opened from live preview's menu button, and the screens of its rows. */
@RunWith(RobolectricTestRunner::class)
class CameraSettingsTest {
    /**
     * rule.camera keeps the camera's settings, its card and every request it receives (cmd, par,
     * str), which the assertions read.
     */
    @get:Rule val rule = CameraRule()

    /** Taps the row at [position] of the screen's list, as the user would. */
    private fun tapRow(frag: Fragment, position: Int, settle: Boolean = true) {
        // rowOf gives -1 for a cmd the list lacks. The failure message then shows the listed cmds
        // and the requests the camera got, which helps explain why the row is missing.
        assertTrue("row not listed: " + rows(frag).map { (it as? MenuInfoBean)?.cmd ?: it } + " camera got " +
            rule.camera.requests.map { it.cmd }, position >= 0)
        val rv = list(frag)
        // Scrolling first makes the layout below start near position, so that row is likely to get
        // a view holder.
        rv.scrollToPosition(position)
        // An exact 480×4000 measure and layout makes the RecyclerView create holders even when
        // Robolectric has not laid out the window.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 480, 4000)
        val holder = rv.findViewHolderForAdapterPosition(position)
        if (holder != null) {
            holder.itemView.performClick()
        } else {
            // the row is off the laid-out part of the list: hand the tap to the row's listener
            val adapter = rv.adapter as BaseRecyclerAdapter<*, *>
            // The list itself is passed as the clicked view, so the listener gets the position
            // directly.
            adapter.onItemClickListener!!.onItemClick(adapter, rv, position)
        }
        // With settle false the caller waits on its own condition, such as a told message, rather
        // than a fixed 60 rounds (6 s of looper time).
        if (settle) idle(60)
    }

    /**
     * Gives -1 when no row has cmd; tapRow's assertion catches that.
     */
    private fun rowOf(act: DeviceSettingListAct, cmd: String): Int =
        rows(act.top()).indexOfFirst { (it as MenuInfoBean).cmd == cmd }

    @Test
    fun toggleRowChangesTheSettingInPlace() {
        val act = openSettings()
        // The row's setting starts at "0" on the camera; a tap turns it to "1".
        assertEquals("0", rule.camera.setting("2004"))
        tapRow(act.top(), rowOf(act, "2004"))
        assertEquals("1", rule.camera.setting("2004"))
        // The row's itemKey follows the new value within the same list, so the list is not
        // replaced by another screen.
        assertEquals("1", (rows(act.top())[rowOf(act, "2004")] as MenuInfoBean).itemKey)
    }

    @Test
    fun optionRowOpensItsOptionsAndSendsTheChosenOne() {
        val act = openSettings()
        tapRow(act.top(), rowOf(act, "2003"))
        val options = act.top()
        // An option row hides the list and shows DeviceSettingChildListFrag as the top fragment.
        assertTrue(options is DeviceSettingChildListFrag)
        // told() is read below as the text of the message shown in the options screen, and it
        // stays null until that message appears.
        val told = toldOnClose(options.childFragmentManager)
        // Position 3 in the options list ends up as value "3" at the camera.
        tapRow(options, 3, settle = false)
        idleUntil { told() != null }
        assertEquals("Set successfully", told())
        assertEquals("3", rule.camera.setting("2003"))
    }

    /** The list lays out its own rows (no fallback to the row listener), and its options list draws them too. */
    @Test
    fun settingsListDrawsItsRowsAndADrawnRowOpensItsOptions() {
        val act = openSettings()
        // Returns the same RecyclerView after an exact 480×4000 measure and layout, so holders
        // exist for every row that fits.
        val drawn = { rv: RecyclerView -> rv.apply { measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY)); layout(0, 0, 480, 4000) } }
        // The !! fails if the 2003 row got no holder, which is what proves the list draws its own
        // rows.
        drawn(list(act.top())).findViewHolderForAdapterPosition(rowOf(act, "2003"))!!.itemView.performClick()
        idle(60)
        val options = act.top()
        assertTrue(options is DeviceSettingChildListFrag)
        // The child count matches the data size only if the 4000 px height lays out every option
        // row.
        assertEquals(rows(options).size, drawn(list(options)).childCount)
    }

    private fun confirm(act: DeviceSettingListAct) {
        // single() fails when there is no confirmation dialog or more than one.
        val dialog = act.top().childFragmentManager.fragments.filterIsInstance<AppAlertDialog>().single()
        dialog.requireView().findViewById<View>(R.id.dialog_btn_ok).performClick()
        idle()
    }

    @Test
    fun formatRowFormatsTheCardAfterConfirmation() {
        val act = openSettings()
        assertTrue(rule.camera.card.files.isNotEmpty())
        tapRow(act.top(), rowOf(act, "3010"))
        confirm(act)
        // Confirming sends cmd 3010 with par "1"; the card's file list must then be empty.
        assertTrue(rule.camera.requests.any { it.cmd == "3010" && it.par == "1" })
        assertTrue(rule.camera.card.files.isEmpty())
    }

    @Test
    fun resetRowRestoresDefaultsAfterConfirmation() {
        // A setting that differs from the one expected after reset lets the test see the reset
        // change it back to "2".
        rule.camera.setSetting("2003", "3")
        val act = openSettings()
        tapRow(act.top(), rowOf(act, "3011"))
        confirm(act)
        assertTrue(rule.camera.requests.any { it.cmd == "3011" && it.par == "1" })
        assertEquals("2", rule.camera.setting("2003"))
    }

    @Test
    fun rejectedToggleLeavesTheCameraValue() {
        // Without 2004 among its supported commands the camera refuses the toggle, so both the
        // camera and the row have to keep "0".
        rule.camera.supportedCommands.remove("2004")
        val act = openSettings()
        val told = toldOnClose(act.top().childFragmentManager)
        tapRow(act.top(), rowOf(act, "2004"), settle = false)
        idleUntil { told() != null }
        assertEquals("Setting failed", told())
        assertEquals("0", rule.camera.setting("2004"))
        assertEquals("0", (rows(act.top())[rowOf(act, "2004")] as MenuInfoBean).itemKey)
    }

    @Test
    fun plateNumberScreenSendsTheTypedPlate() {
        val act = openSettings()
        tapRow(act.top(), rowOf(act, "2104"))
        val screen = act.top()
        assertTrue(screen is DeviceSettingPlateNumberFrag)
        screen.requireView().findViewById<EditText>(R.id.et_plate).setText("ABC123")
        screen.requireView().findViewById<View>(R.id.btn_ok).performClick()
        idle()
        assertEquals("ABC123", rule.camera.plateNumber)
    }

    /** The connect handshake, which caches the camera's Wi-Fi name and passphrase. */
    private fun handshake() {
        // Uses the same network setup the app uses, with the test object as the delegate's tag. A
        // failed request is rethrown instead of the wait running into its limit.
        val bridge = DeviceManagerImpl(AbNetDelegate.Builder(DeviceConstants.BASE_URL, RuntimeEnvironment.getApplication()).setObject(this))
        var done = false
        bridge.getSupportCmdList().subscribe({ done = true }, { throw it })
        idleUntil { done }
    }

    @Test
    fun wifiPasswordScreenSetsTheNewPasswordAndRestartsWifi() {
        handshake()
        val act = openSettings()
        tapRow(act.top(), rowOf(act, "3004"))
        val screen = act.top().requireView()
        // The old password has to match the camera's current one.
        screen.findViewById<EditText>(R.id.et_old_password).setText(rule.camera.wifiPassword)
        screen.findViewById<EditText>(R.id.et_new_password).setText("87654321")
        screen.findViewById<EditText>(R.id.et_last_password).setText("87654321")
        screen.findViewById<View>(R.id.btn_ok).performClick()
        // Waits for cmd 3018 before checking the password, since that request follows the password
        // change.
        idleUntil { rule.camera.requests.any { it.cmd == "3018" } }
        assertEquals("87654321", rule.camera.wifiPassword)
        assertTrue(rule.camera.requests.any { it.cmd == "3018" })
    }

    /** The camera refuses a password under 8 characters: its Wi-Fi is not restarted and the failure is told. */
    @Test
    fun wifiPasswordScreenTellsARefusedPasswordAndKeepsTheWifiRunning() {
        handshake()
        val act = openSettings()
        tapRow(act.top(), rowOf(act, "3004"))
        val screen = act.top().requireView()
        val told = toldOnClose(act.top().childFragmentManager)
        val old = rule.camera.wifiPassword
        screen.findViewById<EditText>(R.id.et_old_password).setText(old)
        // the confirm field opens at 8 characters; the user then deletes the new password's last one
        screen.findViewById<EditText>(R.id.et_new_password).setText("87654321")
        // The confirm field gets 7 characters while the new field still holds 8. Shortening the
        // new field afterwards leaves both fields matching at 7.
        screen.findViewById<EditText>(R.id.et_last_password).setText("8765432")
        screen.findViewById<EditText>(R.id.et_new_password).setText("8765432")
        screen.findViewById<View>(R.id.btn_ok).performClick()
        idleUntil { told() != null }
        assertEquals("Setting failed", told())
        assertEquals(old, rule.camera.wifiPassword)
        assertTrue(rule.camera.requests.none { it.cmd == "3018" })
    }

    @Test
    fun dateTimeScreenListsItsRowsAndSendsTheChosenDateFormat() {
        val act = openSettings()
        tapRow(act.top(), rowOf(act, "10007"))
        val screen = act.top()
        assertTrue(screen is DeviceSettingDateTimeFrag)
        val items = rows(screen).map { it as MenuInfoBean }
        // One 2213 row, one 3005 row and four 2214 rows, in that order.
        assertEquals(listOf("2213", "3005", "2214", "2214", "2214", "2214"), items.map { it.cmd })
        // indexOfLast picks the fourth 2214 row (position 5); the camera must end with 2214 = "2".
        tapRow(screen, items.indexOfLast { it.cmd == "2214" })
        assertEquals("2", rule.camera.setting("2214"))
    }

    /** Drags the wheel [rv] by [entries] entries with a slow finger (no fling) and lets it come to rest. */
    private fun drag(rv: RecyclerView, entries: Int) {
        // Every event is stamped 1000 ms after the one before. Such a slow finger gives the
        // RecyclerView no fling velocity.
        var t = SystemClock.uptimeMillis()
        var y = rv.height / 2f
        // y drops by dy, so a positive dy moves the finger up the wheel.
        fun touch(action: Int, dy: Float) { y -= dy; t += 1000; rv.dispatchTouchEvent(MotionEvent.obtain(t, t, action, rv.width / 2f, y, 0)) }
        touch(MotionEvent.ACTION_DOWN, 0f)
        // past the touch slop the drag starts; the wheel follows the finger from there
        touch(MotionEvent.ACTION_MOVE, Math.signum(entries.toFloat()) * (ViewConfiguration.get(rv.context).scaledTouchSlop + 1))
        // The distance is one entry's height per entry. With 40 px rows and entries = 2 the finger
        // moves up 80 px, two entries.
        touch(MotionEvent.ACTION_MOVE, rv.getChildAt(0).height * entries.toFloat())
        // A last move of zero before the finger lifts keeps the release from carrying any speed.
        touch(MotionEvent.ACTION_MOVE, 0f)
        touch(MotionEvent.ACTION_UP, 0f)
        idle()
    }

    /** OK on the date/time wheels left untouched sends the time they opened at; a dragged wheel sends where it stopped. */
    @Test
    fun dateTimeWheelsSendTheTimeTheyOpenAtAndWhereADragStops() {
        val act = openSettings()
        tapRow(act.top(), rowOf(act, "10007"))
        // The camera's date and time strings stop at seconds, so the lower bound drops nanoseconds
        // and the opened time cannot fall below it.
        val before = LocalDateTime.now().withNano(0)
        tapRow(act.top(), rows(act.top()).indexOfFirst { (it as MenuInfoBean).cmd == "3005" })
        val after = LocalDateTime.now()
        val picker = act.top().requireView()
        // Counts the 3006 requests, taps OK and waits for one more. It then parses the last 3005
        // str as the date and the last 3006 str as the time into a single LocalDateTime.
        val sent = {
            val r = rule.camera.requests
            val n = r.count { it.cmd == "3006" }
            picker.findViewById<View>(R.id.btn_ok).performClick()
            idleUntil { r.count { it.cmd == "3006" } > n }
            LocalDateTime.parse(r.last { it.cmd == "3005" }.str + "T" + r.last { it.cmd == "3006" }.str)
        }
        val opened = sent()
        assertTrue("$opened not within $before..$after", opened in before..after)
        // Two hours forward unless that would pass 23; at 22:xx it drags back to 20:xx, because
        // withHour(24) would throw.
        val step = if (opened.hour < 22) 2 else -2
        drag(picker.findViewById(R.id.rv_hour_list), step)
        assertEquals(opened.withHour(opened.hour + step), sent())
    }

    @Test
    fun timeLapseAlsoSetsParkingModeAndAPushedRecordingIsStoppedAgain() {
        val act = openSettings()
        tapRow(act.top(), rowOf(act, "2114"))
        // Taps option 1 of the time-lapse options; the camera must then hold 2114 = "1" and 2101 =
        // "4".
        tapRow(act.top(), 1)
        assertEquals("1", rule.camera.setting("2114"))
        assertEquals("4", rule.camera.setting("2101"))

        rule.camera.startRecording()
        (act.top() as BaseDeviceSettingFrag<*, *>).handleCommonInfo(CommonInfo().apply { cmd = "3020"; status = "1" })
        idleUntil { !rule.camera.recording }
        assertTrue(!rule.camera.recording)
    }

    @Test
    fun everyTopLevelRowOpensAScreenOrToggles() = tapEveryTopLevelRow(rule.camera)
}

/** F1 cameras get the notification setting (2223) switched on when the settings list loads. */
@RunWith(RobolectricTestRunner::class)
class CameraSettingsF1Test {
    /**
     * The SSID's prefix makes the camera report as an F1.
     */
    @get:Rule val rule = CameraRule("F1_VANTRUE_5A3C")

    @Test
    fun f1SettingsListSwitchesNotificationsOn() {
        val intent = Intent(RuntimeEnvironment.getApplication(), DeviceSettingListAct::class.java)
        Robolectric.buildActivity(DeviceSettingListAct::class.java, intent).setup()
        idleUntil { rule.camera.requests.any { it.cmd == "2223" } }
        // Any 2223 request is enough to end the wait, but the assertion needs one with par "1".
        assertTrue(rule.camera.requests.any { it.cmd == "2223" && it.par == "1" })
    }
}

/**
 * Taps each top-level row of the settings list: every row shows its title and icon (an option row its
 * value too), and the tap opens a screen or dialog or switches the row's setting at the camera.
 */
private fun tapEveryTopLevelRow(camera: camera.CameraStandIn) {
    // Each row starts from the list with no other screen open, so the checks for one row don't
    // depend on the rows before it.
    val act = openSettings()
    val frag = act.top()
    @Suppress("UNCHECKED_CAST")
    val adapter = list(frag).adapter as BaseRecyclerAdapter<MenuInfoBean, *>
    // Loops over a copy of the cmds and looks each position up again, in case a toggle or a return
    // to the list rebuilds the adapter's data.
    for (cmd in adapter.data.map { it.cmd }) {
        val position = adapter.data.indexOfFirst { it.cmd == cmd }
        val row = adapter.data[position]
        // Every row needs a name and an icon other than -1. Rows of itemType 3 also need a value
        // to show.
        assertTrue("row $cmd: $row", !row.itemName.isNullOrEmpty() && row.itemIcon != -1 && (row.itemType != 3 || !row.itemVal.isNullOrEmpty()))
        // Read before the tap so that a toggle is seen as a changed setting.
        val value = camera.setting(cmd)
        // Calling the listener directly reaches rows that would lie outside a laid-out area.
        adapter.onItemClickListener!!.onItemClick(adapter, frag.requireView(), position)
        val dialogs = { frag.childFragmentManager.fragments.filterIsInstance<AppAlertDialog>() }
        // A hidden list means a screen was opened, a child AppAlertDialog means a dialog, and a
        // changed camera value means a toggle.
        idleUntil { frag.isHidden || dialogs().isNotEmpty() || camera.setting(cmd) != value }
        assertTrue("row $cmd opens nothing", frag.isHidden || dialogs().isNotEmpty() || camera.setting(cmd) != value)
        dialogs().forEach { it.dismiss() }
        // Pops the screen if one was pushed; after a toggle or a dialog there may be nothing to
        // pop.
        act.supportFragmentManager.popBackStackImmediate()
        // The wait ends once the list is visible again, so the next row's tap reaches it.
        idleUntil { !frag.isHidden }
    }
}

/** The other camera family's settings list (SunMu: S2_, X4S_, N4_, N2S_), here an S2's. */
@RunWith(RobolectricTestRunner::class)
class CameraSettingsSunMuTest {
    /**
     * The S2_ prefix selects the other camera family, which builds a different set of top-level
     * rows.
     */
    @get:Rule val rule = CameraRule("S2_VANTRUE_5A3C")

    @Test
    fun everyTopLevelRowOpensAScreenOrToggles() = tapEveryTopLevelRow(rule.camera)
}
