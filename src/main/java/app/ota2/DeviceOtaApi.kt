/*
 * Declares the device-side OTA upgrade operations: reading and checking the firmware version,
 * cancelling an upgrade, reading the upgrade result, and checking whether a Wi-Fi SSID is
 * connected. Wi-Fi info and the update log may be null.
 */
package app.ota2

import io.reactivex.rxjava3.core.Observable
import com.lornenex.app.lib.device.module.DeviceWiFiInfo
import com.lornenex.pro.dvr.vantrue.bean.DeviceInfoBean
import com.lornenex.pro.dvr.vantrue.bean.OTAUpdateLog
import com.lornenex.pro.dvr.vantrue.bean.OTAVersionInfo
import com.lornenex.pro.dvr.vantrue.bean.UpgradeResult

/**
 * 设备升级信息接口
 */
interface DeviceOtaApi {
    fun getOtaVersion(): Observable<OTAVersionInfo>
    fun checkOtaVersion(deviceInfo: DeviceInfoBean): Observable<OTAVersionInfo>
    fun cancelUpgrade()
    fun getWifiInfo(): DeviceWiFiInfo?
    fun getUpgradeResult(): Observable<UpgradeResult>

    fun getUpdateLog(): OTAUpdateLog?

    fun isSsidConnected(ssid: String): Observable<Boolean>
}
