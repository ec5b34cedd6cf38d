/*
 * Robolectric tests for the mileage screen, opened the way the user reaches it from live preview's
 * mileage button. mileageScreen runs the connect handshake, starts LivePreviewAct, waits for the
 * camera's live view and taps the mileage button. It then starts MileageMangerAct from the
 * recorded intent and waits until all eight statistics are filled. The first test works out the
 * expected statistics from the camera card's GPS log lines and compares them with the shown
 * strings. The second exports a picture, checks the preview intent and the written file, and finds
 * the picture's name in the export file manager.
 */
package com.lornenex.pro.dvr.vantrue.ui.mileage

import android.content.Intent
import android.os.Environment
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.lornenex.app.lib.device.DeviceManagerImpl
import com.lornenex.app.lib.device.config.DeviceConstants
import com.lornenex.app.lib.device.module.DeviceFileInfo
import com.lornenex.pro.dvr.vantrue.config.FolderConfigProvider
import com.lornenex.pro.dvr.vantrue.ui.preview.LivePreviewAct
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.lordenor.lib.net.AbNetDelegate
import com.sanjiang.vantruecam.R
import io.reactivex.rxjava3.core.Observable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import com.liulishuo.okdownload.OkDownloadProvider
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowStatFs
import testutil.CameraRule
import java.io.File
import java.math.BigDecimal
import java.math.RoundingMode
import java.time.Duration

/** Mileage (job 13): live preview's mileage button, the camera's GPS logs, statistics and exports. */
@RunWith(RobolectricTestRunner::class)
class MileageTest {

    /**
     * Supplies the camera, with its card, its GPS files and the requests it receives.
     */
    @get:Rule
    val cameraRule = CameraRule()

    private val camera get() = cameraRule.camera
    private val app get() = ApplicationProvider.getApplicationContext<android.app.Application>()

