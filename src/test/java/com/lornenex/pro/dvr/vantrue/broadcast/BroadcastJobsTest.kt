/*
 * Fires the app's broadcast receivers directly through onReceive. It checks their effect on
 * CameraRule's camera, on SharedPreferences or on the broadcasts sent. Their work finishes on
 * other threads and the main looper, so each test pumps the looper with short real sleeps before
 * asserting. Tests that need a known camera call storeTheCamera first; it runs the firmware read
 * that stores it.
 */
package com.lornenex.pro.dvr.vantrue.broadcast

import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.lordenor.lib.cache.SharedPreferencesProvider
import com.lornenex.app.lib.device.broadcast.CertificationBroadcast
import com.lornenex.app.lib.device.broadcast.KeepAliveBroadcast
import com.lornenex.app.lib.device.broadcast.OTABroadcast
import com.lornenex.app.lib.device.broadcast.OtaBroadcastConstants
import com.lornenex.app.lib.device.DeviceManagerImpl
import com.lornenex.app.lib.device.config.DeviceConstants
import com.lornenex.app.lib.device.manager.DeviceFactory
import com.lornenex.app.lib.device.manager.DeviceManager
import com.lornenex.app.lib.novatek.control.NovatekManager
import com.lordenor.lib.net.AbNetDelegate
import app.update.CertificationServerAddress
import server.CertificationServerStandIn
import com.lornenex.pro.dvr.vantrue.MyApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testutil.CameraRule
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class BroadcastJobsTest {

    @get:Rule
    val cameraRule = CameraRule()

    private val app = ApplicationProvider.getApplicationContext<MyApplication>()

    /**
     * Runs for a fixed time whatever happens: ms/50 rounds, so 3000 ms gives 60 rounds of 50 ms
     * looper time plus a 20 ms real sleep. Used where a test asserts that something did not
     * happen.
     */
    private fun run(ms: Long = 3000) {
        repeat((ms / 50).toInt()) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
    }

    private fun commands(cmd: String) = cameraRule.camera.requests.filter { it.cmd == cmd }

    /**
     * Repeats one run round until what holds or 20 s of wall time pass.
     */
    private fun waitFor(what: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!what() && System.currentTimeMillis() < end) run(50)
        assertTrue("timed out", what())
    }

    /** The camera's firmware version, stored as the device list's handshake stores it. */
    private fun storeTheCamera() {
        DeviceFactory.resetDeviceManager()
        DeviceManager.setDeviceMangerByCache(NovatekManager::class.java)
        var stored = false
        DeviceManagerImpl(AbNetDelegate.Builder(DeviceConstants.BASE_URL, app).setObject(this)).getFWVersion(true).subscribe { stored = true }
        // Fails after 20 s if getFWVersion(true) emits no value.
        waitFor { stored }
    }

    /**
     * Returns on the first request with cmd. After 150 rounds of 50 ms looper time and a 20 ms
     * sleep it fails.
     */
    private fun await(cmd: String) {
        repeat(150) {
            if (commands(cmd).isNotEmpty()) return
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
        throw AssertionError("camera never got $cmd")
    }

    @Test
    fun keepAliveSendsTheHeartbeatWithItsFlagAndNothingWithoutOne() {
        val receiver = KeepAliveBroadcast()
        receiver.onReceive(app, Intent())
        // An intent without EXTRA_FLAG must send no 3016 within 500 ms.
        run(500)
        assertEquals(0, commands("3016").size)
        receiver.onReceive(app, Intent().putExtra(KeepAliveBroadcast.EXTRA_FLAG, 1))
        await("3016")
        // The flag value reaches the camera as the par string "1", in one request only.
        assertEquals("1", commands("3016").single().par)
    }

    @Test
    fun disconnectWiFiTurnsTheCameraWiFiOff() {
        DisconnectWiFiBroadcast().onReceive(app, Intent())
        await("3039")
    }

    @Test
    fun appAuthorisationWithoutAKeyIsRefusedAndNeverStoredAsOk() {
        CertificationBroadcast().onReceive(app, Intent())
        // Three seconds give any request time to finish before the preference is read.
        run()
        // The manifest carries no app key, so the check stops before any request: AUTH is never "ok".
        assertNull(SharedPreferencesProvider.getStringValue(app, "AUTH"))
    }

    @Test
    fun theLegacyServiceRefusesTheCameraAndTheRefusalIsStored() {
        storeTheCamera()
        // use closes the server after the block, also when an assert in it fails.
        CertificationServerStandIn().use { server ->
            CertificationServerAddress.BASE_URL = server.baseUrl
            CertificationBroadcast().onReceive(app, Intent())
            // Waits until the DEVICE preference holds 502, the value stored for the refusal.
            waitFor { SharedPreferencesProvider.getStringValue(app, "DEVICE") == "502" }
            // Reset so later tests do not reach this server's address.
            CertificationServerAddress.BASE_URL = null
            // Without an app key only the device activation is asked.
            assertEquals(listOf("/algorithm/app/active"), server.requests)
        }
    }

    @Test
    fun otaBroadcastAnnouncesNoVersionWhileTheRemoteLookupGivesNone() {
        storeTheCamera()
        OTABroadcast().onReceive(app, Intent())
        // Gives the receiver 1 s, then asserts that no ACTION_VERSION_INFO broadcast was sent.
        run(1000)
        assertTrue(shadowOf(app).broadcastIntents.none { it.action == OtaBroadcastConstants.ACTION_VERSION_INFO })
    }
}
