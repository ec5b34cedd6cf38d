package com.lornenex.pro.dvr.vantrue.ui.preview

import android.content.Intent
import android.media.MediaMetadataRetriever
import android.os.Environment
import android.os.Looper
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
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import testutil.CameraRule
import java.io.File
import java.time.Duration

/** Playback (job 11) of a video in the local album. */
@RunWith(RobolectricTestRunner::class)
class VideoPlayerTest {

    @get:Rule
    val cameraRule = CameraRule()

    private val app get() = ApplicationProvider.getApplicationContext<android.app.Application>()

    private fun idle(until: () -> Boolean, seconds: Int = 20) {
        val end = System.currentTimeMillis() + seconds * 1000
        while (!until() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(10)
        }
    }

    /** A downloaded 60 s recording in the app's Download folder, where the local album finds it. */
    private fun localVideo(): DeviceFileInfo {
        val file = File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "video/2024_0101_120000_F.MP4")
        file.parentFile!!.mkdirs()
        file.writeBytes(ByteArray(200_000) { (it % 251).toByte() })
        ShadowMediaMetadataRetriever.addMetadata(file.path, MediaMetadataRetriever.METADATA_KEY_DURATION, "60000")
        val info = DeviceFileInfo().apply { name = file.name; localPath = file.path; mediaType = 2; viewType = 2 }
        // the album's local list keeps its files in the device database, where the player finds its neighbours
        DaoMaster2(DevOpenHelper(app, "lornenex.db", null).writableDatabase).newSession().deviceFileInfoDao.insertOrReplace(info)
        return info
    }

    /** The player as the album opens it for a file. */
    private fun openPlayer(info: DeviceFileInfo): VantruePlayerAct {
        val intent = Intent(app, VantruePlayerAct::class.java).putExtra("media_info", info).putExtra("is_remote", false)
        val act = Robolectric.buildActivity(VantruePlayerAct::class.java, intent).setup().get()
        idle({ act.videoPlayer.currentState == GSYBaseVideoPlayer.CURRENT_STATE_PLAYING })
        return act
    }

    @Test
    fun localVideoPlaysInThePlayerWithItsMapPanel() {
        val info = localVideo()
        val act = openPlayer(info)
        val player: VantruePlayer = act.videoPlayer
        assertEquals(info.localPath, player.curVideoInfo!!.localPath)
        assertEquals(60_000L, player.duration)
        val start = player.currentPositionWhenPlaying
        idle({ false }, 2)
        assertTrue(player.currentPositionWhenPlaying - start >= 1_000)
        idle({ player.flMapContent!!.childCount > 0 })
        assertEquals(0, (player.flMapContent!!.getChildAt(0) as FrameLayout).tag)
    }

    @Test
    fun trimmingFromThePlayerWritesTheCutIntoTheLocalAlbum() {
        val info = localVideo()
        val player = openPlayer(info)
        player.findViewById<android.view.View>(R.id.btn_file_trim).performClick()
        val trimIntent = shadowOf(player).nextStartedActivity
        assertEquals(VideoTrimAct::class.java.name, trimIntent.component!!.className)

        // the trim screen loops its range with an animation; frames run only as the test moves the clock
        ShadowChoreographer.setPaused(true)
        val trim = Robolectric.buildActivity(VideoTrimAct::class.java, trimIntent).setup().get()
        val button = trim.findViewById<android.view.View>(R.id.btn_start_trim)
        idle({ button.isClickable })
        val before = downloads()
        button.performClick()
        idle({ downloads().size > before.size })
        // the cut is written next to the source, in the local album's folder
        val cut = (downloads() - before).single()
        assertEquals(File(info.localPath).parentFile, cut.parentFile)
        assertTrue(cut.name.endsWith(".MP4", true))
    }

    private fun downloads(): Set<File> =
        app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)!!.walk().filter { it.isFile }.toSet()
}
