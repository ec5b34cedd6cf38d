/*
 * Robolectric tests of the Devices tab and the add screen, DeviceChooseAct, against the camera
 * that CameraRule provides under SSID. Before each test the phone gets Bluetooth permissions, an
 * enabled GPS provider and three Wi-Fi scan results. The local idle also answers the app's
 * network-join requests: each new callback from a class under wifi.WifiController is answered
 * once, as available or unavailable depending on joinRefused. Rows are found by the text of their
 * TextViews. waitFor repeats idle until a condition holds or a real-time deadline passes.
 */
package com.lornenex.pro.dvr.vantrue.ui.connect

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lornenex.pro.dvr.vantrue.ui.home.HomeAct
import com.sanjiang.vantruecam.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowScanResult
import camera.BleCameraStandIn
import com.lornenex.app.lib.player.view.YQLiveVideoView
import com.lornenex.pro.dvr.vantrue.ui.preview.LivePreviewAct
import testutil.CameraRule
import java.time.Duration

/** The Devices tab: add a camera, list it, reconnect it into live preview, remove it. */
@RunWith(RobolectricTestRunner::class)
class DevicesTabTest {

    @get:Rule
    val cameraRule = CameraRule(SSID)
    private val camera get() = cameraRule.camera
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun phone() {
        // Only Bluetooth permissions are granted here. Fine location is left as each test sets it,
        // and one test denies it.
        shadowOf(app).grantPermissions(
            Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
            Manifest.permission.BLUETOOTH_ADVERTISE,
        )
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
            .setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        val wifi = shadowOf(app.getSystemService(Context.WIFI_SERVICE) as WifiManager)
        // Three networks at -40, -60 and -50 dBm: the rule's camera, another camera-named network
        // and a home network.
        wifi.setScanResults(listOf(
            ShadowScanResult.newInstance(SSID, "a0:b1:c2:d3:e4:f5", "[WPA2-PSK-CCMP][ESS]", -40, 2412),
            ShadowScanResult.newInstance("E1_VANTRUE_0001", "a0:b1:c2:d3:e4:01", "[WPA2-PSK-CCMP][ESS]", -60, 2437),
            ShadowScanResult.newInstance("HomeNet", "10:20:30:40:50:60", "[WPA2-PSK-CCMP][ESS]", -50, 2462),
        ))
        // The system throttles scans: the app then takes the last results at once.
        wifi.setStartScanSucceeds(false)
    }

    /** How the system answers the app's request to join a camera network: joined, or refused (wrong passphrase). */
    private var joinRefused = false
    /**
     * Callbacks already answered. add returns false for a repeat, so each callback is answered
     * once across all idles. A non-empty set shows the app asked to join.
     */
    private val answered = HashSet<ConnectivityManager.NetworkCallback>()

