/*
 * A process singleton on the application context that wraps WifiManager and ConnectivityManager.
 * scan and connect only build task objects; nothing happens until the caller calls start on one.
 * On Android 10 and later a connection exists as a NetworkBinder registration plus a bound
 * network, recorded in requestedSsid, and remove and disconnect tear that down. On older versions
 * they edit the saved configurations or call WifiManager.disconnect. Results reach listeners
 * asynchronously, through a broadcast receiver, a network callback or polling on the main looper.
 */
package wifi

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.net.wifi.ScanResult
import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiManager
import android.net.wifi.WifiNetworkSpecifier
import android.os.Build
import android.os.Handler
import android.os.Looper
import com.lordenor.lib.utils.BaseUtils

/**
 * The app's Wi-Fi helper: whether Wi-Fi is on, a scan of the networks around, and joining or
 * leaving a camera's network. From Android 10 a network is joined by a network request
 * (WifiNetworkSpecifier, the user confirms it) and the process is bound to it through
 * NetworkBinder; before that a saved configuration is enabled and the connection awaited.
 */
@SuppressLint("MissingPermission")
class WifiController private constructor(context: Context) {

    /**
     * The application context is kept so the long-lived singleton does not hold an activity.
     */
    private val appContext = context.applicationContext
    private val wifiManager =
        appContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
    private val connectivityManager =
        appContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    /**
     * Main-looper handler used only by the connection polling on versions before Android 10.
     */
    private val handler = Handler(Looper.getMainLooper())

    /** SSID of the network the process is bound to through a network request, null when none. */
    private var requestedSsid: String? = null

    fun isWifiEnabled(): Boolean = wifiManager.isWifiEnabled

    /**
     * Returns a task that does nothing until start, and each start registers its own receiver.
     */
    fun scan(listener: WifiScanListener) = ScanTask(listener)

    fun connect(ssid: String?, password: String?, listener: ConnectListener) =
        ConnectTask(ssid, password, listener)

