/*
 * Functional interface, so Kotlin callers can pass a lambda.
 */
package callback

/** Told by WifiStateReceiver when Wi-Fi has been switched on. */
fun interface WifiStateCallback {
    fun onWifiEnabled()
}
