/*
 * Contract for scanning WiFi for one device series; the boolean scanType selects the scan mode,
 * and the result is a list of ScanResultInfo.
 */
package app.wifi.device

import io.reactivex.rxjava3.core.Observable
import com.lornenex.pro.dvr.vantrue.mvp.connect.model.DeviceSeriesInfo
import com.lornenex.pro.dvr.vantrue.mvp.connect.model.ScanResultInfo

interface WiFiScanner {
    /**
     * 扫描WiFi
     */
    fun scanWiFi(scanType: Boolean, deviceInfo: DeviceSeriesInfo): Observable<List<ScanResultInfo>>
}
