/*
 * Robolectric tests drive MileageInfoImpl against the simulated camera from CameraRule. Each test
 * writes GPS log lines to the camera's card and runs getMileageFile or getMileageTime through the
 * run helper. It then checks the emitted statistics, the error, and the rows stored in the local
 * database. The @Before step must run before any read, because it registers OkDownload's provider
 * and fakes free space for the gps folder under the app's downloads directory.
 */
package app.mileage

import android.os.Environment
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.database.AppDatabaseHelper
import app.database.DaoMaster2
import com.lornenex.app.lib.device.config.DeviceConstants
import com.lornenex.pro.dvr.vantrue.bean.MileageFileInfo
import com.lornenex.pro.dvr.vantrue.crash.TimeSelectException
import com.lordenor.lib.net.AbNetDelegate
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
import java.time.Duration

/** Mileage rules (job 13): the GPS log lines, the time-range bounds, a camera without logs. */
@RunWith(RobolectricTestRunner::class)
class MileageRulesTest {

    @get:Rule
    val cameraRule = CameraRule()

    private val camera get() = cameraRule.camera
    private val app get() = ApplicationProvider.getApplicationContext<android.app.Application>()
    private val mileage by lazy { MileageInfoImpl(AbNetDelegate.Builder(DeviceConstants.BASE_URL, app).setObject(this)) }
    /**
     * Opens a new session on each access, so each read sees rows written since the last one;
     * sorting by createTime lets assertions compare in log order.
     */
    private val rows get() = DaoMaster2(AppDatabaseHelper(app, "dashcam.db", null).writableDatabase).newSession()
        .mileageInfoDao.queryBuilder().list().sortedBy { it.createTime }

