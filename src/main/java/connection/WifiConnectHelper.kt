/*
 * Finds the saved configuration of a scanned network and switches to it; null arguments or an
 * unsaved network do nothing.
 */
package connection

import android.annotation.SuppressLint
import android.net.wifi.ScanResult
import android.net.wifi.WifiManager

/** Joining a scanned network through its saved configuration (before Android 10). */
@SuppressLint("MissingPermission")
@Suppress("DEPRECATION")
object WifiConnectHelper {
    fun connectToScanResult(wifiManager: WifiManager?, scanResult: ScanResult?) {
        if (wifiManager == null || scanResult == null) return
        val config = wifiManager.configuredNetworks
            ?.firstOrNull { it.SSID == "\"" + scanResult.SSID + "\"" } ?: return
        wifiManager.enableNetwork(config.networkId, true)
        wifiManager.reconnect()
    }

    /**
     * A network id of -1 means no network is joined.
     */
    fun isWifiConnected(wifiManager: WifiManager?): Boolean =
        (wifiManager?.connectionInfo?.networkId ?: -1) != -1
}
