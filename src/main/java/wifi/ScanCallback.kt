/*
 * Callback contract for a wifi scan: each result, failures with a code, and stopping.
 */
package wifi

import android.net.wifi.ScanResult

interface ScanCallback {
    fun onScanResult(scanResult: ScanResult?)

    fun onScanError(error: WifiScanError, errorCode: Int)

    fun onScanStopped()
}
