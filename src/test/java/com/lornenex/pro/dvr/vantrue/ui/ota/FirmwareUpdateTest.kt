/*
 * A Robolectric test that takes a firmware update from the home screen's update prompt to the OTA
 * screen and through to the push to the camera. setUp installs OkDownload's provider and reports
 * free storage. It points UpdateServerAddress at an UpdateServerStandIn and runs the connect
 * handshake, so the app knows the camera's board and firmware version. The test switches the
 * phone's Wi-Fi between a home network, for the download, and the camera's SSID, for the push, and
 * it checks the 2228 requests the camera received. Dialogs are found through resumed
 * DialogFragments at any depth by the text they show, and OK is pressed on the one that matches.
 */
package com.lornenex.pro.dvr.vantrue.ui.ota

import android.app.Activity
import android.content.Context
import android.net.wifi.WifiManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.RecyclerView
import app.network.NetworkManager
import app.update.UpdateServerAddress
import com.liulishuo.okdownload.OkDownloadProvider
import com.lordenor.lib.net.AbNetDelegate
import com.lornenex.app.lib.device.DeviceManagerImpl
import com.lornenex.app.lib.device.config.DeviceConstants
import com.lornenex.app.lib.device.manager.DeviceFactory
import com.lornenex.app.lib.device.manager.DeviceManager
import com.lornenex.app.lib.novatek.control.NovatekManager
import com.lornenex.pro.dvr.vantrue.ui.home.HomeAct
import com.sanjiang.vantruecam.R
import io.reactivex.rxjava3.core.Observable
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowStatFs
import org.robolectric.shadows.ShadowWifiInfo
import server.UpdateServerStandIn
import testutil.CameraRule
import java.time.Duration

/** A firmware update from the home notice through the OTA screen, against the update server and camera stand-ins. */
@RunWith(RobolectricTestRunner::class)
class FirmwareUpdateTest {

