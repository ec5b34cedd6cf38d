/*
 * Tests the device session held by DeviceMessageService. It covers starting the service from the
 * home screen's connect button and having its push connection and heartbeat reach an activity
 * bound to it. Robolectric does not bind to a real service, so the tests create the service, take
 * its binder from onBind and register that binder for the bind intent. They also list the service
 * as running in ActivityManager before the activity starts. The session begins only when connect()
 * is called through ISocketService. After that, pushes from the camera drive toasts, the finishing
 * of the activity and the service stopping itself.
 */
package com.lornenex.app.lib.device.service

import android.Manifest
import android.app.ActivityManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import com.lordenor.lib.mvp.BaseMvpPresenter
import com.lordenor.lib.mvp.MvpView
import com.lornenex.app.lib.device.aidl.ISocketService
import com.lornenex.app.lib.device.config.DeviceConstants
import com.lornenex.app.lib.device.manager.DeviceFactory
import com.lornenex.app.lib.device.manager.DeviceManager
import com.lornenex.app.lib.novatek.control.NovatekManager
import com.lornenex.pro.dvr.vantrue.base.BaseMVPActivity
import com.lornenex.pro.dvr.vantrue.ui.home.HomeAct
import com.sanjiang.vantruecam.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import testutil.CameraRule
import java.time.Duration

/** The device session: DeviceMessageService started after the handshake, its push channel and heartbeat reaching a bound BaseMVPActivity. */
@RunWith(RobolectricTestRunner::class)
class DeviceSessionTest {

    @get:Rule
    val cameraRule = CameraRule()
    private val camera get() = cameraRule.camera

    /** A screen of the device session (as the player screens are): it watches the network and the push messages. */
    class SessionAct : BaseMVPActivity<MvpView, BaseMvpPresenter<MvpView>>() {
        override fun createContentView(): View = FrameLayout(this).apply {
            addView(View(this@SessionAct).apply { id = R.id.status_bar })
        }

        override fun createPresenter() = BaseMvpPresenter<MvpView>(this, DeviceConstants.BASE_URL)

        override fun shouldMonitorNetwork() = true
    }

    /**
     * Pumps the main looper in 50 ms steps with a 10 ms real sleep until test holds or the given
     * seconds of wall time pass (15 by default), then asserts test.
     */
    private fun runLooperUntil(seconds: Long = 15, test: () -> Boolean) {
        val end = System.currentTimeMillis() + seconds * 1000
        while (!test() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
        assertTrue(test())
    }

    @Test
    fun theDeviceListsHandshakeStartsTheSessionService() {
        val app = RuntimeEnvironment.getApplication()
        // Runs the connect flow with the Bluetooth scan and connect permissions granted and GPS
        // on.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
            .setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        val home = Robolectric.buildActivity(HomeAct::class.java).setup().get()
        // The connect button exists only once HomeAct's views have loaded, so it is polled for.
        runLooperUntil { home.findViewById<View>(R.id.tv_connect_device) != null }
        home.findViewById<View>(R.id.tv_connect_device).performClick()
        // Passes once the handshake asks to start a service with ACTION_SOCKET_SERVICE; peek
        // leaves the intent queued.
        runLooperUntil { shadowOf(app).peekNextStartedService()?.action == DeviceConstants.ACTION_SOCKET_SERVICE }
    }

    @Test
    fun pushedSdCardAndPowerOffMessagesReachTheBoundActivity() {
        val app = RuntimeEnvironment.getApplication()
        // Caches NovatekManager so the service talks to the camera through that manager.
        DeviceFactory.resetDeviceManager()
        DeviceManager.setDeviceMangerByCache(NovatekManager::class.java)
        // The system side of startService/bindService: the running service and its binder.
        val service = Robolectric.buildService(DeviceMessageService::class.java).create().get()
        val bind = Intent(DeviceConstants.ACTION_SOCKET_SERVICE).setPackage(app.packageName)
        val binder = service.onBind(bind)
        val component = ComponentName(app, DeviceMessageService::class.java)
        // Maps the package-scoped intent to this component and binder, so a bindService with it
        // gets this service's binder.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, component, binder)
        // Lists the service as running before the activity is built, so a running-service lookup
        // made at start finds it.
        shadowOf(app.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager)
            .setServices(listOf(ActivityManager.RunningServiceInfo().apply { this.service = component }))

        val activity = Robolectric.buildActivity(SessionAct::class.java).setup().get()
        runLooperUntil { activity.serviceRegistered }
        // The session starts as a device screen's fragment starts it.
        ISocketService.Stub.asInterface(binder).connect()
        // One push client and at least one heartbeat show the session is up before any message is
        // pushed.
        runLooperUntil { camera.pushClientCount == 1 && camera.heartbeats >= 1 }

        camera.removeSdCard()
        runLooperUntil { ShadowToast.getTextOfLatestToast() == app.getString(R.string.sd_remove) }

        camera.powerOff()
        // A power-off push finishes the activity, and the activity it starts on the way out has
        // the action packageName.HomeManagerAct.
        runLooperUntil { activity.isFinishing }
        assertEquals("${app.packageName}.HomeManagerAct", shadowOf(activity).nextStartedActivity.action)
    }

    @Test
    fun theSessionServiceStopsItselfWhenTheCameraDropsThePushConnection() {
        val app = RuntimeEnvironment.getApplication()
        DeviceFactory.resetDeviceManager()
        DeviceManager.setDeviceMangerByCache(NovatekManager::class.java)
        // No activity binds here; the binder from onBind is used directly.
        val service = Robolectric.buildService(DeviceMessageService::class.java).create().get()
        val binder = service.onBind(Intent(DeviceConstants.ACTION_SOCKET_SERVICE).setPackage(app.packageName))
        ISocketService.Stub.asInterface(binder).connect()
        runLooperUntil { camera.pushClientCount == 1 }

        // The camera's Wi-Fi goes off: it closes the push connection.
        camera.setWifiOn(false)
        // isStoppedBySelf turns true only once the service calls stopSelf after the camera closes
        // the connection.
        runLooperUntil { shadowOf(service).isStoppedBySelf }
    }
}