    /**
     * Forgets the network: the network request made for it (Android 10+) or its saved
     * configuration (older versions).
     */
    @Suppress("DEPRECATION")
    fun remove(ssid: String) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Releases only when no request is recorded or the recorded one is for this SSID, so
            // removing another network leaves the current binding in place.
            if (requestedSsid == null || requestedSsid == ssid) {
                releaseRequest()
            }
        } else {
            // Removes every saved configuration whose SSID equals the quoted form; for example,
            // Cam1 is stored as "Cam1". With none saved, only saveConfiguration runs.
            wifiManager.configuredNetworks
                ?.filter { it.SSID == quoted(ssid) }
                ?.forEach { wifiManager.removeNetwork(it.networkId) }
            wifiManager.saveConfiguration()
        }
    }

    /** Leaves the current network: drops the network request (Android 10+) or disconnects. */
    @Suppress("DEPRECATION")
    fun disconnect() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            releaseRequest()
        } else {
            wifiManager.disconnect()
        }
    }

    /**
     * Unbinds before unregistering, and clears requestedSsid on every version, although only the
     * Android 10 path ever sets it.
     */
    private fun releaseRequest() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            NetworkBinder.instance.unbindNetwork()
            NetworkBinder.instance.unregister()
        }
        requestedSsid = null
    }

    /**
     * Starts a scan and hands the results to the listener once the system has them; when the scan
     * cannot start (throttled or Wi-Fi off) the last known results are handed over at once.
     */
    inner class ScanTask(private val listener: WifiScanListener) {
        fun start() {
            // Broadcasts queued before the receiver went away are for the same scan: answer once.
            var done = false
            // The done flag is shared by the receiver and the not-started branch below, so the
            // listener is answered at most once per start and the receiver is unregistered only
            // once.
            val receiver = object : BroadcastReceiver() {
                override fun onReceive(context: Context, intent: Intent) {
                    if (done) return
                    done = true
                    appContext.unregisterReceiver(this)
                    // A receiver registered without a handler runs on the main thread, so results
                    // arrive there.
                    listener.onWifiResults(scanResults())
                }
            }
            appContext.registerReceiver(
                receiver,
                IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)
            )
            @Suppress("DEPRECATION")
            val started = wifiManager.startScan()
            // When startScan returns false, the receiver is removed and the last known results are
            // delivered synchronously, inside start. Setting done first keeps a broadcast that
            // still arrives from answering a second time.
            if (!started) {
                done = true
                appContext.unregisterReceiver(receiver)
                listener.onWifiResults(scanResults())
            }
        }
    }

    inner class ConnectTask(
        private val ssid: String?,
        private val password: String?,
        private val listener: ConnectListener
    ) {
        fun start() {
            // onConnecting comes before the SSID check, so an empty SSID produces onConnecting
            // followed by onFailure.
            listener.onConnecting()
            // A null or empty SSID fails with DEVICE_NOT_FOUND and code -1, without any Wi-Fi
            // call.
            if (ssid.isNullOrEmpty()) {
                listener.onFailure(WifiScanError.DEVICE_NOT_FOUND, -1)
                return
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                requestNetwork(ssid)
            } else {
                enableConfiguration(ssid)
            }
        }

        private fun requestNetwork(ssid: String) {
            // Guard so the Android 10 APIs below are reached only there; start already branches on
            // the same check.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) return
            val specifier = WifiNetworkSpecifier.Builder().setSsid(ssid).apply {
                // Without a password, the specifier describes an open network.
                if (!password.isNullOrEmpty()) {
                    setWpa2Passphrase(password)
                }
            }.build()
            // The camera's network has no internet; without this the request would never match.
            val request = NetworkRequest.Builder()
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                .removeCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .setNetworkSpecifier(specifier)
                .build()
            // An earlier request is released first, leaving a single NetworkBinder registration;
            // requestedSsid is null until onAvailable sets it.
            releaseRequest()
            val binder = NetworkBinder.instance
            binder.register(object : ConnectivityManager.NetworkCallback() {
                override fun onAvailable(network: Network) {
                    // The binding comes before recording the SSID, so once requestedSsid is set,
                    // remove and disconnect find a bound network to release.
                    binder.bindToNetwork(network)
                    requestedSsid = ssid
                    // The scan result can be null when the SSID was not in the last scan.
                    listener.onSuccess(findScanResult(ssid))
                }

                override fun onUnavailable() {
                    // The user declined, or the network was not found in time.
                    binder.unregister()
                    listener.onFailure(WifiScanError.COULD_NOT_CONNECT, -1)
                }
            }, connectivityManager)
            binder.requestNetwork(request, NetworkCapabilities.TRANSPORT_WIFI)
        }

        @Suppress("DEPRECATION")
        private fun enableConfiguration(ssid: String) {
            // Reuses a saved configuration with the quoted SSID, or else adds one. Without a
            // password the new configuration is open (KeyMgmt.NONE); with one it uses a pre-shared
            // key. addNetwork returns -1 when it fails.
            val netId = wifiManager.configuredNetworks
                ?.firstOrNull { it.SSID == quoted(ssid) }?.networkId
                ?: wifiManager.addNetwork(WifiConfiguration().apply {
                    SSID = quoted(ssid)
                    if (password.isNullOrEmpty()) {
                        allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE)
                    } else {
                        preSharedKey = quoted(password)
                    }
                })
            // No network id, or a refusal from enableNetwork, fails at once without any polling.
            if (netId == -1 || !wifiManager.enableNetwork(netId, true)) {
                listener.onFailure(WifiScanError.COULD_NOT_CONNECT, -1)
                return
            }
            // After reconnect the deadline is 30 s away.
            wifiManager.reconnect()
            val deadline = System.currentTimeMillis() + CONNECT_TIMEOUT_MS
            // The first check runs as soon as the handler takes the post, and later checks run
            // every 500 ms. For example, with a link up at 1.2 s, checks at 0, 0.5 and 1.0 s miss
            // and the one at 1.5 s reports success.
            handler.post(object : Runnable {
                override fun run() {
                    when {
                        isConnectedTo(ssid) -> listener.onSuccess(findScanResult(ssid))
                        // On timeout, TIMEOUT_OCCURRED is reported and polling stops; the saved
                        // configuration is not removed.
                        System.currentTimeMillis() >= deadline ->
                            listener.onFailure(WifiScanError.TIMEOUT_OCCURRED, -1)
                        else -> handler.postDelayed(this, CHECK_INTERVAL_MS)
                    }
                }
            })
        }
    }

    @Suppress("DEPRECATION")
    private fun isConnectedTo(ssid: String): Boolean {
        val info = wifiManager.connectionInfo ?: return false
        // A networkId of -1 fails the check even when the SSID text matches.
        return info.ssid == quoted(ssid) && info.networkId != -1
    }

    /** Scan results, or null when they cannot be read (no location permission). */
    private fun scanResults(): MutableList<ScanResult>? = try {
        wifiManager.scanResults
    } catch (e: SecurityException) {
        null
    }

    /**
     * ScanResult.SSID is compared unquoted, while connectionInfo's SSID is compared in quoted form
     * in isConnectedTo.
     */
    private fun findScanResult(ssid: String): ScanResult? =
        scanResults()?.firstOrNull { it.SSID == ssid }

    /**
     * Wraps text in double quotes, the form that WifiConfiguration SSID and preSharedKey values
     * and the WifiInfo SSID of a named network use.
     */
    private fun quoted(text: String) = "\"" + text + "\""

    companion object {
        /** How long a pre-Android-10 connection may take before it counts as failed. */
        private const val CONNECT_TIMEOUT_MS = 30_000L
        private const val CHECK_INTERVAL_MS = 500L

        /**
         * A synchronized lazy, so concurrent first calls still build a single instance, from
         * BaseUtils.getContext().
         */
        private val sharedInstance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            WifiController(BaseUtils.getContext())
        }

        @JvmStatic
        fun getInstance(): WifiController = sharedInstance
    }
}
