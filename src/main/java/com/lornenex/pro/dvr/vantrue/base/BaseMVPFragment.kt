/*
 * Base fragment for MVP screens that ties the screen's lifecycle to a device message service, to
 * network changes and to a loading dialog. In onStart it binds to the socket service by intent
 * action within its own package. In onResume or onSupportVisible it registers a network callback,
 * waits on a channel for the binding result, then registers a socket callback whose results reach
 * handleCommonInfo through a main-thread handler. Pause and invisibility unregister both
 * callbacks, and destroy unbinds and cancels stored jobs. Lost networks, socket errors and some
 * device statuses all end in backHome, and none of the service or network work happens unless a
 * subclass makes shouldRegisterCallbacks return true.
 */
package com.lornenex.pro.dvr.vantrue.base

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.res.Configuration
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkRequest
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Message
import android.util.Log
import android.view.View
import androidx.annotation.RequiresApi
import app.network.NetworkManager
import app.util2.LogWriter
import app.util2.ToastHelper
import com.sanjiang.vantruecam.R
import com.lornenex.app.lib.device.aidl.ISocketCallback
import com.lornenex.app.lib.device.aidl.ISocketService
import com.lornenex.app.lib.device.exception.CmdException
import com.lornenex.app.lib.device.exception.DeviceWifiException
import com.lornenex.app.lib.device.exception.VerifyException
import com.lornenex.app.lib.device.module.CommonInfo
import com.lornenex.app.lib.device.service.DeviceMessageService
import com.lornenex.pro.dvr.vantrue.ui.dialog.LoadingDialog
import com.lordenor.lib.mvp.MvpFragment
import com.lordenor.lib.mvp.MvpPresenter
import com.lordenor.lib.mvp.MvpView
import com.lordenor.lib.utils.BaseUtils
import com.lordenor.lib.widget.AppToolbar
import com.lornenex.pro.dvr.vantrue.ui.dialog.LoadingCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.HttpException
import java.lang.ref.WeakReference
import java.net.SocketException
import java.net.SocketTimeoutException
import com.gyf.immersionbar.ImmersionBar

/**
 * Subclasses must supply initData and may override shouldRegisterCallbacks, getDeviceId,
 * handleCommonInfo and backHome to change which events send the user home.
 */
