/*
 * Drives the app's self-update under Robolectric, with the main looper paused. Each test publishes
 * a package on a local UpdateServerStandIn whose baseUrl is written into
 * UpdateServerAddress.BASE_URL first. It then either launches HomeAct or calls AppVersionManager
 * directly. Asynchronous work is followed by pumping the main looper in small steps until a
 * condition holds or 20 seconds pass, so asserts run only after the network and UI callbacks have
 * landed. The installed versionCode is the reference: one above it is offered as an update, an
 * equal one offers nothing and a lower one is refused.
 */
package app.update

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.lordenor.lib.net.AbNetDelegate
import com.lornenex.pro.dvr.vantrue.ui.dialog.ApkDownloadDialogFrag
import com.lornenex.pro.dvr.vantrue.ui.about.AboutFrag
import com.lornenex.pro.dvr.vantrue.ui.home.HomeAct
import com.google.android.material.bottomnavigation.BottomNavigationView
import androidx.recyclerview.widget.RecyclerView
import com.sanjiang.vantruecam.R
import io.reactivex.rxjava3.core.Observable
import com.liulishuo.okdownload.OkDownloadProvider
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowStatFs
import org.robolectric.shadows.ShadowToast
import server.UpdateServerStandIn
import java.io.File
import java.time.Duration

/** App self-update against the update server stand-in: the start's check and home notice, the About tab's version row, the download and the installer intent. */
@RunWith(RobolectricTestRunner::class)
class AppUpdateTest {

