/*
 * Checks the camera connect handshake through DeviceManagerImpl against the camera that CameraRule
 * provides. It covers the command-list read, the firmware read, the device info and the check that
 * a camera matches the stored one. bridge resets DeviceFactory and caches NovatekManager before
 * building the manager, the choice DeviceListModel makes for a brand camera that is not a special
 * one. The rule's camera records every command it receives, so the tests can assert the exact
 * order of requests.
 */
package com.lornenex.app.lib.device

import android.os.Looper
import app.network.NetworkManager
import com.lordenor.lib.net.AbNetDelegate
import com.lornenex.app.lib.device.config.DeviceConstants
import com.lornenex.app.lib.device.exception.RequestException
import com.lornenex.app.lib.device.manager.DeviceFactory
import com.lornenex.app.lib.device.manager.DeviceManager
import com.lornenex.app.lib.device.module.DeviceInfo
import com.lornenex.app.lib.device.module.RecordState
import com.lornenex.app.lib.novatek.control.NovatekManager
import io.reactivex.rxjava3.core.Observable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import testutil.CameraRule
import java.time.Duration

/** The connect handshake of the device list, run through DeviceManagerImpl against the camera stand-in. */
@RunWith(RobolectricTestRunner::class)
class DeviceHandshakeTest {

    @get:Rule
    val cameraRule = CameraRule()
    private val camera get() = cameraRule.camera

    /** The manager choice of DeviceListModel.initManager for a brand camera that is not a SunMu one. */
    private fun bridge(): BaseDeviceBridge {
        // Fails early if the rule's network does not look like a brand, non-special device, since
        // the manager choice below only holds for that case.
        assertTrue(NetworkManager.getInstance().isBrandDevice)
        assertFalse(NetworkManager.getInstance().isSpecialDevice)
        // Cleared first so a manager cached by an earlier test is not reused.
        DeviceFactory.resetDeviceManager()
        DeviceManager.setDeviceMangerByCache(NovatekManager::class.java)
        return DeviceManagerImpl(AbNetDelegate.Builder(DeviceConstants.BASE_URL, RuntimeEnvironment.getApplication()).setObject(this))
    }

    /**
     * Pumps the main looper 50 ms at a time, with a 5 ms real sleep, for up to 20 s. It rethrows a
     * stream error and fails when the stream ends without a value.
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

    @Test
    fun handshakeReadsCommandListAndFirmwareAndRecognisesTheStoredCamera() {
        val bridge = bridge()
        // The commands come back as one comma-separated string.
        val commands = await(bridge.getSupportCmdList()).split(",")
        assertTrue("3016" in commands)
        val firmware = await(bridge.getFWVersion(true))
        assertEquals(camera.mac, firmware.mac)
        assertEquals(camera.firmwareVersion, firmware.version)
        // Only these three commands, in this order, reach the camera for the list and firmware
        // reads.
        assertEquals(listOf("3029", "3002", "3012"), camera.requests.map { it.cmd })

        // false, unlike the true the device list passes once the MAC is checked.
        val device = await(bridge.getDeviceInfo(false))
        assertEquals(cameraRule.ssid, device.ssId)
        // Matches the fresh device info and firmware against the cached Wi-Fi info; the !! fails
        // the test if the calls above cached none.
        assertTrue(await(bridge.lastDeviceVerify(device, firmware, bridge.getDeviceWiFiInfoByCache()!!)))
    }

    @Test
    fun aCameraWithAnotherMacIsNotTheStoredOne() {
        val bridge = bridge()
        await(bridge.getSupportCmdList())
        val firmware = await(bridge.getFWVersion(true))
        await(bridge.getDeviceInfo(true)) // the device list stores the camera once its MAC is checked
        // A DeviceInfo with nothing but a MAC that differs from the camera's.
        val other = DeviceInfo().apply { mac = "10:20:30:40:50:60" }
        assertFalse(await(bridge.lastDeviceVerify(other, firmware, bridge.getDeviceWiFiInfoByCache()!!)))
    }

    @Test
    fun fullCardAnswersRecordStartWithMinus11AndNonZeroStatusFailsTheDiskChange() {
        val bridge = bridge()
        await(bridge.getSupportCmdList())
        // With the card full, the camera answers record start with status -11 and does not start
        // recording.
        camera.fillSdCard()
        assertEquals("-11", await(bridge.setRecordState(RecordState.START)).status)
        assertFalse(camera.recording)

        // Without 8020 in the camera's command set, changeDisk gets a non-zero status, which
        // surfaces as RequestException.
        camera.supportedCommands.remove("8020")
        assertThrows(RequestException::class.java) { await(bridge.changeDisk(1)) }
    }
}
