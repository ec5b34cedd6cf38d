package app.wifi.device

import a6.i0_2
import com.lornenex.pro.dvr.vantrue.mvp.connect.model.DeviceSeriesInfo
import com.lornenex.pro.dvr.vantrue.mvp.connect.model.ScanResultInfo

/**
 * Emits the scan results for the given device series.
 */
interface WiFiScanner {
    /**
     * 扫描WiFi
     */
    fun scanWiFi(scanType: Boolean, deviceInfo: DeviceSeriesInfo): i0_2<List<ScanResultInfo>>
}