    private fun idle(ms: Long = 50) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
        val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Only callbacks whose class name starts with wifi.WifiController are answered.
        // onAvailable passes the shadow's active network, which the !! requires to be non-null.
        shadowOf(cm).networkCallbacks.filter { it.javaClass.name.startsWith("wifi.WifiController") && answered.add(it) }
            .forEach { if (joinRefused) it.onUnavailable() else it.onAvailable(cm.activeNetwork!!) }
        // A short real sleep lets background threads make progress between looper idles.
        Thread.sleep(5)
    }

    private fun waitFor(what: String, seconds: Int = 20, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000L
        while (!condition()) {
            // The error names what was awaited. The default limit is 20 s, and the first-load wait
            // raises it to 60.
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
            idle()
        }
    }

    /**
     * Walks the view tree depth-first, so a row yields the text of every TextView in it, EditText
     * included. Views that are neither give nothing.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /**
     * Only attached children count, so rows the list has not laid out are never found.
     */
    private fun rows(list: RecyclerView) = (0 until list.childCount).map { list.getChildAt(it) }

    private fun row(list: RecyclerView, text: String) = rows(list).firstOrNull { text in texts(it) }

    private fun tapRow(activity: Activity, listId: Int, text: String) {
        waitFor("row $text") { row(activity.findViewById(listId), text) != null }
        row(activity.findViewById(listId), text)!!.performClick()
        idle(500)
    }

    private fun list(home: Activity): RecyclerView = home.findViewById(R.id.recycler_view_device_list)

    /**
     * The list's first load has ended. A connect started before would share the presenter's load
     * type with it: the list load's completion would then be taken for the connect's.
     */
    private fun firstLoaded(home: HomeAct) = home.also { waitFor("first list load", 60) { (list(it).adapter?.itemCount ?: 0) > 0 } }

    /**
     * Each call builds a new HomeAct, which reloads the saved list. The tests rely on this to
     * check that changes persist.
     */
    private fun home() = Robolectric.buildActivity(HomeAct::class.java).setup().get().also { idle(500) }

    private fun nextStarted(from: Activity): Intent? = shadowOf(from).nextStartedActivity

    /** From the add screen: the N series, model N4P, the scan list. */
    private fun openScanList(choose: Activity) {
        tapRow(choose, R.id.rv_device_list, "N Series")
        tapRow(choose, R.id.rv_device_list, "N4P")
        idle(1_000)
    }

    /** The camera stored by a connect while the phone is on its Wi-Fi (the auto-connect path). */
    private fun homeWithSavedCamera(): HomeAct {
        val home = firstLoaded(home())
        // The connect button is used while the phone is on the camera's network, which stores the
        // camera. The waits need both live preview to start and the row to appear.
        home.findViewById<View>(R.id.tv_connect_device).performClick()
        waitFor("live preview") { nextStarted(home)?.component?.className == LIVE_PREVIEW }
        waitFor("saved row") { row(list(home), SSID) != null }
        return home
    }

    @Test
    fun addACameraOverWifiFromTheDevicesTab() {
        val home = firstLoaded(home())
        home.findViewById<View>(R.id.fl_add_device).performClick()
        // Started for a result. The intent is kept so the result can be passed back later through
        // receiveResult.
        val chooseIntent = shadowOf(home).nextStartedActivityForResult.intent
        assertEquals(DeviceChooseAct::class.java.name, chooseIntent.component!!.className)

        val choose = Robolectric.buildActivity(DeviceChooseAct::class.java, chooseIntent).setup().get()
        idle(500)
        openScanList(choose)
        // Only the camera networks of the chosen model are offered.
        waitFor("scan results") { rows(choose.findViewById(R.id.recycler_scan_list)).isNotEmpty() }
        // Flattening each row's texts shows one row naming SSID, even though three networks were
        // scanned.
        assertEquals(listOf(SSID), rows(choose.findViewById(R.id.recycler_scan_list)).flatMap { texts(it) })

        tapRow(choose, R.id.recycler_scan_list, SSID)
        choose.findViewById<EditText>(R.id.et_password).setText(camera.wifiPassword)
        choose.findViewById<View>(R.id.btn_ok).performClick()
        waitFor("joined") { choose.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(choose).resultCode)

        // Hands RESULT_OK back to the home screen as the finished add screen would. The connect
        // and the listing that follow depend on it.
        shadowOf(home).receiveResult(chooseIntent, Activity.RESULT_OK, null)
        waitFor("live preview") { nextStarted(home)?.component?.className == LIVE_PREVIEW }
        waitFor("listed") { row(list(home), SSID) != null }
        // The camera must have received a 3012 request during that connect.
        assertTrue("3012" in camera.requests.map { it.cmd })
    }

    @Test
    fun aWrongPasswordLeavesTheAddScreenOpen() {
        val choose = Robolectric.buildActivity(DeviceChooseAct::class.java).setup().get()
        idle(500)
        openScanList(choose)
        tapRow(choose, R.id.recycler_scan_list, SSID)
        // Set after the row tap and before OK, so the join request this press causes is refused.
        joinRefused = true
        choose.findViewById<EditText>(R.id.et_password).setText("wrong")
        choose.findViewById<View>(R.id.btn_ok).performClick()
        // Waits for either a result code or a toast. The assertions then require the
        // connect-failed toast and a screen still open.
        waitFor("failure shown") { shadowOf(choose).resultCode != 0 || org.robolectric.shadows.ShadowToast.getTextOfLatestToast() != null }
        assertEquals(app.getString(R.string.wifi_connect_failed), org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
        assertTrue(!choose.isFinishing)
    }

    @Test
    fun refusingLocationShowsThePermissionDialogAndARefreshAfterTheGrantScans() {
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val choose = Robolectric.buildActivity(DeviceChooseAct::class.java).setup().get()
        idle(500)
        openScanList(choose)
        val request = shadowOf(choose).lastRequestedPermission
        assertNotNull(request)
        assertTrue(Manifest.permission.ACCESS_FINE_LOCATION in request.requestedPermissions)
        // -1 is PackageManager.PERMISSION_DENIED, passed to the activity as the refused reply.
        choose.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(-1))
        idle(500)
        val dialog = ShadowDialog.getLatestDialog()
        assertNotNull(dialog)
        assertTrue(dialog.isShowing)
        // No scan rows are shown while location is refused.
        assertEquals(0, rows(choose.findViewById(R.id.recycler_scan_list)).size)

        dialog.dismiss()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        choose.findViewById<View>(R.id.btn_refresh).performClick()
        waitFor("scan results") { row(choose.findViewById(R.id.recycler_scan_list), SSID) != null }
    }

    @Test
    fun tappingASavedCameraReconnectsItIntoARunningLivePreview() {
        val home = homeWithSavedCamera()
        // The request count before the tap. drop(before) then looks only at requests this
        // reconnect sent, in any order and with repeats, through containsAll.
        val before = camera.requests.size
        tapRow(home, R.id.recycler_view_device_list, SSID)
        var intent: Intent? = null
        waitFor("live preview") { nextStarted(home)?.also { intent = it }?.component?.className == LIVE_PREVIEW }
        assertTrue(answered.isNotEmpty()) // the phone was asked to join the camera network
        assertTrue(camera.requests.drop(before).map { it.cmd }.containsAll(listOf("3029", "3012")))

        val preview = Robolectric.buildActivity(LivePreviewAct::class.java, intent).setup().get()
        val player = preview.findViewById<YQLiveVideoView>(R.id.live_video)
        waitFor("running preview") { player.isPlaying() && camera.recording }
        // The player plays the camera's base URL followed by live.
        assertEquals(camera.baseUrl + "live", player.dataSource)
        assertTrue(camera.liveView)
        assertEquals(1, camera.mode)
        assertTrue(preview.findViewById<View>(R.id.btn_record_state).isSelected)
    }

    @Test
    fun aSavedCameraAnsweringWithAnotherMacIsNotOpened() {
        val home = homeWithSavedCamera()
        // The camera now reports a MAC other than the one stored when it was saved.
        camera.mac = "A0:B1:C2:D3:E4:00"
        fun refused(screen: HomeAct) {
            val before = camera.requests.size
            tapRow(screen, R.id.recycler_view_device_list, SSID)
            waitFor("version read") { camera.requests.drop(before).any { it.cmd == "3012" } }
            // Two more seconds of looper time after the version request, so a late start of live
            // preview would still be seen.
            idle(2_000)
            assertNull(nextStarted(screen))
        }
        refused(home)
        // The stored camera kept its MAC: a second try, from the list read again, is refused too.
        refused(firstLoaded(home()))
    }

    @Test
    fun removingASavedCameraDeletesIt() {
        val home = homeWithSavedCamera()
        row(list(home), SSID)!!.findViewById<View>(R.id.ib_del).performClick()
        waitFor("row removed") { row(list(home), SSID) == null }
        // A fresh HomeAct reloads the list, so the row's absence there shows the delete was
        // stored, not just removed from the view.
        val again = firstLoaded(home())
        idle(500)
        assertNull(row(list(again), SSID))
    }

    @Test
    fun addABleCameraFromTheDevicesTab() {
        // The camera advertises over BLE with its Wi-Fi off, so the scan must find it by Bluetooth
        // and the join has to switch Wi-Fi on.
        val ble = BleCameraStandIn(camera).also { it.advertise() }
        camera.setWifiOn(false)
        val home = firstLoaded(home())
        home.findViewById<View>(R.id.fl_add_device).performClick()
        val chooseIntent = shadowOf(home).nextStartedActivityForResult.intent
        val choose = Robolectric.buildActivity(DeviceChooseAct::class.java, chooseIntent).setup().get()
        idle(500)
        tapRow(choose, R.id.rv_device_list, "N Series")
        tapRow(choose, R.id.rv_device_list, "N5")
        // Choosing N5 lists the BLE device's name, not a Wi-Fi network, in the scan list.
        waitFor("BLE scan") { row(choose.findViewById(R.id.recycler_scan_list), ble.name) != null }
        tapRow(choose, R.id.recycler_scan_list, ble.name)
        waitFor("joined") { choose.isFinishing }
        assertTrue(camera.wifiOn) // switched on over GATT
        assertEquals(Activity.RESULT_OK, shadowOf(choose).resultCode)

        shadowOf(home).receiveResult(chooseIntent, Activity.RESULT_OK, null)
        waitFor("listed") { row(list(home), SSID) != null }
    }

    companion object {
        /**
         * Used by the rule, the first scan result and the row lookups. LIVE_PREVIEW is compared
         * with the started component's class name.
         */
        const val SSID = "N4P_VANTRUE_5A3C"
        const val LIVE_PREVIEW = "com.lornenex.pro.dvr.vantrue.ui.preview.LivePreviewAct"
    }
}
