/*
 * Robolectric tests of live preview against the camera held by CameraRule. openLivePreview runs
 * the same handshake as the Devices tab and starts LivePreviewAct. runningPreview then waits until
 * the player is playing and the camera is recording. Push messages are simulated by calling
 * handleCommonInfo on the preview fragment with cmd 3020. The record button tests check the
 * camera's recording state and the cmd 2001 requests it received. A second class checks that an N4
 * SSID gets SunMuLivePreviewFrag, which starts the live view by itself.
 */
package com.lornenex.pro.dvr.vantrue.ui.preview

import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.test.core.app.ApplicationProvider
import com.lornenex.app.lib.device.DeviceManagerImpl
import com.lornenex.app.lib.device.config.DeviceConstants
import com.lornenex.app.lib.device.module.CommonInfo
import com.lornenex.app.lib.player.view.YQLiveVideoView
import com.lordenor.lib.net.AbNetDelegate
import com.sanjiang.vantruecam.R
import io.reactivex.rxjava3.core.Observable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import testutil.CameraRule
import testutil.idle
import java.time.Duration

/** Live preview (job 6) against the camera stand-in: start chain, the record button, its rules. */
@RunWith(RobolectricTestRunner::class)
class LivePreviewTest {

    /**
     * Holds the camera with its recording state, settings, card and the requests it received.
     */
    @get:Rule
    val cameraRule = CameraRule()

    private val camera get() = cameraRule.camera
    private val app get() = ApplicationProvider.getApplicationContext<android.app.Application>()


    /**
     * Returns the first item emitted, or rethrows the error. It waits until one of the two has
     * arrived.
     */
    private fun <T : Any> await(source: Observable<T>): T {
        var result: T? = null
        var error: Throwable? = null
        source.subscribe({ result = it }, { error = it })
        idle({ result != null || error != null })
        error?.let { throw it }
        return result!!
    }

    /** The handshake the Devices tab runs before it opens live preview (DevicesTabTest goes there from the tab), then its intent. */
    private fun openLivePreview(): ActivityController<LivePreviewAct> {
        val bridge = DeviceManagerImpl(AbNetDelegate.Builder(DeviceConstants.BASE_URL, app).setObject(this))
        await(bridge.getSupportCmdList().flatMap { bridge.getFWVersion(true) })
        // setup() takes the activity through create, start and resume, so the preview begins
        // without any further call.
        return Robolectric.buildActivity(LivePreviewAct::class.java, Intent(app, LivePreviewAct::class.java)).setup()
    }

    /**
     * The !! fails if the layout lacks the live video view.
     */
    private fun livePlayer(act: LivePreviewAct): YQLiveVideoView = act.findViewById<YQLiveVideoView>(R.id.live_video)!!

    /** A 3020 message from the camera's push channel, as the push session hands it to the screen. */
    private fun pushed(act: LivePreviewAct, status: String) {
        // single() fails unless exactly one LivePreviewFrag is attached.
        val frag = act.supportFragmentManager.fragments.filterIsInstance<LivePreviewFrag>().single()
        frag.handleCommonInfo(CommonInfo().apply { cmd = "3020"; this.status = status })
        // One second of idling lets the screen react to the message.
        idle({ false }, 1)
    }

    private fun runningPreview(): LivePreviewAct {
        val act = openLivePreview().get()
        // The test starts only once both the player and the camera are running.
        idle({ livePlayer(act).isPlaying() && camera.recording })
        return act
    }

    @Test
    fun recordButtonStopsAndStartsTheCamerasRecording() {
        val act = runningPreview()
        val record = act.findViewById<View>(R.id.btn_record_state)!!
        Thread.sleep(2100) // a stop within the first second waits 2 s before it is sent
        record.performClick()
        // Waits until the camera has actually stopped, not only until the button has changed.
        idle({ !camera.recording })
        assertFalse(camera.recording)
        pushed(act, "2") // the camera's "recording stopped" push updates the screen
        assertFalse(record.isSelected)

        idle({ false }, 3) // the 2 s click lock
        record.performClick()
        idle({ camera.recording })
        assertTrue(camera.recording)
    }

    @Test
    fun recordOnAFullCardShowsTheCardFullMessage() {
        val act = runningPreview()
        // The card is filled after recording stops, so the next tap has to start recording on a
        // full card.
        camera.stopRecording()
        camera.fillSdCard()
        val before = camera.requests.size
        act.findViewById<View>(R.id.btn_record_state)!!.performClick()
        idle({ ShadowToast.getTextOfLatestToast() == act.getString(R.string.sd_storage_full) })
        assertEquals(act.getString(R.string.sd_storage_full), ShadowToast.getTextOfLatestToast())
        // The app still sends 2001 with par "1"; the full-card message follows the camera's
        // answer, and recording stays off.
        assertTrue(camera.requests.drop(before).any { it.cmd == "2001" && it.par == "1" })
        assertFalse(camera.recording)
    }

