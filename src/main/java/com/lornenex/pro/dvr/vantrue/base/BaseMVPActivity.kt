/*
 * Base activity that connects an MVP screen to a device message service over a bound binder and,
 * when a subclass opts in, watches the network. onStart binds the service and creates a fresh
 * channel. onResume registers a network callback and, on a background coroutine, waits on that
 * channel for the binder before registering the socket callback. onPause undoes both registrations
 * and onDestroy unbinds. Socket results arrive on a binder thread and are posted through a
 * main-looper handler to handleCommonInfo. Network loss, certain device status codes or an
 * explicit call lead to backHome, which tears everything down and opens the home screen.
 */
package com.lornenex.pro.dvr.vantrue.base

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.res.Configuration
import android.net.ConnectivityManager
import android.net.ConnectivityManager.NetworkCallback
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Message
import android.util.Log
import android.view.View
import androidx.annotation.RequiresApi
import app.network.NetworkManager
import app.util2.LogHelper
import app.util2.LogWriter
import app.util2.ToastHelper
import com.sanjiang.vantruecam.R
import com.lornenex.app.lib.device.aidl.ISocketCallback
import com.lornenex.app.lib.device.aidl.ISocketService
import com.lornenex.app.lib.device.module.CommonInfo
import com.lornenex.app.lib.device.service.DeviceMessageService
import com.lordenor.lib.mvp.MvpActivity
import com.lordenor.lib.mvp.MvpPresenter
import com.lordenor.lib.mvp.MvpView
import com.lordenor.lib.utils.BaseUtils
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.gyf.immersionbar.ImmersionBar

/**
 * Subclasses supply the content view and may override shouldMonitorNetwork, getCurrentDeviceId and
 * handleCommonInfo; with monitoring off, registration and binding are skipped, while
 * unbindSocketService still launches but unbinds only if serviceBound is true.
 */
abstract class BaseMVPActivity<V : MvpView, P : MvpPresenter<V>> : MvpActivity<V, P>() {

    private var connectivityManager: ConnectivityManager? = null
    /**
     * Set in onServiceConnected and cleared in onServiceDisconnected; it stays null until the
     * binder arrives, so callers must null-check it.
     */
    var socketService: ISocketService? = null
    /**
     * True only after registerCallback returned true; it stops a second registration on later
     * resumes and is reset on pause and on disconnect.
     */
    var serviceRegistered = false
    var serviceBound = false
    /**
     * Rendezvous channel created with default capacity, so the send in onServiceConnected suspends
     * until registerSocketService receives the single Boolean.
     */
    private var serviceFlow: Channel<Boolean>? = null
    /**
     * Once true, later registerSocketService runs skip waiting on the channel and go straight to
     * registerCallback.
     */
    private var socketConnected = false

    private var uiHandler: Handler? = null

    /**
     * Records each registered request with its callback so unregisterNetworkCallbacks can remove
     * all of them and then empty the map.
     */
    private val networkCallbacks = hashMapOf<NetworkRequest, NetworkCallback>()

    /**
     * Lazy single instances: register and unregister, and bind and unbind, must pass the same
     * object, which these delegates guarantee.
     */
    private val networkCallback by lazy { NetworkStateCallback(this) }
    private val serviceConnection by lazy { ServiceConnectionImpl(this) }
    val socketCallback: ISocketCallback.Stub by lazy { SocketCallbackImpl(this) }

    private var uiMode = Configuration.UI_MODE_NIGHT_NO

    abstract fun createContentView(): View

    override fun showLoading(id: Int) {

    }

    override fun hideLoading(id: Int, cancelable: Boolean) {

    }

    override fun showError(code: Int, msg: String?, error: Throwable?) {

    }

    open fun getCurrentDeviceId(): String? {
        return null
    }

    open fun shouldMonitorNetwork(): Boolean {
        return false
    }

