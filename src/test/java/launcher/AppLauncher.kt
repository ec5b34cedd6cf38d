/*
 * Runs the app as one long Robolectric test that plays the system's part. run() keeps a stack of
 * activity controllers and loops: settle() advances the looper until the app starts an activity,
 * and that intent is either started, delivered to an existing activity, or skipped. With no
 * intent, a finished top activity is unwound, or else the next scripted word goes to act().
 * Services are created by runService, reached from settle() for starts and from the
 * BindingContextImpl shadow for binds through the shared autoCreate hook. After every step turn()
 * matches the configuration to the requested orientation and save() writes a PNG. main() runs the
 * class outside a test runner and sets the exit code.
 */
package launcher

import android.Manifest
import android.app.Activity
import android.app.ActivityManager
import android.app.Service
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.net.ConnectivityManager
import android.net.NetworkRequest
import android.net.wifi.WifiNetworkSpecifier
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.lornenex.pro.dvr.vantrue.ui.welcome.SplashAct
import org.junit.Rule
import org.junit.Test
import app.update.UpdateServerAddress
import server.UpdateServerStandIn
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowConnectivityManager
import org.robolectric.shadows.ShadowStatFs
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowScanResult
import android.net.wifi.WifiManager
import android.location.LocationManager
import com.liulishuo.okdownload.OkDownloadProvider
import com.lornenex.pro.dvr.vantrue.config.FolderConfigProvider
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowContextImpl
import org.robolectric.annotation.GraphicsMode
import testutil.CameraRule
import java.io.File
import java.time.Duration
import kotlin.system.exitProcess