    @Test
    fun pushedCardFullStopsRecordingOnScreenAndBlocksTheRecordButton() {
        val act = runningPreview()
        camera.fillSdCard() // the camera stops and pushes 3020 status -7
        // Status -7 has to clear the button's selected state and show the full-card toast.
        pushed(act, "-7")
        val record = act.findViewById<View>(R.id.btn_record_state)!!
        assertFalse(record.isSelected)
        assertEquals(act.getString(R.string.sd_storage_full), ShadowToast.getTextOfLatestToast())

        val before = camera.requests.size
        record.performClick()
        idle({ false }, 3)
        // Three seconds with no 2001 request shows the button sends nothing while the card is
        // full.
        assertTrue(camera.requests.drop(before).none { it.cmd == "2001" })
    }

    @Test
    fun buttonsDriveTheCameraAndOpenTheirScreens() {
        val act = runningPreview()
        // Each click is followed by one second of idling, so toasts and started activities are in
        // place before the checks.
        fun click(id: Int) {
            act.findViewById<View>(id)!!.performClick()
            idle({ false }, 1)
        }
        click(R.id.btn_audio_switch) // microphone was on (2007 = 1)
        idle({ camera.setting("2007") == "0" }, 5)
        assertEquals("0", camera.setting("2007"))

        val photos = camera.card.files.size
        click(R.id.btn_snapshot)
        // A snapshot adds exactly one file to the camera's card.
        idle({ camera.card.files.size > photos }, 5)
        assertEquals(photos + 1, camera.card.files.size)

        click(R.id.btn_change_camera) // one camera only
        assertEquals(act.getString(R.string.camera_no_more), ShadowToast.getTextOfLatestToast())

        val cross = act.findViewById<View>(R.id.v_cross_line)!!
        // The cross-line overlay becomes visible.
        click(R.id.btn_cross_view)
        assertEquals(View.VISIBLE, cross.visibility)

        click(R.id.btn_live_full)
        assertEquals(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, act.requestedOrientation)
        // A second tap leaves full screen before the remaining buttons are tested.
        click(R.id.btn_live_full)

        click(R.id.btn_album)
        // The album is started after a delay, so the test waits for its intent with peek, which
        // leaves the intent in the queue.
        idle({ shadowOf(act).peekNextStartedActivity() != null }, 5)
        val album = shadowOf(act).nextStartedActivity
        assertEquals("com.lornenex.pro.dvr.vantrue.ui.album.AlbumManagerAct", album.component!!.className)
        // The album opens with is_remote set to true.
        assertTrue(album.getBooleanExtra("is_remote", false))
        click(R.id.btn_live_menu)
        // nextStartedActivity takes the intent out of the queue, so each check sees only the
        // activity started by its own click.
        assertEquals("com.lornenex.pro.dvr.vantrue.ui.device.DeviceSettingListAct", shadowOf(act).nextStartedActivity.component!!.className)
        click(R.id.btn_mileage_export)
        assertEquals("com.lornenex.pro.dvr.vantrue.ui.mileage.MileageMangerAct", shadowOf(act).nextStartedActivity.component!!.className)
    }
}

/** The special camera family (SSID prefixes s2_, x4s_, n4_, n2s_) gets SunMuLivePreviewFrag. */
@RunWith(RobolectricTestRunner::class)
class LivePreviewSpecialModelTest {

    /**
     * An SSID starting with N4_ selects the special family.
     */
    @get:Rule
    val cameraRule = CameraRule("N4_VANTRUE_5A3C")

    @Test
    fun specialModelGetsTheSunMuFragmentWhichStartsThePreview() {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        // No handshake here: the SSID alone decides which fragment is used.
        val act = Robolectric.buildActivity(LivePreviewAct::class.java, Intent(app, LivePreviewAct::class.java)).setup().get()
        assertTrue(act.supportFragmentManager.fragments.any { it is SunMuLivePreviewFrag })
        assertFalse(act.supportFragmentManager.fragments.any { it is LivePreviewFrag })
        // The wait is bounded at 20 s of real time; each round moves the looper on by 100 ms.
        val end = System.currentTimeMillis() + 20_000
        while (!cameraRule.camera.liveView && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
        assertTrue(cameraRule.camera.liveView)
    }
}