    @Before
    fun processStartAndFreeStorage() { // the manifest's providers; OkDownload checks the logs' folder for space
        Robolectric.setupContentProvider(OkDownloadProvider::class.java, "${app.packageName}.com.liulishuo.okdownload")
        val gps = File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "gps").apply { mkdirs() }
        // Reports 2^20 total, free and available blocks for the folder the logs are downloaded
        // into.
        ShadowStatFs.registerStats(gps, 1 shl 20, 1 shl 20, 1 shl 20)
        Robolectric.setupContentProvider(FolderConfigProvider::class.java)
    }

    /**
     * Leaves the looping to testutil.idle, with 30 seconds unless the caller gives another limit.
     */
    private fun idle(until: () -> Boolean, seconds: Int = 30) = testutil.idle(until, seconds)

    private fun <T : Any> await(source: Observable<T>) {
        var done = false
        // Only onComplete ends the wait, and errors are rethrown.
        source.subscribe({}, { throw it }, { done = true })
        idle({ done })
    }

    /**
     * Collects the text of every TextView under view, depth-first in child order.
     */
    private fun texts(view: View): List<String> =
        if (view is ViewGroup) (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else listOfNotNull((view as? TextView)?.text?.toString())

    /** The mileage screen as live preview's mileage button opens it, once its statistics are shown. */
    private fun mileageScreen(): MileageMangerAct {
        val bridge = DeviceManagerImpl(AbNetDelegate.Builder(DeviceConstants.BASE_URL, app).setObject(this))
        // flatMap asks for the firmware version only after the supported-command list has arrived,
        // so the two requests run in handshake order.
        await(bridge.getSupportCmdList().flatMap { bridge.getFWVersion(true) })
        val live = Robolectric.buildActivity(LivePreviewAct::class.java, Intent(app, LivePreviewAct::class.java)).setup().get()
        // The mileage button is tapped only once the camera reports its live view running.
        idle({ camera.liveView })
        live.findViewById<View>(R.id.btn_mileage_export)!!.performClick()
        // The activity is built from the intent the button started, so it gets the same extras the
        // app passes.
        val act = Robolectric.buildActivity(MileageMangerAct::class.java, shadowOf(live).nextStartedActivity).setup().get()
        // Index 7, the mileage, is the last statistic; once it is set the whole list is taken as
        // loaded.
        idle({ values(act).getOrNull(7) != null })
        return act
    }

    /** The values of the statistics list (start, end, driving time, altitude change, highest, average, top speed, mileage). */
    private fun values(act: MileageMangerAct): List<String?> {
        val adapter = act.findViewById<RecyclerView>(R.id.recycler_mileage_manager)!!.adapter as MileageInfoAdapter
        return (0 until adapter.itemCount).map { adapter.getItem(it)?.itemValue }
    }

    /**
     * Rounds the exact binary value of the double half-up. For example, 1.005 is stored as
     * 1.00499…, so round(1.005, 2) gives "1.00", the way the screen's BigDecimal formatting would.
     */
    private fun round(value: Double, scale: Int) = BigDecimal(value).setScale(scale, RoundingMode.HALF_UP).toString()

    @Test
    fun mileageButtonShowsTheStatisticsOfTheCamerasGpsLogs() {
        val act = mileageScreen()
        val shown = values(act)
        // what the stand-in's log lines imply: time,lon,E/W,lat,N/S,knots,elevation; one line a second
        val lines = camera.card.gpsFiles.flatMap { it.readLines() }.map { it.split(",") }
        // Knots times 1.852 gives km/h, so 10 knots becomes 18.52.
        val kmh = lines.map { it[5].toDouble() * 1.852 }
        val elevation = lines.map { it[6].toDouble() }
        assertEquals(5, lines.size)
        assertEquals(round(kmh.average(), 2) + "KM/H", shown[5])
        assertEquals(round(kmh.max(), 2) + "KM/H", shown[6])
        // Five lines at one a second give five seconds of driving.
        assertEquals("00:00:05", shown[2])
        // The altitude change is the last elevation minus the first, which can be negative.
        assertEquals(round(elevation.last() - elevation.first(), 1) + "M", shown[3])
        assertEquals(round(elevation.max(), 1) + "M", shown[4])
        // Hours is the line count over 3600, rounded up at 3 places: 5/3600 = 0.00138… becomes
        // 0.002. At an average of 18.52 km/h that gives 0.03704, shown as "0.04KM".
        val hours = BigDecimal(kmh.size).divide(BigDecimal(3600), 3, RoundingMode.UP)
        assertEquals(hours.multiply(BigDecimal(kmh.average())).setScale(2, RoundingMode.HALF_UP).toString() + "KM", shown[7])
        // A 14-digit stamp such as 12345678090501 is shown as "12345678 09:05:01".
        assertEquals(lines.first()[0].let { "${it.take(8)} ${it.substring(8, 10)}:${it.substring(10, 12)}:${it.substring(12)}" }, shown[0])
        // Shows that the screen asked the camera with cmd 10015 while it loaded.
        assertTrue(camera.requests.any { it.cmd == "10015" })
    }

    @Test
    fun pictureExportOpensItsPreviewAndIsListedInTheExportFiles() { // (PdfDocument has no renderer under Robolectric)
        val act = mileageScreen()
        act.findViewById<View>(R.id.btn_mileage_export)!!.performClick()
        // One second of idling lets the export chooser appear.
        idle({ false }, 1)
        // The chooser is a child of one of the activity's fragments, so the search looks one level
        // down.
        val dialog = act.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
            .filterIsInstance<ExportSelectorDialog>().single()
        // tvJpg chooses the picture export.
        dialog.exportSelectorBinding.tvJpg.performClick()
        idle({ shadowOf(act).peekNextStartedActivity() != null })
        val preview = shadowOf(act).nextStartedActivity
        assertEquals(MileageExportPreviewAct::class.java.name, preview.component!!.className)
        // The preview gets the report as the "media_info" extra, with the path of the file written
        // locally.
        val report = preview.getParcelableExtra<DeviceFileInfo>("media_info")!!
        assertTrue(report.name.endsWith(".jpg") && File(report.localPath).length() > 0)

        act.findViewById<View>(R.id.btn_mileage_manager)!!.performClick()
        // Starts the file manager from the intent the manager button recorded.
        val files = Robolectric.buildActivity(MileageFileManagerAct::class.java, shadowOf(act).nextStartedActivity).setup().get()
        idle({ files.findViewById<ViewPager2>(R.id.view_pager_album)?.adapter?.itemCount == 2 })
        files.findViewById<ViewPager2>(R.id.view_pager_album)!!.currentItem = 1 // the picture tab
        // The picture's name has to show somewhere on the picture tab.
        idle({ texts(files.window.decorView).contains(report.name) })
        assertTrue(texts(files.window.decorView).contains(report.name))
    }
}