abstract class BaseMVPFragment<V : MvpView, P : MvpPresenter<V>> : MvpFragment<V, P>(),
    LoadingCallback {

    var loadingDialog: LoadingDialog? = null
    private var loadingCode = 0
    var toolbar: AppToolbar? = null
    /**
     * The -1 defaults are passed straight to LoadingDialog.newInstance, and onDestroy sets all
     * three back to -1.
     */
    private var loadingRes = -1
    private var loadingSizeRes = -1
    private var loadingStyleRes = -1
    /**
     * Cancelled in onDestroy together with every job handed to addJob.
     */
    var disposable: Job? = null
    private val jobs = mutableListOf<Job>()

    /** Keeps a coroutine job of this screen; it is cancelled in onDestroy. */
    fun addJob(job: Job) {
        jobs.add(job)
    }
    private var connectivityManager: ConnectivityManager? = null

    fun setLoadingRes(res: Int, sizeRes: Int = -1, styleRes: Int = -1) {
        loadingRes = res
        loadingSizeRes = sizeRes
        loadingStyleRes = styleRes
    }

    /**
     * Set from the binder in onServiceConnected and cleared in onServiceDisconnected, so it is
     * null before binding completes.
     */
    var socketService: ISocketService? = null
    /**
     * Guards registerService against registering twice; it is reset by unregisterSocketCallback
     * and by a service disconnect.
     */
    var callbackRegistered = false
    val serviceIntent by lazy { Intent() }
    private var serviceBound = false
    /**
     * A rendezvous channel carrying the binding result from onServiceConnected to registerService,
     * so a send suspends until the receiver takes it.
     */
    private var serviceFlow: Channel<Boolean>? = null
    /**
     * Once true, later registerService calls skip waiting on the channel and register at once.
     */
    private var connected = false
    var packageName: String? = null

    private fun bindDeviceService() {
        if (shouldRegisterCallbacks()) {
            // The channel is created synchronously, before the IO coroutine, so the
            // registerService launched from onResume already finds it.
            serviceFlow = Channel()
        }
        CoroutineScope(Dispatchers.IO).launch {
            if (BaseUtils.isServiceRunning(DeviceMessageService::class.java.name)) {
                if (shouldRegisterCallbacks()) {
                    serviceIntent.action = "android.intent.action.SocketService"
                    serviceIntent.setPackage(packageName)
                    // The bindService result is stored so unbindService2 only unbinds a connection
                    // that was actually made.
                    serviceBound = _mActivity.bindService(
                        serviceIntent,
                        serviceConnection,
                        Context.BIND_AUTO_CREATE
                    )
                }
            }
        }
    }

    /**
     * Lazy so bind and unbind use the same connection instance, which unbindService requires.
     */
    private val serviceConnection by lazy {
        object : ServiceConnection {

            override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
                this@BaseMVPFragment.socketService = ISocketService.Stub.asInterface(service)
                CoroutineScope(Dispatchers.IO).launch {
                    // Sending in its own IO coroutine keeps the binder callback from blocking
                    // until registerService receives; a null interface sends false.
                    serviceFlow?.send(this@BaseMVPFragment.socketService != null)
                }
            }

            override fun onServiceDisconnected(name: ComponentName?) {
                // Clearing the flag lets the next registerService try again, while connected stays
                // true so it will not wait on the channel.
                callbackRegistered = false
                this@BaseMVPFragment.socketService = null
            }
        }
    }

    private fun setStatusBarDark(isDark: Boolean) {
        ImmersionBar.with(this)
            .transparentStatusBar()
            .statusBarView(R.id.status_bar)
            .statusBarDarkFont(isDark)
            .init()
    }

    /**
     * Example: on a lost network with SSID "X" and the default getDeviceId of null, the two differ
     * and exitApp runs; with no SSID at all it runs as well.
     */
    @get:RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    private val networkCallback by lazy {
        object : ConnectivityManager.NetworkCallback() {
            override fun onLost(network: Network) {
                // The callback can arrive after the fragment is detached, when backHome could not
                // use its activity.
                if (!isAdded) return
                val manager = connectivityManager
                if (manager != null) {
                    val ssid = NetworkManager.getInstance().fetchWifiSsid()
                    if (ssid == null) {
                        exitApp()
                    } else {
                        if (getDeviceId() != NetworkManager.getInstance().fetchWifiSsid()) {
                            exitApp()
                        }
                    }
                }
            }
        }
    }

    /**
     * Checks that the service runs on IO, then switches to Main because backHome shows a toast and
     * starts an activity.
     */
    private fun exitApp() {
        CoroutineScope(Dispatchers.IO).launch {
            if (BaseUtils.isServiceRunning(DeviceMessageService::class.java.name)) {
                withContext(Dispatchers.Main) {
                    backHome(fromInfo = "exit")
                }
            }
        }
    }

    companion object {

        private const val MSG_COMMON_INFO = 1

        private const val MSG_NET_LOST = 2

        /**
         * Holds the fragment through a weak reference, so queued messages do not keep a destroyed
         * fragment alive and are dropped once it is collected.
         */
        class MainThreadHandler<V : MvpView, P : MvpPresenter<V>>(frag: BaseMVPFragment<V, P>) :
            Handler(Looper.getMainLooper()) {

            private val fragmentRef = lazy { WeakReference(frag) }

            val fragment get() = fragmentRef.value

            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                val fragment = this.fragment.get() ?: return
                when (msg.what) {
                    MSG_COMMON_INFO -> {
                        // Delivered only while added, since handleCommonInfo may call
                        // requireContext.
                        if (fragment.isAdded) {
                            fragment.handleCommonInfo(msg.obj as CommonInfo)
                        }
                    }

                    MSG_NET_LOST -> {
                        fragment.backHome(fromInfo = "handleMessage->MSG_NET_LOST")
                    }
                }
            }
        }
    }

    private var mainHandler: Handler? = null

    // Created lazily on first use, shared lock so only one handler is made
    private val handler: Handler
        get() {
            // onSocketResult runs on a binder thread, so the handler can be first created there as
            // well as on the main thread.
            synchronized(BaseMVPFragment::class.java) {
                if (mainHandler == null) {
                    mainHandler = Companion.MainThreadHandler(this)
                }
                return mainHandler!!
            }
        }

    /**
     * Holds only the night bits of uiMode, so onSupportVisible can skip restyling the status bar
     * when they have not changed.
     */
    var nightMode = Configuration.UI_MODE_NIGHT_NO
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Read here so the service intent in onStart and the home action in backHome both have the
        // package.
        packageName = this._mActivity?.packageName
    }

    private val socketCallback by lazy {
        object : ISocketCallback.Stub() {

            override fun onSocketResult(result: CommonInfo) {
                // The result arrives on a binder thread; wrapping it in a message moves
                // handleCommonInfo onto the main looper.
                val message = Message()
                message.obj = result
                message.what = MSG_COMMON_INFO
                handler.sendMessage(message)
            }

            override fun onSocketIsExit(commonInfo: CommonInfo?) {

            }
        }
    }

    private fun updateNightMode() {
        // Masking keeps only the night bits, for example UI_MODE_NIGHT_YES, and dark status-bar
        // text is used only for UI_MODE_NIGHT_NO.
        val currentModeFlags = resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
        nightMode = currentModeFlags
        setStatusBarDark(nightMode == Configuration.UI_MODE_NIGHT_NO)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        toolbar = view.findViewById(R.id.toolbar)
        toolbar?.setNavigationOnClickListener {
            this._mActivity.onBackPressedSupport()
        }
        updateNightMode()
    }


    /**
     * Maps each registered request to its callback so unregisterNetworkCallbacks knows what to
     * remove, and registration is skipped while an equal request is stored.
     */
    private val networkCallbacks = HashMap<NetworkRequest, ConnectivityManager.NetworkCallback>()
    private fun registerNetworkCallbacks() {
        if (!shouldRegisterCallbacks()) return

        val builder = NetworkRequest.Builder()
        val networkRequest = builder.build()
        if (networkCallbacks.containsKey(networkRequest)) {
            return
        }
        // The manager is kept in a field because onLost only acts while it is set.
        connectivityManager = _mActivity
            .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        connectivityManager?.registerNetworkCallback(networkRequest, networkCallback)
        networkCallbacks[networkRequest] = networkCallback
    }


    private fun registerService() {
        if (!shouldRegisterCallbacks()) {
            return
        }
        CoroutineScope(Dispatchers.IO).launch {
            if (BaseUtils.isServiceRunning(DeviceMessageService::class.java.name)) {
                if (callbackRegistered) {
                    return@launch
                }
                try {
                    if (!connected) {
                        // Suspends until onServiceConnected sends; with no channel it yields
                        // false, and a cancelled channel throws into the catch below.
                        connected = serviceFlow?.receive() ?: false
                    }
                    // A null service gives false here, so the next resume or visibility change
                    // tries to register again.
                    callbackRegistered = socketService?.registerCallback(socketCallback) == true
                    socketService?.connect()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    private fun showLoadingDialog() {
        // A dialog already showing is kept; otherwise a new one replaces the stored reference.
        if (loadingDialog?.dialog?.isShowing == true) {
            return
        }
        loadingDialog = LoadingDialog.newInstance(loadingRes, loadingSizeRes, loadingStyleRes)
        loadingDialog!!.setLoadingCallback(this)
        loadingDialog?.show(childFragmentManager, LoadingDialog::class.java.name)
    }

    private fun unbindService2() {
        CoroutineScope(Dispatchers.IO).launch {
            if (BaseUtils.isServiceRunning(DeviceMessageService::class.java.name)) {
                try {
                    if (serviceBound) {
                        _mActivity.unbindService(serviceConnection)
                        serviceBound = false
                    }
                    try {
                        // The channel is cancelled only when it is not empty, and it is nulled in
                        // every case so the next bindDeviceService creates a new one.
                        if (serviceFlow?.isEmpty == false) {
                            serviceFlow?.cancel()
                        }
                    } catch (e: Exception) {
                    } finally {
                        serviceFlow = null
                    }
                } catch (e: Exception) {
                }
            }
        }
    }

    private fun unregisterNetworkCallbacks() {
        if (!shouldRegisterCallbacks()) {
            return
        }
        try {
            // Every stored callback is unregistered and the map is cleared, so the next register
            // call adds a fresh entry.
            synchronized(networkCallbacks) {
                for (value in networkCallbacks.values) {
                    connectivityManager?.unregisterNetworkCallback(value)
                }
                networkCallbacks.clear()
            }
        } catch (e: Exception) {
            Log.d("BaseMVPFragment", "unregister failed")
        }
    }

    private fun unregisterSocketCallback() {
        if (!shouldRegisterCallbacks()) {
            return
        }
        // Skipped when the service is not running; any remote failure is swallowed.
        if (!BaseUtils.isServiceRunning(DeviceMessageService::class.java.name)) {
            return
        }
        try {
            socketService?.unregisterCallback(socketCallback)
            callbackRegistered = false
        } catch (e: Exception) {

        }
    }

    /**
     * Compared with the current Wi-Fi SSID in onLost; the default null never matches a real SSID.
     */
    open fun getDeviceId(): String? = null

    override fun hideLoading(code: Int, isLoadNow: Boolean) {
        // isLoadNow chooses closeNow over close, and code is not used.
        if (isLoadNow) {
            loadingDialog?.closeNow()
        } else {
            loadingDialog?.close()
        }
    }


    override fun showLoading(code: Int) {
        // Only code 31 shows the dialog; any other code is ignored.
        if (code == 31) {
            loadingCode = code
            showLoadingDialog()
        }
    }

    open fun handleCommonInfo(commonInfo: CommonInfo) {
        // Only cmd "3020" is handled: status "3" or "6" goes home, "9" and "10" show the sd_insert
        // and sd_remove toasts, and other statuses do nothing.
        if ("3020" == commonInfo.cmd) {
            when (commonInfo.status) {
                "3", "6" -> backHome(fromInfo = "onReceive")
                "9" -> {
                    ToastHelper.showToastResourceIn(requireContext(), R.string.sd_insert)
                }

                "10" -> {
                    ToastHelper.showToastResourceIn(requireContext(), R.string.sd_remove)
                }
            }
        }
    }


    override fun showError(code: Int, msg: String?, e: Throwable?) {
        when (e) {
            is SocketException, is SocketTimeoutException, is DeviceWifiException -> {
                backHome(fromInfo = "showError", e = e)
            }

            is HttpException -> {
                // HTTP status 501 shows a fixed text; any other HTTP error shows msg only when
                // code is 79.
                if (e.code() == 501) {
                    ToastHelper.showToastText(this._mActivity, "No permissions")
                } else if (code == 79) {
                    msg?.let { ToastHelper.showToastText(this._mActivity, it) }
                }
            }

            is NullPointerException, is VerifyException -> {
                // These are logged without any toast, and CmdException below is ignored entirely.
                LogWriter.getOrCreate(BaseUtils.getContext()).logAsync("E", this, throwable = e)
            }

            is CmdException -> {
            }
            else -> {
                LogWriter.getOrCreate(BaseUtils.getContext()).logAsync("E", this, throwable = e)
                if (code == 79) {
                    msg?.let { ToastHelper.showToastText(this._mActivity, it) }
                }
            }
        }
    }

    open fun backHome(msg: String = "", fromInfo: String, e: Throwable? = null) {
        var errMsg = msg
        // Teardown comes before the early return below, so callbacks are released and the service
        // unbound even when no navigation follows.
        unregisterNetworkCallbacks()
        unregisterSocketCallback()
        unbindService2()
        if ("javaClass" == this._mActivity.javaClass.name) {
            return
        }
        if (errMsg.isEmpty()) {
            // An empty msg is replaced by the alert_dvr_lose_connection string.
            errMsg = resources.getString(R.string.alert_dvr_lose_connection)
        }
        LogWriter.getOrCreate(BaseUtils.getContext()).log("E", this, fromInfo, e)
        ToastHelper.showToastText(this._mActivity, errMsg)
        val intent = Intent()
        packageName?.let {
            // Example: package "a.b" gives action "a.b.HomeManagerAct"; with a null package the
            // toast still shows but nothing is started or finished.
            val action = "$it.HomeManagerAct"
            intent.action = action
            // CLEAR_TOP with SINGLE_TOP reuses an existing home instance and removes activities
            // above it.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            startActivity(intent)
            this._mActivity.finish()
        }
    }

    /**
     * Default false turns off service binding, network callbacks and socket callbacks for the
     * subclass.
     */
    open fun shouldRegisterCallbacks(): Boolean {
        return false
    }


    override fun onCancel() {
        // Dismissing only an added dialog; clearing the reference lets showLoadingDialog build a
        // new one next time.
        if (this.loadingDialog?.isAdded == true) {
            this.loadingDialog?.dismiss()
        }
        this.loadingDialog = null
    }

    override fun onSuccess() {
        if (this.loadingDialog?.isAdded == true) {
            this.loadingDialog?.dismiss()
        }
        this.loadingDialog = null
    }

    override fun dismissLoading() {
        if (this.loadingDialog?.isAdded == true) {
            this.loadingDialog?.dismiss()
        }
        this.loadingDialog = null
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        // Subclass setup runs from the lazy init callback rather than from onViewCreated.
        initData(savedInstanceState)
    }

    abstract fun initData(savedInstanceState: Bundle?)

    override fun onStart() {
        super.onStart()
        // Binding in onStart creates the channel before onResume calls registerService, which
        // waits on it.
        bindDeviceService()
    }

    override fun onResume() {
        super.onResume()
        registerNetworkCallbacks()
        registerService()
    }

    override fun onPause() {
        super.onPause()
        // Paired with onResume; onSupportInvisible repeats the same teardown, which is harmless
        // because the map is cleared and failures are caught.
        unregisterNetworkCallbacks()
        unregisterSocketCallback()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unbinds and releases the channel, then cancels stored jobs so none outlive the fragment.
        unbindService2()
        loadingRes = -1
        loadingSizeRes = -1
        loadingStyleRes = -1
        disposable?.cancel()
        jobs.forEach { it.cancel() }
        jobs.clear()
    }

    override fun onSupportInvisible() {
        super.onSupportInvisible()
        unregisterNetworkCallbacks()
        unregisterSocketCallback()
    }

    override fun onSupportVisible() {
        super.onSupportVisible()
        val currentModeFlags = resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
        // The status bar is restyled only when the night bits changed while the fragment was
        // hidden.
        if (currentModeFlags != nightMode) {
            nightMode = currentModeFlags
            setStatusBarDark(nightMode == Configuration.UI_MODE_NIGHT_NO)
        }
        // Re-registers what onSupportInvisible removed.
        registerNetworkCallbacks()
        registerService()
    }
}
