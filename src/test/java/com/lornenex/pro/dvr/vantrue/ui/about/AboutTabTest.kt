/*
 * Robolectric tests of the About tab on the home screen. Each test builds a HomeAct, switches the
 * bottom navigation to About and waits for the list to fill. It then clicks one row type and
 * checks the result on disk, in the started activities, in the night-mode setting or in the shared
 * log zip. home() records every controller it builds in started, so finish() can tear them down.
 * await alternates looper idles with real sleeps, because the work being waited on runs off the
 * main thread.
 */
package com.lornenex.pro.dvr.vantrue.ui.about

import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Environment
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.google.android.material.bottomnavigation.BottomNavigationView
import app.util2.LogWriter
import com.lornenex.pro.dvr.vantrue.MyApplication
import com.lornenex.pro.dvr.vantrue.bean.ABOUT_VIEW_TYPE_APPEARANCE
import com.lornenex.pro.dvr.vantrue.bean.ABOUT_VIEW_TYPE_CACHE
import com.lornenex.pro.dvr.vantrue.bean.ABOUT_VIEW_TYPE_CONTACT
import com.lornenex.pro.dvr.vantrue.bean.ABOUT_VIEW_TYPE_OTA_INFO
import com.lornenex.pro.dvr.vantrue.ui.home.HomeAct
import com.lornenex.pro.dvr.vantrue.ui.ota.OTAVersionUpdateAct
import com.sanjiang.vantruecam.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration
import java.util.zip.ZipInputStream

@RunWith(RobolectricTestRunner::class)
class AboutTabTest {

    private val app = ApplicationProvider.getApplicationContext<MyApplication>()

    /**
     * Advances the main looper's clock by 200 ms and runs whatever falls due, so posted delays up
     * to that length fire on each call.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))

    /** Runs the main looper until [what] gives a value: loads run on IO threads, so the wait is in real time. */
    private fun <T> await(what: () -> T?): T {
        // The deadline is in wall-clock time, 30 s in all. Each round idles the looper, tests the
        // value and then sleeps 20 ms so that background threads get to run.
        val end = System.currentTimeMillis() + 30_000
        while (System.currentTimeMillis() < end) {
            idle()
            // A non-null result ends the wait and is returned, while null keeps polling, so
            // callers turn booleans into values with takeIf.
            what()?.let { return it }
            Thread.sleep(20)
        }
        throw AssertionError("timed out")
    }

    private val started = mutableListOf<ActivityController<HomeAct>>()

    /** AppCompat keeps every live activity's delegate across tests: end this test's ones. */
    @After
    fun finish() = started.forEach { it.pause().stop().destroy() }

    /** The About tab's list of [home], once AboutManager's rows are in. */
    private fun aboutList(home: HomeAct): RecyclerView {
        home.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.action_about
        // The view is null until the About page is attached, and more than three rows is taken as
        // the sign that the asynchronous row load has ended.
        return await { home.findViewById<RecyclerView>(R.id.recycler_about_list)?.takeIf { (it.adapter?.itemCount ?: 0) > 3 } }
    }

    /** Clicks the child [id] of the first row of [viewType]. */
    private fun click(list: RecyclerView, viewType: Int, id: Int) {
        // The position comes from the adapter data, not a fixed index, so the test follows
        // whatever row order the list has. indexOfFirst gives -1 when no row has the type, and the
        // !! below then fails.
        val position = (list.adapter as AboutInfoListAdapter).data.indexOfFirst { it.viewType == viewType }
        list.scrollToPosition(position)
        // The exact 1080 by 4000 measure and layout makes the list bind view holders around the
        // scrolled-to row, so findViewHolderForAdapterPosition can return it.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        list.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<View>(id).performClick()
        idle()
    }

    private fun home(): ActivityController<HomeAct> = Robolectric.buildActivity(HomeAct::class.java).setup().also { started += it }

    @Test
    fun clearingTheCacheDeletesTheGpsFiles() {
        // A file in the gps folder under the app's external Downloads directory, which clearing
        // the cache must remove.
        val gps = File(app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "gps").apply { mkdirs() }
        val track = File(gps, "track.gpx").apply { writeText("<gpx/>") }
        click(aboutList(home().get()), ABOUT_VIEW_TYPE_CACHE, R.id.tvTitle)
        // The file's removal and the confirming toast are awaited separately, since they need not
        // happen in the same looper pass.
        await { true.takeIf { !track.exists() } }
        await { ShadowToast.getTextOfLatestToast()?.takeIf { it == app.getString(R.string.app_clear_cache) } }
    }

    @Test
    fun theFirmwareRowOpensTheFirmwareUpdate() {
        val home = home().get()
        click(aboutList(home), ABOUT_VIEW_TYPE_OTA_INFO, R.id.ll_ota_version_info_content)
        // nextStartedActivity takes the recorded intent, so this reads the first activity that the
        // click started.
        assertEquals(OTAVersionUpdateAct::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
    }

    @Test
    fun choosingLightIsStoredAndShownAfterTheRestart() {
        val controller = home()
        val first = controller.get()
        click(aboutList(first), ABOUT_VIEW_TYPE_APPEARANCE, R.id.tv_light)
        // Choosing a mode recreates the activity, and the controller then hands back a new
        // instance. The wait holds until get() no longer returns the first one.
        val restarted = await { controller.get().takeIf { it !== first } }
        assertNotSame(first, restarted)
        // uiMode is masked to its night bits, which must read not-night after the restart.
        assertEquals(Configuration.UI_MODE_NIGHT_NO, restarted.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK)
        val row = (aboutList(restarted).adapter as AboutInfoListAdapter).data.first { it.viewType == ABOUT_VIEW_TYPE_APPEARANCE }
        // itemValue true on the appearance row is the stored light choice, read back by the
        // recreated screen.
        assertEquals(true, row.itemValue)
    }

    @Test
    fun theSupportAddressSharesTheZippedActionLog() {
        // The log line is written before the home screen opens, so the zip that the contact row
        // shares must already contain it.
        LogWriter.getOrCreate(app).writeLogWithThrowable("I", "shared by mail", null, this)
        val home = home().get()
        click(aboutList(home), ABOUT_VIEW_TYPE_CONTACT, R.id.tv_about_content)
        val chooser = await { shadowOf(home).nextStartedActivity }
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser wraps the real send intent in EXTRA_INTENT, and that intent's EXTRA_STREAM
        // carries the content Uri of the zip.
        val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        val uri = send.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
        assertEquals("com.example.dashcam.fileProvider", uri.authority)
        // Left open: closing a provider's descriptor needs java.io opened to Robolectric.
        val zip = ZipInputStream(app.contentResolver.openInputStream(uri)!!)
        // generateSequence stops at the null that nextEntry returns at the archive's end. Each
        // entry's name maps to its whole text.
        val entries = generateSequence { zip.nextEntry }.associate { it.name to zip.readBytes().decodeToString() }
        assertTrue(entries.keys.toString(), entries.any { (name, text) -> name.endsWith("_custom.log") && "shared by mail" in text })
    }
}
