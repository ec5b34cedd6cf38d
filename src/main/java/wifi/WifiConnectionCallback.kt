/*
 * Callback reporting whether a wifi connection attempt succeeded or failed, with a reason.
 */
package wifi

interface WifiConnectionCallback {
    fun onConnected()
    fun onConnectionError(error: WifiScanError)
}
