/*
 * Runs the connect handshake for a camera whose SSID, passed to CameraRule, makes NetworkManager
 * report a special device. The manager comes from DeviceListModel.initManager rather than being
 * built by hand. The tests check the order of commands this manager sends, and that reading the
 * command list again does not replace the stored camera.
 */
package com.lornenex.app.lib.novatek.sunmu

import android.os.Looper
import app.device.list.DeviceListModel
import app.network.NetworkManager
import com.lordenor.lib.net.AbNetDelegate
import com.lornenex.app.lib.device.BaseDeviceBridge
import com.lornenex.app.lib.device.config.DeviceConstants
import io.reactivex.rxjava3.core.Observable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testutil.CameraRule
import java.time.Duration

/** The other camera family (SSID N4_, S2_, X4S_, N2S_): the device list's manager and its handshake. */
@RunWith(RobolectricTestRunner::class)
class SunMuCameraTest {

    @get:Rule
    val cameraRule = CameraRule("N4_VANTRUE_5A3C")
    private val camera get() = cameraRule.camera

    /**
     * Pumps the main looper in 50 ms steps for up to 20 s; rethrows a stream error and fails on a
     * stream that ends empty.
     */
    private fun <T : Any> await(source: Observable<T>): T {
        var value: T? = null
        var error: Throwable? = null
        var done = false
        source.subscribe({ value = it }, { error = it; done = true }, { done = true })
        val end = System.currentTimeMillis() + 20_000
        while (!done && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(5)
        }
        error?.let { throw it }
        return value ?: throw AssertionError("no value")
    }

    /** The manager the device list chooses for this camera (DeviceListModel.initManager). */
    private fun bridge(): BaseDeviceBridge {
        assertTrue(NetworkManager.getInstance().isSpecialDevice)
        val builder = AbNetDelegate.Builder(DeviceConstants.BASE_URL, RuntimeEnvironment.getApplication()).setObject(this)
        // initManager is asynchronous, so its result is awaited like the camera calls.
        return await(DeviceListModel(builder).initManager(builder))
    }

    @Test
    fun handshakeReadsWifiDeviceInfoThenTheCommandList() {
        val bridge = bridge()
        assertTrue("3016" in await(bridge.getSupportCmdList()).split(","))
        assertEquals(camera.mac, await(bridge.getFWVersion(true)).mac)
        // Four commands, with 3012 sent both before and after 3002.
        assertEquals(listOf("3029", "3012", "3002", "3012"), camera.requests.map { it.cmd })
    }

    @Test
    fun theHandshakeLeavesTheStoredCameraUntilTheDeviceListStoresIt() {
        val bridge = bridge()
        await(bridge.getSupportCmdList())
        val stored = await(bridge.getDeviceInfo(true)).mac // the device list stores the camera once its MAC is checked
        // The camera now reports another MAC, yet after a new command-list read
        // getDeviceInfo(false) still returns the MAC stored above.
        camera.mac = "A0:B1:C2:D3:E4:00"
        await(bridge.getSupportCmdList())
        assertEquals(stored, await(bridge.getDeviceInfo(false)).mac)
    }
}
