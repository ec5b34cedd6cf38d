/*
 * Drives the local album's player under Robolectric. A 12-second clip is written into the app's
 * Download folder and recorded in the device database, and the player activity is opened on it as
 * a local file. The shared idle helper then runs the looper until playback starts. One test checks
 * the loaded file, duration, advancing position and map panel. The other takes the intent fired by
 * the trim button, starts the trim screen from it and drags its range bar, then checks that
 * exactly one new file appears beside the source, is the one opened afterwards, and lasts about 6
 * s by ffprobe.
 */
package com.lornenex.pro.dvr.vantrue.ui.preview

import android.content.Intent
import android.os.Environment
import android.view.MotionEvent
import android.widget.FrameLayout
import androidx.test.core.app.ApplicationProvider
import com.lornenex.app.lib.device.db.DaoMaster2
import com.lornenex.app.lib.device.db.DevOpenHelper
import com.lornenex.app.lib.device.module.DeviceFileInfo
import com.sanjiang.vantruecam.R
import com.lornenex.pro.dvr.vantrue.widget.video.VantruePlayer
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import testutil.CameraRule
import camera.CameraCard
import java.io.File
import java.time.Duration
import testutil.idle

/** Playback (job 11) of a video in the local album. */
@RunWith(RobolectricTestRunner::class)
class VideoPlayerTest {

    /**
     * The rule wraps every test, so whatever it sets up for the camera holds while the activities
     * below run.
     */
    @get:Rule
    val cameraRule = CameraRule()

    private val app get() = ApplicationProvider.getApplicationContext<android.app.Application>()


    /** A downloaded 12 s recording (a real clip, made as the camera stand-in makes its own) in the app's Download folder. */
    private fun localVideo(): DeviceFileInfo {
        // The folder comes from the same getExternalFilesDir call that downloads() walks, so files
        // written here or next to this one are seen by the before/after comparison.
        val file = File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "video/2024_0101_120000_F.MP4")
        file.parentFile!!.mkdirs()
        // The 12 s length of these bytes is what the later assertion of a 12_000 ms duration and
        // the 3 s to 9 s trim range rely on.
        file.writeBytes(CameraCard.mp4(12))
        // localPath is the value later compared with the player's current file and with the cut's
        // parent folder.
        val info = DeviceFileInfo().apply { name = file.name; localPath = file.path; mediaType = 2; viewType = 2 }
        // the album's local list keeps its files in the device database, where the player finds its neighbours
        DaoMaster2(DevOpenHelper(app, "lornenex.db", null).writableDatabase).newSession().deviceFileInfoDao.insertOrReplace(info)
        return info
    }

    /** The player as the album opens it for a file. */
    private fun openPlayer(info: DeviceFileInfo): VantruePlayerAct {
        // is_remote false asks for the local-file path, and media_info carries the DeviceFileInfo
        // built above.
        val intent = Intent(app, VantruePlayerAct::class.java).putExtra("media_info", info).putExtra("is_remote", false)
        val act = Robolectric.buildActivity(VantruePlayerAct::class.java, intent).setup().get()
        // setup() only brings the activity to resumed; playback starts later, so the looper is run
        // until the player reports CURRENT_STATE_PLAYING.
        idle({ act.videoPlayer.currentState == GSYBaseVideoPlayer.CURRENT_STATE_PLAYING })
        return act
    }

    @Test
    fun localVideoPlaysInThePlayerWithItsMapPanel() {
        val info = localVideo()
        val act = openPlayer(info)
        val player: VantruePlayer = act.videoPlayer
        assertEquals(info.localPath, player.curVideoInfo!!.localPath)
        assertEquals(12_000L, player.duration)
        // The position is sampled once playing, then idle is given a condition that never holds so
        // it runs to its limit of 2, and the position must have moved by at least 1_000 ms.
        val start = player.currentPositionWhenPlaying
        idle({ false }, 2)
        assertTrue(player.currentPositionWhenPlaying - start >= 1_000)
        // The map panel fills in after playback has begun, so it is waited for separately; its
        // first child carries the tag 0.
        idle({ player.flMapContent!!.childCount > 0 })
        assertEquals(0, (player.flMapContent!!.getChildAt(0) as FrameLayout).tag)
    }

    @Test
    fun trimmingFromThePlayerWritesTheChosenRangeIntoTheLocalAlbum() {
        val info = localVideo()
        val player = openPlayer(info)
        // Robolectric only records the activity the button starts, so the test takes that intent
        // and builds the trim screen from it by hand.
        player.findViewById<android.view.View>(R.id.btn_file_trim).performClick()
        val trimIntent = shadowOf(player).nextStartedActivity
        assertEquals(VideoTrimAct::class.java.name, trimIntent.component!!.className)

        // the trim screen loops its range with an animation; frames run only as the test moves the clock
        ShadowChoreographer.setPaused(true)
        // Built while the choreographer is paused, so the looping range animation cannot keep the
        // looper busy without end.
        val trim = Robolectric.buildActivity(VideoTrimAct::class.java, trimIntent).setup().get()
        val button = trim.findViewById<android.view.View>(R.id.btn_start_trim)
        // the range bar spans the whole clip: its handles go to a quarter and three quarters, 3 s to 9 s
        val range = trim.findViewById<android.view.View>(R.id.range_view)
        // drag() computes touch positions from range.width, which is 0 until layout, so the wait
        // needs both a laid-out bar and a clickable button.
        idle({ button.isClickable && range.width > 0 })
        // Worked: on the 12 s clip, 0.25 of the width is 3 s and 0.75 is 9 s, so the cut should
        // last 9 − 3 = 6 s, checked below within 0.5 s.
        drag(range, 0f, 0.25f)
        drag(range, 1f, 0.75f)
        // The snapshot lets the set difference afterwards isolate the files trimming wrote;
        // single() fails if it wrote none or several.
        val before = downloads()
        button.performClick()
        // the cut is written next to the source, in the local album's folder, and opened once done (the
        // phone reaches the internet)
        idle({ shadowOf(trim).peekNextStartedActivity() != null }, 30)
        val cut = (downloads() - before).single()
        assertEquals(File(info.localPath).parentFile, cut.parentFile)
        // The started intent wraps the one that opens the cut in EXTRA_INTENT, and the last
        // segment of that intent's data URI must be the cut's file name.
        val opened = shadowOf(trim).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(cut.name, opened.data!!.lastPathSegment)
        // Runs the host's ffprobe to print only the container duration in seconds, which is then
        // parsed as a double.
        val length = ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "format=duration", "-of", "csv=p=0", cut.path)
            .start().inputStream.bufferedReader().readText().trim().toDouble()
        assertEquals(6.0, length, 0.5)
    }

    /** Presses the bar at [from] (a fraction of its width), moves to [to] and lifts. */
    private fun drag(view: android.view.View, from: Float, to: Float) {
        // Down at from × width, then move and up at to × width, all at the bar's vertical middle
        // with zero timestamps.
        listOf(MotionEvent.ACTION_DOWN to from, MotionEvent.ACTION_MOVE to to, MotionEvent.ACTION_UP to to).forEach { (action, x) ->
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x * view.width, view.height / 2f, 0))
        }
        // One more idle round lets the range view act on the gesture before the next drag or
        // click.
        idle({ false }, 1)
    }

    /**
     * Every regular file anywhere under the app's Download folder, as a set so two snapshots can
     * be subtracted.
     */
    private fun downloads(): Set<File> =
        app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)!!.walk().filter { it.isFile }.toSet()
}
