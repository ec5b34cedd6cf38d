/*
 * Schedules a delayed check of whether wifi is connected and reports success or a timeout to the
 * callback. connect stores the target scan result and posts one shared task, removing any pending
 * run first so that only the latest target is checked. Below Android Q the task itself tries the
 * connection before checking.
 */
package wifi

import android.net.wifi.ScanResult
import android.net.wifi.WifiManager
import android.util.Log
import compat.BuildCompat
import connection.DelayedTaskHandler
import connection.WifiConnectHelper

class WifiConnector(val wifiManager: WifiManager?, val handler: DelayedTaskHandler, private val wifiConnectionCallback: WifiConnectionCallback) {
    private val connectTaskLazy = lazy {
        // One task instance is reused, so removeTask in connect and cancelConnect matches the task
        // that was posted.
        ConnectCheckRunnable(this)
    }
    private val connectTask by connectTaskLazy
    var scanResult: ScanResult? = null
    private set

    class ConnectCheckRunnable(private val connector: WifiConnector) : Runnable {
        override fun run() {
            if (!BuildCompat.isQOrLater) {
                WifiConnectHelper.connectToScanResult(connector.wifiManager, connector.scanResult)
            }
            if (WifiConnectHelper.isWifiConnected(connector.wifiManager)) {
                connector.wifiConnectionCallback.onConnected()
            } else {
                Log.d("TAG", "run: ...............errorConnect")
                connector.wifiConnectionCallback.onConnectionError(WifiScanError.TIMEOUT_OCCURRED)
            }
            connector.handler.removeTask(this)
        }
    }

    fun connect(scanResult: ScanResult?, timeoutSeconds: Int) {
        handler.removeTask(connectTask)
        this.scanResult = scanResult
        handler.postTaskDelayed(connectTask, timeoutSeconds)
    }

    fun cancelConnect() {
        handler.removeTask(connectTask)
    }
}