/**
 * Starts the app under Robolectric, its host here, and does the host's part only: it creates
 * MyApplication, launches SplashAct, runs the main looper, starts each activity the app's manifest
 * resolves (a singleTask one, or one asked for with CLEAR_TOP, that is already started comes back
 * with onNewIntent) and each service the app starts or binds, destroys the activities that finish,
 * answers the app's request for the camera's Wi-Fi network, prints each toast, turns the phone when
 * the shown activity asks, and saves a PNG of each screen it reaches under target/screens/
 * (-Dlauncher.screens). The words given in -Dlauncher.actions are a user's input, done in order once
 * the screen has settled: a view id name is tapped (the one shown on top), "text:N_Series" scrolls
 * the shown list to the row, tab or view with that text (_ may stand for a space) and taps it,
 * "swipe" turns the shown pager to its next page, "back" presses the back key, "wait" only saves the
 * settled screen. A dialog shown over the screen takes the input and is saved too.
 *
 * The camera is the stand-in camera.CameraStandIn (stubs/camera), started here on free local ports
 * by CameraRule, which points the camera address setting (DeviceConstants.BASE_URL / SOCKET_PORT)
 * at it and puts the phone on its Wi-Fi (SSID -Dlauncher.camera.ssid, default a Novatek camera).
 * The update server is the stand-in server.UpdateServerStandIn (stubs/server), offering a newer app
 * version; UpdateServerAddress.BASE_URL points the code's update hosts at it.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = [AppLauncher.BindingContextImpl::class])
class AppLauncher {

    /**
     * The Wi-Fi name the phone is put on comes from launcher.camera.ssid, with a built-in default.
     */
    @get:Rule
    val cameraRule = CameraRule(System.getProperty("launcher.camera.ssid", "N2PRO_VANTRUE_5A3C"))

    /**
     * Created with the instance so save() can write into it; shots numbers the files in the order
     * they are saved.
     */
    private val screens = File(System.getProperty("launcher.screens", "target/screens")).apply { mkdirs() }
    private var shots = 0

    @Test
    fun run() {
        val server = UpdateServerStandIn()
        // Publishes version 2 for this package, so the app's update check finds a newer version.
        server.publishApp(RuntimeEnvironment.getApplication().packageName, 2, "A newer app version.")
        // Set before any activity starts, so every update request made during the run goes to this
        // server.
        UpdateServerAddress.BASE_URL = server.baseUrl
        println("launcher: update server stand-in ${server.baseUrl}")
        println("launcher: camera stand-in ${cameraRule.camera.baseUrl} push port ${cameraRule.camera.pushPort} Wi-Fi ${cameraRule.ssid}")
        // Words may be separated by spaces or commas, and blank pieces are dropped.
        val actions = ArrayDeque(System.getProperty("launcher.actions", "").split(' ', ',').filter { it.isNotBlank() })
        // What the system does at start for the manifest's OkDownloadProvider and FolderConfigProvider, on a phone with free storage.
        Robolectric.setupContentProvider(OkDownloadProvider::class.java, "${RuntimeEnvironment.getApplication().packageName}.com.liulishuo.okdownload")
        Robolectric.setupContentProvider(FolderConfigProvider::class.java, "com.example.dashcam.folderConfig")
        // The user allows the album's storage and the scan's Bluetooth permissions when asked.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_ADVERTISE)
        // Location is on, and the phone's last Wi-Fi scan (the system throttles new ones) saw the camera's network.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager::class.java)).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(WifiManager::class.java)).apply {
            setScanResults(listOf(ShadowScanResult.newInstance(cameraRule.ssid, "a0:b1:c2:d3:e4:f5", "[WPA2-PSK-CCMP][ESS]", -40, 2412)))
            setStartScanSucceeds(false)
        }
        // StatFs on / reports 1 shl 20 = 1,048,576 blocks total, free and available, so storage
        // checks see free space.
        ShadowStatFs.registerStats("/", 1 shl 20, 1 shl 20, 1 shl 20)
        // Binds with BIND_AUTO_CREATE reach runService through this hook with start false, so the
        // service is created but not started.
        autoCreate = { runService(it, false) }
        val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        // the started activities, the last one shown
        val stack = ArrayDeque<ActivityController<out Activity>>(listOf(Robolectric.buildActivity(SplashAct::class.java, launch).setup()))
        save(stack.last().get())
        // Each pass handles one event: an intent, a finished top activity, or one scripted word.
        while (true) {
            val next = settle()
            // the system starts what the app's manifest resolves, explicit or implicit (HomeManagerAct)
            val info = next?.let { RuntimeEnvironment.getApplication().packageManager.resolveActivity(it, 0)?.activityInfo }
            // This covers an intent resolved to another package and one resolved to nothing:
            // either way info?.packageName differs, nothing is started and the loop settles again.
            if (next != null && info?.packageName != RuntimeEnvironment.getApplication().packageName) {
                println("launcher: intent for another app, not started: $next") // e.g. the APK installer
                continue
            }
            if (info != null) {
                @Suppress("UNCHECKED_CAST")
                val cls = Class.forName(info.name) as Class<out Activity>
                // The shown activity is paused first, as the system does before another one comes
                // forward.
                val shown = stack.last().pause()
                // singleTask, or CLEAR_TOP (backHome): the one already started gets the intent
                val singleTask = info.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK || info.launchMode == ActivityInfo.LAUNCH_SINGLE_INSTANCE
                // The topmost controller of the same class is reused only for singleTask or
                // singleInstance, or a CLEAR_TOP intent; otherwise a new instance is pushed even
                // when one exists.
                val existing = stack.lastOrNull { it.get().javaClass == cls }
                    ?.takeIf { singleTask || next.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP != 0 }
                if (existing != null) {
                    // those above it finish and are destroyed, and it shows again with onNewIntent
                    while (stack.last() != existing) stack.removeLast().apply { get().finish(); if (this == shown) stop() }.destroy()
                    // A covered existing activity was stopped and so restarts; if it was the shown
                    // one it was only paused, and newIntent then resume bring it back.
                    if (existing != shown) existing.restart()
                    existing.newIntent(next).resume()
                    println("launcher: brought back ${cls.simpleName}")
                } else {
                    // setup() takes the new activity to resumed before the old one stops, matching
                    // the system's order.
                    stack.addLast(Robolectric.buildActivity(cls, next).setup())
                    // the one under it stops, and is destroyed when it finished itself (the guide, a backHome)
                    shown.stop().apply { if (get().isFinishing) stack.remove(destroy()) }
                    println("launcher: started ${cls.simpleName}")
                }
            } else if (stack.size > 1 && stack.last().get().isFinishing) {
                // finished (back): it is destroyed, with any finished under it, and the one under it shows again
                stack.removeLast().pause().stop().destroy()
                while (stack.size > 1 && stack.last().get().isFinishing) stack.removeLast().destroy()
                // The new top was stopped when it was covered, so it goes through restart and then
                // resume.
                stack.last().restart().resume()
                println("launcher: back to ${stack.last().get().javaClass.simpleName}")
            } else act(stack.last().get(), actions.removeFirstOrNull() ?: break)
            // turn() runs before save(), so the PNG shows the orientation the activity asked for.
            turn(stack.last())
            save(stack.last().get())
        }
        server.close()
    }

    /**
     * Toasts counted so far, kept across settle() calls so each toast is printed once.
     */
    private var toasts = 0
    /**
     * Callbacks already answered are remembered, so each Wi-Fi request gets onAvailable once.
     */
    private val answered = HashSet<ConnectivityManager.NetworkCallback>()

    /**
     * Runs the main looper (and lets background work finish) until an activity is started or 3 s pass.
     * Each toast shown is printed, and a request for a Wi-Fi network by its name (the camera's) is
     * answered with the network the phone is on, which is the camera's.
     */
    private fun settle(): Intent? {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        val cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        // 30 rounds of 100 ms looper time give the 3 s limit; the 20 ms real sleep lets background
        // threads post their results.
        repeat(30) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            // Only the latest toast's text is printed, so when several appear in one round only
            // the last one is shown.
            if (ShadowToast.shownToastCount() > toasts) println("launcher: toast \"${ShadowToast.getTextOfLatestToast()}\"")
            toasts = ShadowToast.shownToastCount()
            // ShadowConnectivityManager keeps registered callbacks in a static map, read here by
            // reflection. A callback is answered when its request carries a WifiNetworkSpecifier
            // and answered.add shows it is new; that call both checks and records.
            ReflectionHelpers.getStaticField<Map<ConnectivityManager.NetworkCallback, Any>>(ShadowConnectivityManager::class.java, "networkCallbacks")
                .filter { (callback, registration) -> ReflectionHelpers.getField<NetworkRequest?>(registration, "request")?.networkSpecifier is WifiNetworkSpecifier && answered.add(callback) }
                .keys.forEach { it.onAvailable(cm.activeNetwork!!) }
            // One started service is run per round; any still queued are taken in later rounds.
            app.nextStartedService?.let { runService(it, true) }
            // Peeking first leaves an empty queue alone; a started activity ends settle() at once
            // and its intent is handed back.
            app.peekNextStartedActivity()?.let { return app.nextStartedActivity }
            Thread.sleep(20)
        }
        return null
    }

    /**
     * Components already created, in creation order; also the source of the running-services list.
     */
    private val services = LinkedHashSet<ComponentName>()

    /**
     * A service the app starts, or binds with BIND_AUTO_CREATE: created (and started if started),
     * listed as running, and a bind to that intent gets its binder and component name. Robolectric
     * records binds as starts too: a running service is left as it is.
     */
    private fun runService(intent: Intent, start: Boolean) {
        val app = RuntimeEnvironment.getApplication()
        // An intent that no service of the app resolves is ignored.
        val component = ComponentName(app, app.packageManager.resolveService(intent, 0)?.serviceInfo?.name ?: return)
        // A component already in the set is left alone, which also covers Robolectric recording a
        // bind as a start.
        if (!services.add(component)) return
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(component.className) as Class<out Service>
        // The controller gets a copy: it names the component on its intent, the bind key.
        val created = Robolectric.buildService(cls, Intent(intent)).create().apply { if (start) startCommand(0, 1) }.get()
        // The binder from onBind is registered for the original intent, so the app's bind with
        // that intent is given this binder and component.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, component, created.onBind(intent))
        println("launcher: ${if (start) "started" else "created bound"} service ${cls.simpleName}")
        // The whole running list is replaced each time, so it always names every service created
        // so far.
        shadowOf(app.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager)
            .setServices(services.map { ActivityManager.RunningServiceInfo().apply { service = it } })
    }

    /**
     * Applies one scripted word to whatever is on top and then prints it; unknown text or ids end
     * the run with an error.
     */
    private fun act(activity: Activity, action: String) {
        // a dialog shown over the screen takes the input
        val dialog = shownDialog(activity)
        val root = (dialog?.window ?: activity.window).decorView
        when {
            action == "wait" -> Unit
            action == "back" -> if (dialog != null) dialog.onBackPressed() else activity.onBackPressed()
            action == "swipe" -> {
                // Takes the first shown ViewPager2 in depth-first order and moves it one page on
                // without animation; the cast fails when none is shown.
                val pager = find(root) { it is ViewPager2 && it.isShown } as ViewPager2
                pager.setCurrentItem(pager.currentItem + 1, false)
            }
            action.startsWith("text:") -> {
                // Both the word as given and with underscores turned to spaces match, so a word
                // like A_B finds a label "A_B" or "A B".
                val text = action.removePrefix("text:").let { setOf(it, it.replace('_', ' ')) }
                // getGlobalVisibleRect returns true only when part of the view is on screen, so a
                // row scrolled out of sight does not count.
                val shown = { find(root) { it is TextView && it.isShown && it.text.toString() in text && it.getGlobalVisibleRect(Rect()) } }
                // a row below the fold: the shown list is scrolled down until it shows
                val list = find(root) { it.isShown && it.canScrollVertically(1) }
                while (shown() == null && list?.canScrollVertically(1) == true) {
                    // Moves half a list height per step; AbsListView scrolls its rows with
                    // scrollListBy, and other views use scrollBy.
                    if (list is AbsListView) list.scrollListBy(list.height / 2) else list.scrollBy(0, list.height / 2)
                    shadowOf(Looper.getMainLooper()).idle()
                }
                val label = shown() ?: error("no text $text")
                // the row or tab holding the text takes the tap where the text itself doesn't
                generateSequence(label) { it.parent as? View }.first { it.hasOnClickListeners() || it is TabLayout.TabView || it.parent is RecyclerView }.performClick()
            }
            else -> {
                // Any other word is taken as an id resource name; an unknown name gives 0, no view
                // matches and the error below is raised.
                val id = activity.resources.getIdentifier(action, "id", activity.packageName)
                // what was added over the screen last (the player's full screen) is on top
                val content = root.findViewById<ViewGroup>(android.R.id.content)
                // The content frame's children are searched from last to first, so a view added
                // later wins over an earlier one with the same id.
                val view = (content.childCount - 1 downTo 0).firstNotNullOfOrNull { find(content.getChildAt(it)) { v -> v.id == id && v.isShown } }
                    ?: error("no view $action on ${activity.javaClass.simpleName}")
                view.performClick()
            }
        }
        println("launcher: $action on ${activity.javaClass.simpleName}")
    }

    /** The user holds the phone upright and turns it when the shown activity asks for landscape (full-screen live view, player). */
    private fun turn(shown: ActivityController<out Activity>) {
        // isFixedOrientationLandscape is true for the fixed landscape requests; any other request
        // counts as portrait.
        val asked = shown.get().requestedOrientation
        val land = ActivityInfo.isFixedOrientationLandscape(asked)
        // Nothing changes when the application's orientation already matches the request.
        if (land == (RuntimeEnvironment.getApplication().resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE)) return
        // The activity's uiMode is read before the qualifiers change so it can be put back on the
        // new configuration.
        val uiMode = shown.get().resources.configuration.uiMode
        // The leading + applies the orientation qualifier on top of the current ones.
        RuntimeEnvironment.setQualifiers(if (land) "+land" else "+port")
        // a turn changes the size and orientation only: the activity keeps its own (AppCompat's) night
        // mode; one that does not handle the change is recreated, its new window shown, and it keeps
        // the orientation it asked for (the system's record of it does)
        shown.configurationChange(Configuration(RuntimeEnvironment.getApplication().resources.configuration).apply { this.uiMode = uiMode })
            .visible().get().requestedOrientation = asked
        println("launcher: the phone turns to ${if (land) "landscape" else "portrait"}")
    }

    /**
     * Depth-first, each view before its children, returning the first match or null.
     */
    private fun find(view: View, test: (View) -> Boolean): View? {
        if (test(view)) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), test)?.let { return it }
        return null
    }

    /** Saves the activity's window, and the dialog shown over it in a second PNG. */
    private fun save(activity: Activity) {
        // Pending main-looper work runs first, so the screen is drawn after it has settled.
        shadowOf(Looper.getMainLooper()).idle()
        // The window is measured at exactly the screen height, while the dialog uses AT_MOST so
        // its PNG is only as tall as its content.
        save(activity.window.decorView, activity.javaClass.simpleName, View.MeasureSpec.EXACTLY)
        shownDialog(activity)?.let { save(it.window!!.decorView, activity.javaClass.simpleName + "-dialog", View.MeasureSpec.AT_MOST) }
    }

    /**
     * Only the latest dialog is considered, and only while it shows and belongs to this activity;
     * an older dialog under it is not found.
     */
    private fun shownDialog(activity: Activity) = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing && it.ownerActivity == activity }

    private fun save(root: View, name: String, heightMode: Int) {
        // Width always comes from the display metrics; height is the limit for the given mode.
        val (w, h) = root.resources.displayMetrics.let { it.widthPixels to it.heightPixels }
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, heightMode))
        // Laid out to its measured height, which under AT_MOST may be less than the screen's.
        root.layout(0, 0, w, root.measuredHeight)
        val bitmap = Bitmap.createBitmap(w, root.measuredHeight, Bitmap.Config.ARGB_8888).also { root.draw(Canvas(it)) }
        // Worked: the third save, of HomeAct, writes 03-HomeAct.png; %02d pads to two digits, so
        // after 99 the names grow to three.
        val file = File(screens, "%02d-%s.png".format(++shots, name))
        // PNG is lossless, so the quality argument of 100 does not change the output.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("launcher: screen saved to $file")
    }

    /** The system's side of a bind: BIND_AUTO_CREATE creates the app's service when it is not running. */
    @Implements(className = ShadowContextImpl.CLASS_NAME, isInAndroidSdk = false)
    class BindingContextImpl : ShadowContextImpl() {
        @Implementation
        override fun bindService(intent: Intent, conn: ServiceConnection, flags: Int): Boolean {
            if (flags and Context.BIND_AUTO_CREATE != 0) autoCreate(intent)
            return super.bindService(intent, conn, flags)
        }
    }

    companion object {
        /**
         * Kept in the companion so the shadow, which has no reference to the running test, can
         * reach the hook set in run(); it does nothing until then.
         */
        private var autoCreate: (Intent) -> Unit = {}

        @JvmStatic
        fun main(args: Array<String>) {
            // Turns off Robolectric's preinstrumented Android jars, so it instruments them itself
            // when started from main().
            System.setProperty("robolectric.usePreinstrumentedJars", "false")
            val result = JUnitCore.runClasses(AppLauncher::class.java)
            // Each failure's stack trace is printed, and exit code 1 reports any failure to the
            // caller.
            result.failures.forEach { println(it.trace) }
            exitProcess(if (result.wasSuccessful()) 0 else 1)
        }
    }
}
