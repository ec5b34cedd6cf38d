/*
 * Keeps one process-wide ConnectivityManager and network callback so that a network can be
 * requested, the process bound to it, and later unbound and unregistered. register must come
 * first; until then the manager is null and the other calls only change flags.
 */
package wifi

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkRequest
import android.os.Build
import androidx.annotation.RequiresApi

@RequiresApi(Build.VERSION_CODES.Q)
class NetworkBinder private constructor() {
    private var bound = false
    private var registered = false
    private var connectivityManager: ConnectivityManager? = null
    private var networkCallback: ConnectivityManager.NetworkCallback? = null

    fun register(
        networkCallback: ConnectivityManager.NetworkCallback,
        connectivityManager: ConnectivityManager) {
        this.networkCallback = networkCallback
        this.connectivityManager = connectivityManager
        registered = true
    }

    fun bindToNetwork(network: Network) {
        connectivityManager?.bindProcessToNetwork(network)
        bound = true
    }

    fun unregister() {
        if (networkCallback != null) {
            connectivityManager?.unregisterNetworkCallback(networkCallback!!)
            // Dropping the callback makes later requestNetwork calls do nothing until register
            // runs again.
            networkCallback = null
        }
        registered = false
    }

    fun requestNetwork(networkRequest: NetworkRequest, type: Int) {
        if (networkCallback != null) {
            connectivityManager?.requestNetwork(networkRequest, networkCallback!!)
        }
    }

    fun unbindNetwork() {
        connectivityManager?.bindProcessToNetwork(null)
        bound = false
    }

    companion object {
        /**
         * Synchronized lazy builds the single instance once, even under concurrent first access.
         */
        val instance by lazy (LazyThreadSafetyMode.SYNCHRONIZED) {NetworkBinder()}
    }
}