    /**
     * Replaced partway through anOlderVersionOnTheServerClearsTheCachedOffer, so it is a var;
     * tearDown closes whichever instance is current.
     */
    private lateinit var server: UpdateServerStandIn
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // What the system does at process start for the manifest's OkDownloadProvider.
        Robolectric.setupContentProvider(OkDownloadProvider::class.java, "${app.packageName}.com.liulishuo.okdownload")
        // A phone with free storage (OkDownload checks it before writing).
        ShadowStatFs.registerStats("/", 1 shl 20, 1 shl 20, 1 shl 20)
        server = UpdateServerStandIn()
        // Set before each test body builds HomeAct or AppVersionManager, so the update requests
        // made in that body go to this server.
        UpdateServerAddress.BASE_URL = server.baseUrl
    }

    @After
    fun tearDown() {
        // Reset to null so no later test keeps the address of a closed server.
        UpdateServerAddress.BASE_URL = null
        server.close()
    }

    /**
     * A Long, so the +1 and -1 in the tests are exactly one build above or below the installed
     * one.
     */
    private fun installedVersion() = app.packageManager.getPackageInfo(app.packageName, 0).longVersionCode

    private fun manager() = AppVersionManager(AbNetDelegate.Builder("https://www.dashcam.example", app).setObject(this))

    /**
     * Subscribes and pumps the looper until the stream ends. Only the last onNext value is kept.
     * An error is rethrown so the test fails with it, and a stream that completes empty fails with
     * "no value".
     */
    private fun <T : Any> await(source: Observable<T>): T {
        var value: T? = null
        var error: Throwable? = null
        var done = false
        // done is set only by onError or onComplete, so an emitted value alone does not end the
        // wait.
        source.subscribe({ value = it }, { error = it; done = true }, { done = true })
        waitFor { done }
        error?.let { throw it }
        return value ?: throw AssertionError("no value")
    }

    /**
     * Each round advances the main looper's clock by 50 ms and sleeps 5 ms of real time so
     * background HTTP threads can progress. After 20 s of wall time it checks once more and fails
     * with "timed out".
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(5)
        }
        assertTrue("timed out", condition())
    }

    /**
     * Depth-first search for the first TextView whose text equals text exactly; returns null when
     * none matches.
     */
    private fun findText(view: View, text: String): TextView? {
        if (view is TextView && view.text.toString() == text) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) findText(view.getChildAt(i), text)?.let { return it }
        return null
    }

    /** Taps the About tab's app version row (its list's first) once its rows are in and nothing loads; waits for the check it makes. */
    private fun tapVersionRow(home: HomeAct): AboutFrag {
        val about = home.supportFragmentManager.fragments.filterIsInstance<AboutFrag>().single()
        val list = home.findViewById<RecyclerView>(R.id.recycler_about_list)
        waitFor { (list.adapter?.itemCount ?: 0) > 3 && about.loadingDialog == null }
        // Robolectric does not lay the list out by itself. Measuring and laying it out at
        // 1080×4000 makes the view holder for position 0 exist.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.ll_version_info_content).performClick()
        // The loading dialog raised by the tap's check must be gone before the caller asserts.
        waitFor { about.loadingDialog == null }
        return about
    }

    @Test
    fun aNewerVersionIsAnnouncedOnStartAndItsRowInstallsTheDownloadedApk() {
        val release = server.publishApp(app.packageName, installedVersion() + 1, "Faster album")
        val home = Robolectric.buildActivity(HomeAct::class.java).setup().get()
        var notice: TextView? = null
        // also keeps the match while waitFor polls, so the notice found here is the one clicked
        // below.
        waitFor { findText(home.window.decorView, "Faster album").also { notice = it } != null }
        notice!!.performClick()
        assertEquals(R.id.action_about, home.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId)

        tapVersionRow(home)
        // The installer intent starts only after the download; peek leaves it queued for
        // nextStartedActivity below.
        waitFor { shadowOf(home).peekNextStartedActivity() != null }
        // The download lands in apk/ under the app's external Downloads folder with the server
        // file's name, and its bytes must equal the published file.
        val apk = File(app.getExternalFilesDir(android.os.Environment.DIRECTORY_DOWNLOADS), "apk/${release.file.name}")
        assertArrayEquals(release.file.readBytes(), apk.readBytes())
        val install = shadowOf(home).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, install.action)
        assertEquals("application/vnd.android.package-archive", install.type)
        assertEquals("content://${app.packageName}.fileProvider/download/apk/${release.file.name}", install.data.toString())
        // Without the read grant the package installer could not open the content URI.
        assertTrue(install.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
    }

    @Test
    fun theVersionRowOffersNothingWithoutANewerVersion() {
        server.publishApp(app.packageName, installedVersion(), "Same")
        val home = Robolectric.buildActivity(HomeAct::class.java).setup().get()
        home.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.action_about
        val about = tapVersionRow(home)
        // Waits until two requests for this package path have reached the server, the start-up
        // check and the tap's check, before asserting that nothing was offered.
        waitFor { server.requests.count { it.path == "/app/update/package/${app.packageName}" } == 2 }
        assertNull(about.childFragmentManager.findFragmentByTag(ApkDownloadDialogFrag.TAG))
        assertNull(shadowOf(home).nextStartedActivity)
    }

    @Test
    fun aStoppedServerIsToldOnTheAboutTabAndHomeStays() {
        // Closed before HomeAct starts, so every update request fails to connect.
        server.close()
        val home = Robolectric.buildActivity(HomeAct::class.java).setup().get()
        home.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.action_about
        tapVersionRow(home)
        // The failure is reported as the network-connection toast.
        waitFor { ShadowToast.getTextOfLatestToast() == app.getString(R.string.toast_error_network_connection_failed) }
        assertFalse(home.isFinishing)
    }

    @Test
    fun anOlderVersionOnTheServerClearsTheCachedOffer() {
        server.publishApp(app.packageName, installedVersion() + 1, "Fixes")
        // The newer version seen here is what the last assert expects to be cached under
        // KEY_VERSION_INFO.
        await(manager().checkLatestVersion())
        server.close()
        // BASE_URL is updated in the same step, so the next manager reaches the new server with
        // the lower version.
        server = UpdateServerStandIn().also { UpdateServerAddress.BASE_URL = it.baseUrl }
        server.publishApp(app.packageName, installedVersion() - 1, "Old")
        var error: Throwable? = null
        // Subscribed directly because await would rethrow the expected error.
        manager().checkLatestVersion().subscribe({}, { error = it })
        waitFor { error != null }
        assertTrue(error is com.lornenex.app.lib.device.exception.ApkVersionLatestException)
        assertEquals(null, app.getSharedPreferences(AppVersionManager.PREFS_NAME, 0).getString(AppVersionManager.KEY_VERSION_INFO, null))
    }
}
