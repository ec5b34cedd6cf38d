package launcher

import android.Manifest
import android.app.Activity
import android.app.ActivityManager
import android.app.Service
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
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
import org.robolectric.shadows.ShadowStatFs
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowScanResult
import android.net.wifi.WifiManager
import android.location.LocationManager
import com.liulishuo.okdownload.OkDownloadProvider
import com.lornenex.pro.dvr.vantrue.config.FolderConfigProvider
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import testutil.CameraRule
import java.io.File
import java.time.Duration
import kotlin.system.exitProcess

/**
 * Starts the app under Robolectric, its host here, and does the host's part only: it creates
 * MyApplication, launches SplashAct, runs the main looper, starts each activity and service the app
 * asks for (a started service also answers the binds to it), and saves a PNG of each screen it
 * reaches under target/screens/ (-Dlauncher.screens). The words given in
 * -Dlauncher.actions are a user's input, done in order once the screen has settled: a view id
 * name is tapped, "text:N_Series" taps the shown row or view with that text (_ may stand for a space),
 * "swipe" turns the shown pager to its next page, "wait" only saves the settled screen. A dialog
 * shown over the screen takes the input and is saved too.
 *
 * The camera is the stand-in camera.CameraStandIn (stubs/camera), started here on free local ports
 * by CameraRule, which points the camera address setting (DeviceConstants.BASE_URL / SOCKET_PORT)
 * at it and puts the phone on its Wi-Fi (SSID -Dlauncher.camera.ssid, default a Novatek camera).
 * The update server is the stand-in server.UpdateServerStandIn (stubs/server), offering a newer app
 * version; UpdateServerAddress.BASE_URL points the code's update hosts at it.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class AppLauncher {

    @get:Rule
    val cameraRule = CameraRule(System.getProperty("launcher.camera.ssid", "N2PRO_VANTRUE_5A3C"))

    private val screens = File(System.getProperty("launcher.screens", "target/screens")).apply { mkdirs() }
    private var shots = 0

    @Test
    fun run() {
        val server = UpdateServerStandIn()
        server.publishApp(RuntimeEnvironment.getApplication().packageName, 2, "A newer app version.")
        UpdateServerAddress.BASE_URL = server.baseUrl
        println("launcher: update server stand-in ${server.baseUrl}")
        println("launcher: camera stand-in ${cameraRule.camera.baseUrl} push port ${cameraRule.camera.pushPort} Wi-Fi ${cameraRule.ssid}")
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
        ShadowStatFs.registerStats("/", 1 shl 20, 1 shl 20, 1 shl 20)
        val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        var current: Activity = Robolectric.buildActivity(SplashAct::class.java, launch).setup().get()
        save(current)
        while (true) {
            val next = settle()
            if (next != null && next.component?.packageName != current.packageName) {
                println("launcher: intent for another app, not started: $next") // e.g. the APK installer
                continue
            }
            if (next != null) {
                @Suppress("UNCHECKED_CAST")
                val cls = Class.forName(next.component!!.className) as Class<out Activity>
                current = Robolectric.buildActivity(cls, next).setup().get()
                println("launcher: started ${cls.simpleName}")
                save(current)
                continue
            }
            val action = actions.removeFirstOrNull() ?: break
            act(current, action)
            save(current)
        }
        server.close()
    }

    /** Runs the main looper (and lets background work finish) until an activity is started or 3 s pass. */
    private fun settle(): Intent? {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        repeat(30) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            app.nextStartedService?.let { startService(it) }
            app.peekNextStartedActivity()?.let { return app.nextStartedActivity }
            Thread.sleep(20)
        }
        return null
    }

    private val services = LinkedHashSet<ComponentName>()

    /**
     * A service the app starts: created and started, listed as running, and a bind to the intent it
     * was started with gets its binder. Robolectric records binds as starts too: a running service
     * is left as it is.
     */
    private fun startService(intent: Intent) {
        val app = RuntimeEnvironment.getApplication()
        val component = ComponentName(app, app.packageManager.resolveService(intent, 0)!!.serviceInfo.name)
        if (!services.add(component)) return
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(component.className) as Class<out Service>
        // The controller gets a copy: it names the component on its intent, the bind key.
        val created = Robolectric.buildService(cls, Intent(intent)).create().startCommand(0, 1).get()
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, component, created.onBind(intent))
        println("launcher: started service ${cls.simpleName}")
        shadowOf(app.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager)
            .setServices(services.map { ActivityManager.RunningServiceInfo().apply { service = it } })
    }

    private fun act(activity: Activity, action: String) {
        // a dialog shown over the screen takes the input
        val root = (shownDialog(activity)?.window ?: activity.window).decorView
        when {
            action == "wait" -> Unit
            action == "swipe" -> {
                val pager = find(root) { it is ViewPager2 && it.isShown } as ViewPager2
                pager.setCurrentItem(pager.currentItem + 1, false)
            }
            action.startsWith("text:") -> {
                val text = action.removePrefix("text:").let { setOf(it, it.replace('_', ' ')) }
                val label = find(root) { it is TextView && it.isShown && it.text.toString() in text } ?: error("no text $text")
                // the row holding the text takes the tap where the text itself doesn't
                generateSequence(label) { it.parent as? View }.first { it.hasOnClickListeners() || it.parent is RecyclerView }.performClick()
            }
            else -> {
                val id = activity.resources.getIdentifier(action, "id", activity.packageName)
                val view = find(root) { it.id == id && it.isShown } ?: error("no view $action on ${activity.javaClass.simpleName}")
                view.performClick()
            }
        }
        println("launcher: $action on ${activity.javaClass.simpleName}")
    }

    private fun find(view: View, test: (View) -> Boolean): View? {
        if (test(view)) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), test)?.let { return it }
        return null
    }

    /** Saves the activity's window, and the dialog shown over it in a second PNG. */
    private fun save(activity: Activity) {
        shadowOf(Looper.getMainLooper()).idle()
        save(activity.window.decorView, activity.javaClass.simpleName, View.MeasureSpec.EXACTLY)
        shownDialog(activity)?.let { save(it.window!!.decorView, activity.javaClass.simpleName + "-dialog", View.MeasureSpec.AT_MOST) }
    }

    private fun shownDialog(activity: Activity) = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing && it.ownerActivity == activity }

    private fun save(root: View, name: String, heightMode: Int) {
        val (w, h) = 720 to 1280
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, heightMode))
        root.layout(0, 0, w, root.measuredHeight)
        val bitmap = Bitmap.createBitmap(w, root.measuredHeight, Bitmap.Config.ARGB_8888).also { root.draw(Canvas(it)) }
        val file = File(screens, "%02d-%s.png".format(++shots, name))
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("launcher: screen saved to $file")
    }

    companion object {
        @JvmStatic
        fun main(args: Array<String>) {
            System.setProperty("robolectric.usePreinstrumentedJars", "false")
            val result = JUnitCore.runClasses(AppLauncher::class.java)
            result.failures.forEach { println(it.trace) }
            exitProcess(if (result.wasSuccessful()) 0 else 1)
        }
    }
}