    @Before
    fun processStartAndFreeStorage() { // the manifest's OkDownload provider; OkDownload checks the logs' folder for space
        // The authority is built from the package name, matching the manifest entry that would
        // otherwise be installed at process start.
        Robolectric.setupContentProvider(OkDownloadProvider::class.java, "${app.packageName}.com.liulishuo.okdownload")
        val gps = File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "gps").apply { mkdirs() }
        // Reports 1 shl 20, that is 1,048,576 blocks in total, all free and all available.
        ShadowStatFs.registerStats(gps, 1 shl 20, 1 shl 20, 1 shl 20)
    }

    /** What the source gives before it ends: its items, or its error. */
    private fun <T : Any> run(source: Observable<T>): Pair<List<T>, Throwable?> {
        val items = mutableListOf<T>()
        var error: Throwable? = null
        var done = false
        // done is set by either the error or the completion callback; error stays null on success.
        source.subscribe({ items.add(it) }, { error = it; done = true }, { done = true })
        val end = System.currentTimeMillis() + 30_000
        // The main looper is advanced in 100 ms steps while background work gets 20 ms of real
        // time. If 30 seconds pass first, the items collected so far are returned, with error
        // possibly null.
        while (!done && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
        return items to error
    }

    private fun log(vararg lines: String) {
        // Removes every earlier log so the one created next is the only file read; last() is that
        // new file, and each line gets its own trailing newline.
        camera.card.gpsFiles.forEach { it.delete() }
        camera.card.gpsFiles.clear()
        camera.card.newGpsLog(camera.now())
        camera.card.gpsFiles.last().writeText(lines.joinToString("") { "$it\n" })
    }

    @Test
    fun logLinesAreStoredInKmPerHourAndCommentLinesSkipped() {
        log("#", "20260101080000,113.942100,E,22.543100,N,10.0,50.0", "#", "20260101080001,113.943100,E,22.544100,N,0.0,48.5",
            "# comment", "20260101080002,113.944100,W,22.545100,S,20.0,49.0")
        val (stats, error) = run(mileage.getMileageFile())
        assertEquals(null, error)
        val stored = rows
        assertEquals(listOf(20260101080000L, 20260101080001L, 20260101080002L), stored.map { it.createTime })
        // Speeds are knots times 1.852: 10.0 → 18.52, 20.0 → 37.04.
        assertEquals(listOf(18.52, 0.0, 37.04), stored.map { Math.round(it.speed * 100) / 100.0 })
        // 50.0 − 48.5 = 1.5 and 48.5 − 49.0 = −0.5; the first row has no predecessor and gets 0.0.
        assertEquals(listOf(0.0, 1.5, -0.5), stored.map { it.elevationDiff }) // previous minus current
        // The first three items are the start time, the end time and the duration of the single
        // statistics list.
        assertEquals(listOf("20260101 08:00:00", "20260101 08:00:02", "00:00:02"), stats.single().take(3).map { it.itemValue })
    }

    @Test
    fun timeRangeBoundsRejectATimeOutsideTheLogsOrThePairAndIncludeTheirEnds() {
        log("20260101080000,1.0,E,2.0,N,10.0,50.0", "20260101080001,1.0,E,2.0,N,20.0,51.0",
            "20260101080002,1.0,E,2.0,N,30.0,52.0", "20260101080003,1.0,E,2.0,N,40.0,53.0")
        assertEquals(null, run(mileage.getMileageFile()).second)
        // 08:00:04 is after the last log time, 08:00:03.
        assertTrue(run(mileage.getMileageTime(true, "20260101 08:00:04", "20260101 08:00:05")).second is TimeSelectException)
        // This start, 08:00:02, is after the paired time 08:00:01.
        assertTrue(run(mileage.getMileageTime(true, "20260101 08:00:02", "20260101 08:00:01")).second is TimeSelectException)
        // 07:59:59 is before the first log time, 08:00:00.
        assertTrue(run(mileage.getMileageTime(false, "20260101 07:59:59", "20260101 07:59:00")).second is TimeSelectException)
        // This end, 08:00:01, is before the paired start 08:00:02.
        assertTrue(run(mileage.getMileageTime(false, "20260101 08:00:01", "20260101 08:00:02")).second is TimeSelectException)
        assertEquals(listOf("20260101 08:00:01"), run(mileage.getMileageTime(true, "20260101 08:00:01", "20260101 08:00:02")).first)
        // 08:00:03 equals the last log time and is accepted, so the log's end is inclusive.
        assertEquals(listOf("20260101 08:00:03"), run(mileage.getMileageTime(false, "20260101 08:00:03", "20260101 08:00:00")).first)

        // Reads statistics over only the rows from 08:00:01 to 08:00:02.
        val range = run(mileage.getMileageFile("20260101 08:00:01", "20260101 08:00:02")).first.single()
        assertEquals("00:00:02", range[2].itemValue)
        // Average 25 knots × 1.852 = 46.30.
        assertEquals("46.30KM/H", range[5].itemValue) // (20 + 30) / 2 knots
        assertEquals("52.0M", range[4].itemValue)
    }

    @Test
    fun aLogOfOnlyCommentLinesIsReadToTheEnd() {
        // This first read uses the card as the rule provides it, before any log is written.
        assertEquals(null, run(mileage.getMileageFile()).second)
        log("#")
        val (stats, error) = run(mileage.getMileageFile())
        assertEquals(null, error)
        assertEquals(1, stats.size)
    }

    @Test
    fun aLogRewrittenWithFewerLinesIsReadWhole() {
        log("20260101080000,1.0,E,2.0,N,10.0,50.0", "20260101080001,1.0,E,2.0,N,20.0,51.0", "20260101080002,1.0,E,2.0,N,30.0,52.0")
        assertEquals(null, run(mileage.getMileageFile()).second)
        // Overwrites the same file with two shorter lines; the check below expects them stored
        // even though the file shrank.
        camera.card.gpsFiles.last().writeText("20260101090000,1.000000,E,2.000000,N,10.0,50.0\n20260101090001,1.000000,E,2.000000,N,20.0,51.0\n")
        assertEquals(null, run(mileage.getMileageFile()).second)
        assertTrue(rows.map { it.createTime }.containsAll(listOf(20260101090000L, 20260101090001L)))
    }

    @Test
    fun anotherCamerasUnreadLogIsNotStoredUnderThisCamera() {
        val other = File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "gps/OTHER.TXT")
        other.writeText("20250101080000,1.0,E,2.0,N,10.0,50.0\n")
        // Registers the file as known under another camera's identifier, so its line must not be
        // stored for this camera.
        DaoMaster2(AppDatabaseHelper(app, "dashcam.db", null).writableDatabase).newSession().mileageFileInfoDao
            .insert(MileageFileInfo("OTHER.TXT", other.length(), 0, "", "", other.path, 0, 0, 0, "X4S_OTHER_CAMERA"))
        assertEquals(null, run(mileage.getMileageFile()).second)
        assertTrue(rows.none { it.createTime == 20250101080000L })
    }

    @Test
    fun readingTheLogsLeavesNoIdleParserThreads() {
        // Counts live threads with the default executor naming, pool-N-thread-M.
        fun pools() = Thread.getAllStackTraces().keys.count { it.isAlive && it.name.startsWith("pool-") }
        val before = pools()
        assertEquals(null, run(mileage.getMileageFile()).second)
        // Gives finished worker threads time to exit before counting again.
        Thread.sleep(500)
        assertTrue(pools() <= before)
    }

    @Test
    fun anEmptyLogListKeepsTheStatisticsReadBefore() {
        val before = run(mileage.getMileageFile()).first.single().map { it.itemValue }
        // Formatting leaves the card with no logs, so the next read has an empty log list.
        camera.card.format()
        val (stats, error) = run(mileage.getMileageFile())
        assertEquals(null, error)
        assertEquals(before, stats.single().map { it.itemValue })
        // The five rows stored from the rule's initial card are still present.
        assertEquals(5, rows.size)
    }
}