    /**
     * Supplies the camera, its board, its SSID, its firmware version and the requests it received.
     */
    @get:Rule
    val cameraRule = CameraRule()
    private val camera get() = cameraRule.camera
    /**
     * Created fresh in setUp and closed in tearDown.
     */
    private lateinit var server: UpdateServerStandIn
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // What the system does at process start for the manifest's OkDownloadProvider.
        Robolectric.setupContentProvider(OkDownloadProvider::class.java, "${app.packageName}.com.liulishuo.okdownload")
        // A phone with free storage (OkDownload checks it before writing).
        ShadowStatFs.registerStats("/", 1 shl 20, 1 shl 20, 1 shl 20)
        // The server is created before any app code asks for updates, so the first check goes to
        // it.
        server = UpdateServerStandIn()
        UpdateServerAddress.BASE_URL = server.baseUrl
        // The device list's handshake stores the camera (board, Wi-Fi, firmware version).
        DeviceFactory.resetDeviceManager()
        DeviceManager.setDeviceMangerByCache(NovatekManager::class.java)
        val bridge = DeviceManagerImpl(AbNetDelegate.Builder(DeviceConstants.BASE_URL, app).setObject(this))
        // Each step is awaited before the next is subscribed, so supported commands, firmware
        // version and device info arrive in that order.
        for (step in listOf(bridge.getSupportCmdList(), bridge.getFWVersion(true), bridge.getDeviceInfo(false))) await(step)
    }

    @After
    fun tearDown() {
        // Resetting the address keeps later tests from reaching a server that is already closed.
        UpdateServerAddress.BASE_URL = null
        server.close()
    }

    private fun await(source: Observable<*>) {
        var done = false
        // Wrapping in AssertionError makes a failed request fail the test.
        source.subscribe({}, { throw AssertionError(it) }, { done = true })
        waitFor { done }
    }

    /**
     * The limit is 30 s of real time. Each round moves the looper on by 50 ms and sleeps 5 ms for
     * background threads.
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(5)
        }
        // A condition still false at the limit fails with "timed out".
        assertTrue("timed out", condition())
    }

    private fun joinWifi(ssid: String) {
        val wifi = app.getSystemService(Context.WIFI_SERVICE) as WifiManager
        // Replaces the connection info with the given SSID and network id 1, then calls
        // NetworkManager.reset().
        shadowOf(wifi).setConnectionInfo(ShadowWifiInfo.newInstance().also { shadowOf(it).setSSID(ssid); shadowOf(it).setNetworkId(1) })
        NetworkManager.reset()
    }

    private fun dialogs(fm: FragmentManager): List<DialogFragment> =
        fm.fragments.flatMap { listOfNotNull(it as? DialogFragment) + (if (it.isAdded) dialogs(it.childFragmentManager) else emptyList()) }

    private fun alert(activity: FragmentActivity, text: String): AppAlertDialogView? =
        dialogs(activity.supportFragmentManager).filter { it.isResumed }.firstNotNullOfOrNull { d ->
            d.dialog?.window?.decorView?.let { root -> if (findText(root, text) != null) AppAlertDialogView(root) else null }
        }

    class AppAlertDialogView(val root: View) {
        fun ok() = root.findViewById<View>(R.id.dialog_btn_ok).performClick()
    }

    private fun findText(view: View, text: String): TextView? {
        // A partial match is enough, so a prompt is found by a string that is only part of its
        // message.
        if (view is TextView && view.text.toString().contains(text)) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) findText(view.getChildAt(i), text)?.let { return it }
        return null
    }

    private fun openOtaScreen(from: Activity): OTAVersionUpdateAct {
        // Takes the last intent started from the activity and removes it from the queue, so each
        // intent is read only once.
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(OTAVersionUpdateAct::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(OTAVersionUpdateAct::class.java, intent).setup().get()
    }

    @Test
    fun theNewFirmwareIsDownloadedPushedToTheCameraAndReadBack() {
        // Publishes a newer version for the camera's board before the home screen runs its check.
        server.publishFirmware(camera.board, "N4_V1.0.1")

        // Home: the firmware check finds the newer version and offers the update.
        val home = Robolectric.buildActivity(HomeAct::class.java).setup().get()
        val prompt = app.getString(R.string.device_ota_update_content)
        waitFor { alert(home, prompt) != null }
        alert(home, prompt)!!.ok()
        // Runs the work posted by OK, so the OTA screen's intent is recorded before openOtaScreen
        // reads it.
        shadowOf(Looper.getMainLooper()).idle()
        val ota = openOtaScreen(home)

        // The list shows the new version; the download needs a network other than the camera's.
        val list = ota.findViewById<RecyclerView>(R.id.recycler_version_list)
        // Waits for at least three items in the list; the last one is then tapped to start the
        // download.
        waitFor { (list.adapter?.itemCount ?: 0) >= 3 }
        joinWifi("HomeNet")
        // An exact 720×1280 measure and layout creates a holder for the last item so it can be
        // tapped.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 720, 1280)
        list.findViewHolderForAdapterPosition(list.adapter!!.itemCount - 1)!!.itemView.performClick()
        val push = ota.findViewById<View>(R.id.btn_download)
        // The download button appears once the download has finished. The server must then have
        // served exactly the one .bin file.
        waitFor { push.visibility == View.VISIBLE }
        assertEquals(listOf("N4_V1.0.1.bin"), server.downloads)

        // Back on the camera's Wi-Fi, the file is pushed: 2228 ready, the upload, start with the MD5.
        joinWifi(cameraRule.ssid)
        push.performClick()
        waitFor { alert(ota, app.getString(R.string.device_ota_push_success)) != null }
        // The camera gets 2228 "ready" before the upload and 2228 "start" after it.
        assertEquals(listOf("ready", "start"), camera.requests.filter { it.cmd == "2228" }.map { it.str })
        assertEquals("N4_V1.0.1", camera.firmwareVersion)

        // OK reads the new version back from the camera and pushes nothing more.
        alert(ota, app.getString(R.string.device_ota_push_success))!!.ok()
        waitFor { alert(ota, app.getString(R.string.device_ota_update_success)) != null }
        // No third 2228 request means OK only read the version back.
        assertEquals(listOf("ready", "start"), camera.requests.filter { it.cmd == "2228" }.map { it.str })
    }
}