    /**
     * Created on first use; the main looper moves binder-thread socket results onto the UI thread.
     */
    private fun getUiHandler(): Handler {
        synchronized(BaseMVPFragment::class.java) {
            if (uiHandler == null) {
                uiHandler = HandlerHolder.WeakActivityHandler(this)
            }
            return uiHandler!!
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before applyUiMode, because ImmersionBar looks up R.id.status_bar
        // in it.
        setContentView(createContentView())
        applyUiMode()
    }

    override fun onDestroy() {
        super.onDestroy()
        unbindSocketService()
    }

    override fun onPause() {
        super.onPause()
        unregisterNetworkCallbacks()
        unregisterSocketCallback()
    }

    override fun onResume() {
        super.onResume()
        registerNetworkCallbacks()
        // Runs after onStart's bindSocketService, so the channel already exists when the coroutine
        // waits on it.
        registerSocketService()
    }

    override fun onStart() {
        super.onStart()
        bindSocketService()
    }

    private fun applyUiMode() {
        // Masking keeps only the night bits; in dark mode this gives UI_MODE_NIGHT_YES, so light
        // is false and the status bar gets light text.
        uiMode = resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
        applyStatusBarMode(uiMode == Configuration.UI_MODE_NIGHT_NO)
    }

    fun applyStatusBarMode(light: Boolean) {
        ImmersionBar.with(this).transparentStatusBar().statusBarView(R.id.status_bar).statusBarDarkFont(light).init()
    }

    /**
     * Tears down callbacks and the service binding, then returns to the home screen.
     */
    open fun backHome(msg: String = "", fromInfo: String, e: Throwable? = null) {
        unregisterNetworkCallbacks()
        unregisterSocketCallback()
        unbindSocketService()
        if ("javaClass" == javaClass.name) return
        var message = msg
        // An empty msg falls back to the lost-connection string, so callers that pass only
        // fromInfo still show a toast.
        if (message.isEmpty()) {
            message = resources.getString(R.string.alert_dvr_lose_connection)
        }
        LogWriter.getInstance(BaseUtils.getContext()).log("E", this, fromInfo, e)
        ToastHelper.showToastText(this, message)
        val intent = Intent()
        intent.action = "$packageName.HomeManagerAct"
        // CLEAR_TOP with SINGLE_TOP reuses an existing home activity and removes screens above it,
        // then finish closes this one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        startActivity(intent)
        finish()
    }

    private fun exit() {
        // The service check runs off the main thread, and backHome is switched to Main because it
        // shows a toast and starts an activity.
        CoroutineScope(Dispatchers.IO).launch {
            if (BaseUtils.isServiceRunning(DeviceMessageService::class.java.name)) {
                withContext(Dispatchers.Main) {
                    backHome(fromInfo = "exit")
                }
            }
        }
    }

    private fun registerNetworkCallbacks() {
        if (!shouldMonitorNetwork()) return

        val multiBuilder = NetworkRequest.Builder()
        val request = multiBuilder.build()
        // Returns early when the map already holds an equal request, so repeated resumes do not
        // register the same callback twice.
        if (networkCallbacks.containsKey(request)) return

        connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        connectivityManager?.registerNetworkCallback(request, networkCallback)
        networkCallbacks[request] = networkCallback
    }

    private fun unregisterNetworkCallbacks() {
        if (!shouldMonitorNetwork()) return

        // Unregistering a callback that the system does not hold throws; the exception is logged
        // and otherwise ignored.
        try {
            synchronized(networkCallbacks) {

                networkCallbacks.forEach { (_, value) ->
                    connectivityManager?.unregisterNetworkCallback(value)
                }
                networkCallbacks.clear()
            }

        } catch (e: Exception) {
            Log.d("BaseMVPActivity", "unregister failed")
        }
    }

    private fun registerSocketService() {
        if (!shouldMonitorNetwork()) return

        CoroutineScope(Dispatchers.IO).launch {
            // Skips work when the service is not running or a callback is already registered.
            if (BaseUtils.isServiceRunning(DeviceMessageService::class.java.name) && !serviceRegistered) {
                try {
                    // Wait until the service connection reports whether the binder is available
                    if (!socketConnected) {
                        // Suspends until onServiceConnected sends; with a null channel receive is
                        // not called, the result is null and socketConnected stays false.
                        socketConnected = serviceFlow?.receive() == true
                    }
                    // A null socketService yields null, so serviceRegistered becomes false and a
                    // later resume tries again.
                    serviceRegistered = socketService?.registerCallback(socketCallback) == true
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    private fun unregisterSocketCallback() {
        if (!shouldMonitorNetwork()) return

        if (BaseUtils.isServiceRunning(DeviceMessageService::class.java.name)) {
            try {
                // Errors from the remote call are swallowed; serviceRegistered is then left
                // unchanged.
                socketService?.unregisterCallback(socketCallback)
                serviceRegistered = false
            } catch (e: Exception) {
            }
        }
    }

    private fun bindSocketService() {
        // A new channel on each onStart replaces any earlier one; a receiver waiting
        // on the old channel is not woken by the new one. It is created before the
        // coroutine starts so that onResume always finds it.
        if (shouldMonitorNetwork()) serviceFlow = Channel()
        CoroutineScope(Dispatchers.IO).launch {
            if (BaseUtils.isServiceRunning(DeviceMessageService::class.java.name)) {
                if (shouldMonitorNetwork()) {
                    // Binds by an explicit action limited to this app's package; BIND_AUTO_CREATE
                    // creates the service if needed.
                    val multiAction = Intent()
                    multiAction.action = "android.intent.action.SocketService"
                    multiAction.setPackage(packageName)
                    serviceBound =
                        bindService(multiAction, serviceConnection, Context.BIND_AUTO_CREATE)
                }
            }
        }
    }

    private fun unbindSocketService() {
        CoroutineScope(Dispatchers.IO).launch {
            if (BaseUtils.isServiceRunning(DeviceMessageService::class.java.name)) {
                try {
                    // unbindService throws if the connection is not bound, so it is called only
                    // when the earlier bind reported success.
                    if (serviceBound) {
                        unbindService(serviceConnection)
                        serviceBound = false
                    }
                    try {
                        // Cancels the channel only while a value is still pending; the reference
                        // is cleared in either case so the next onStart starts fresh.
                        if (serviceFlow?.isEmpty == false) {
                            serviceFlow?.cancel()
                        }
                    } catch (e: Exception) {
                    } finally {
                        serviceFlow = null
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    LogHelper.reportError(e)
                }
            }
        }
    }

    @RequiresApi(android.os.Build.VERSION_CODES.LOLLIPOP)
    private class NetworkStateCallback(private val activity: BaseMVPActivity<*, *>) :
        NetworkCallback() {

        /**
         * A lost Wi-Fi network exits when no SSID is reported or the SSID differs from
         * getCurrentDeviceId, e.g. device id "A" with SSID "B" exits and "A" with "A" stays; other
         * transports or missing capabilities always exit.
         */
        override fun onLost(network: Network) {
            activity.connectivityManager?.let {
                val networkCapabilities = it.getNetworkCapabilities(network)
                if (networkCapabilities?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true) {
                    if (NetworkManager.getInstance().fetchWifiSsid() == null) {
                        activity.exit()
                    } else {

                        if (activity.getCurrentDeviceId() != NetworkManager.getInstance().fetchWifiSsid()) {
                            activity.exit()
                        }
                    }
                } else {
                    activity.exit()
                }
            }
        }
    }

    private class ServiceConnectionImpl(private val activity: BaseMVPActivity<*, *>) :
        ServiceConnection {

        override fun onServiceConnected(componentName: ComponentName?, iBinder: IBinder?) {
            // asInterface turns the raw binder into the AIDL proxy; a null binder leaves
            // socketService null and sends false.
            activity.socketService = ISocketService.Stub.asInterface(iBinder)

            CoroutineScope(Dispatchers.IO).launch {
                // Sent from a coroutine because the rendezvous send suspends until a receiver
                // takes the value.
                activity.serviceFlow?.send(activity.socketService != null)
            }
        }

        override fun onServiceDisconnected(componentName: ComponentName?) {
            // Clearing serviceRegistered lets the next resume register again once a new binder
            // arrives.
            activity.serviceRegistered = false
            activity.socketService = null
        }
    }

    private class SocketCallbackImpl(private val activity: BaseMVPActivity<*, *>) :
        ISocketCallback.Stub() {

        override fun onSocketIsExit(commonInfo: CommonInfo?) {
        }

        override fun onSocketResult(commonInfo: CommonInfo) {
            // The CommonInfo rides in obj, and what=1 selects the socket-result branch in
            // WeakActivityHandler.
            val message = Message()
            message.obj = commonInfo
            // 1: socket result
            message.what = 1
            activity.getUiHandler().sendMessage(message)
        }
    }

    private object HandlerHolder {
        class WeakActivityHandler<V : MvpView, P : MvpPresenter<V>>(frag: BaseMVPActivity<V, P>) :
            Handler(Looper.getMainLooper()) {

            /**
             * A weak reference lets the activity be collected while messages are still queued;
             * messages that arrive after that are dropped.
             */
            private val activityRef by lazy { WeakReference(frag) }

            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                val activity = activityRef.get() ?: return

                when (msg.what) {
                    // socket result
                    1 -> {
                        // The cast relies on what=1 messages always carrying a CommonInfo, as
                        // SocketCallbackImpl sends them.
                        val commonInfo = msg.obj as CommonInfo
                        activity.handleCommonInfo(commonInfo)
                    }

                    // network lost
                    2 -> {
                        // what=2 sends the user home with a network-lost reason.
                        activity.backHome(fromInfo = "handleMessage->MSG_NET_LOST")
                    }
                }
            }
        }
    }

    /**
     * Only cmd "3020" is handled: status "10" and "9" show the SD removed and inserted toasts, "3"
     * and "6" call backHome, and any other cmd or status is ignored; subclasses overriding this
     * should call super to keep it.
     */
    open fun handleCommonInfo(commonInfo: CommonInfo) {
        when (commonInfo.cmd) {
            "3020" -> {
                when (commonInfo.status) {
                    "10" -> { // 卡已拔出
                        ToastHelper.showToastResourceIn(this, R.string.sd_remove)
                    }

                    "9" -> {
                        ToastHelper.showToastResourceIn(this, R.string.sd_insert)
                    }

                    "3" -> {
                        backHome(fromInfo = "onReceive->WIFIAPP_RET_POWER_OFF/WIFIAPP_RET_DISCONNECT")
                    }
                    "6" -> {
                        backHome(fromInfo = "onReceive->WIFIAPP_RET_POWER_OFF/WIFIAPP_RET_DISCONNECT")
                    }
                }
            }

            else -> {}
        }
    }
}
