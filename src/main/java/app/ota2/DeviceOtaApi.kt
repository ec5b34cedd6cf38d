package app.ota2

import a6.i0_2
import com.lornenex.app.lib.device.module.DeviceWiFiInfo
import com.lornenex.pro.dvr.vantrue.bean.DeviceInfoBean
import com.lornenex.pro.dvr.vantrue.bean.OTAUpdateLog
import com.lornenex.pro.dvr.vantrue.bean.OTAVersionInfo
import com.lornenex.pro.dvr.vantrue.bean.UpgradeResult

/**
 * 设备升级信息接口
 */
interface DeviceOtaApi {
    fun getOtaVersion(): i0_2<OTAVersionInfo>
    /**
     * Checks the OTA version against the given device info instead of reading it from the device.
     */
    fun checkOtaVersion(deviceInfo: DeviceInfoBean): i0_2<OTAVersionInfo>
    fun cancelUpgrade()
    /**
     * Null when no WiFi info is available.
     */
    fun getWifiInfo(): DeviceWiFiInfo?
    fun getUpgradeResult(): i0_2<UpgradeResult>

    /**
     * Null when no update log is found.
     */
    fun getUpdateLog(): OTAUpdateLog?

    fun isSsidConnected(ssid: String): i0_2<Boolean>
}
