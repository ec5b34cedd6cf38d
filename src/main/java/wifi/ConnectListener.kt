/*
 * Callback interface for connection attempts. WifiController calls onConnecting at the start of
 * every attempt, even one that then fails at once for an empty SSID.
 */
package wifi

import android.net.wifi.ScanResult

/**
 * Outcome of WifiController.connect(...).start(): onConnecting when the attempt begins, then one of
 * onSuccess (with the network's scan result when it is known) or onFailure.
 */
interface ConnectListener {
    /**
     * scanResult is null when the last scan does not list the SSID or cannot be read.
     */
    fun onSuccess(scanResult: ScanResult?)

    /**
     * code is the platform's error code where one exists (WifiManager.ERROR_*), otherwise -1.
     */
    fun onFailure(errorCode: WifiScanError, code: Int)

    fun onConnecting()
}
