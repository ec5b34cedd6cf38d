/*
 * Single-callback interface; WifiController calls it once per ScanTask.start.
 */
package wifi

import android.net.wifi.ScanResult

/**
 * Receives the networks found by WifiController.scan(...).start(); null when they could not be read.
 */
interface WifiScanListener {
    fun onWifiResults(list: MutableList<ScanResult>?)
}
