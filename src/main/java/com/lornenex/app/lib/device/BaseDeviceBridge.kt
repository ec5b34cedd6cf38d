package com.lornenex.app.lib.device

import reactive.Single
import com.lornenex.app.lib.device.manager.IFileManager
import com.lornenex.app.lib.device.module.AppState
import com.lornenex.app.lib.device.module.CmdMode
import com.lornenex.app.lib.device.module.CommonInfo
import com.lornenex.app.lib.device.module.DeviceInfo
import com.lornenex.app.lib.device.module.DeviceSettingItemInfo
import com.lornenex.app.lib.device.module.DeviceVersionInfo
import com.lornenex.app.lib.device.module.DeviceWiFiInfo
import com.lornenex.app.lib.device.module.DiskInfo
import com.lornenex.app.lib.device.module.FWVersionInfo
import com.lornenex.app.lib.device.module.MenuModuleList
import com.lornenex.app.lib.device.module.PreviewVideoUrlInfo
import com.lornenex.app.lib.device.module.RecordState
import com.lornenex.app.lib.device.module.SdCardInfo
import com.lornenex.app.lib.device.module.VoltageInfo
import com.lornenex.app.lib.device.module.WiFiMenuInfo

/**
 * Implementations must also provide every IFileManager operation, because this interface extends
 * it.
 */
interface BaseDeviceBridge : IFileManager {

    fun requireTcp(): Single<Int>

    fun getMenuList(): Single<MenuModuleList>

    fun getSettingInfoList(): Single<WiFiMenuInfo>

    /**
     * Only this variant takes isReset; getFWVersionByCache takes no flag.
     */
    fun getFWVersion(isReset: Boolean): Single<FWVersionInfo>

    fun getFWVersionByCache(): Single<FWVersionInfo>

    fun getDeviceWiFiInfo(isReset: Boolean): Single<DeviceWiFiInfo>

    /**
     * Unlike getDeviceWiFiInfo, this returns synchronously without a Single, so callers must
     * handle a null result when no value is available.
     */
    fun getDeviceWiFiInfoByCache(): DeviceWiFiInfo?


    fun syncDate(
        isAuto: Boolean = true, date: String = "", time: String = ""
    ): Single<CommonInfo>

    /**
     * This is the synchronous, nullable counterpart of getSdInfo; check for null before use.
     */
    fun getSdCardInfo(): SdCardInfo?

    fun getSdInfo(): Single<SdCardInfo>

    fun changeDisk(targetDisk: Int): Single<DiskInfo>

    fun disconnectWiFi(): Single<CommonInfo>

    fun refreshBatteryVoltage(): Single<VoltageInfo>

    fun changeMode(mode: CmdMode): Single<CommonInfo>

    fun setBitrateAdjust(isEnable: Boolean): Single<CommonInfo>

    fun getCameraNum(): Single<CommonInfo>

    fun timerHeartBeatData(): Single<CommonInfo>

    fun getGPSInfo(): Single<List<Int>>

    fun getSdCardStatus(): Single<CommonInfo>

    fun deviceTakePicture(): Single<CommonInfo>

    fun changePip(): Single<CommonInfo>

    fun setCurCameraPip(curPipStyle: String, pip: Int): Single<CommonInfo>

    fun getCameraMul(): Single<Boolean>

    fun setAppState(state: AppState): Single<CommonInfo>

    fun getPlateNumber(): Single<CommonInfo>

    fun getCurMode(): Single<CommonInfo>

    fun setRecordState(state: RecordState): Single<CommonInfo>

    fun formatSd(par: String): Single<CommonInfo>

    fun resetFactory(par: String): Single<CommonInfo>

    fun startLivePreview(): Single<CommonInfo>

    fun stopLivePreview(): Single<CommonInfo>

    fun deviceKeepAlive(par: Int): Single<CommonInfo>

    fun changeUploadOTA(state: Int): Single<Int>

    /**
     * 获取设置信息
     */
    fun getDeviceSettingInfo(): Single<Map<String, String>>

    /**
     * The parameter has the same Map<String, String> type that getDeviceSettingInfo emits, so the
     * two calls can be chained, the first feeding the second.
     */
    fun getDeviceSettingList(info: Map<String, String>): Single<List<DeviceSettingItemInfo>>

    /**
     *  Sets the current setting item value
     */
    fun deviceSetting(cmd: String, par: String, value: String): Single<CommonInfo>

    fun getSupportCmdList(): Single<String>

    fun deviceRestart(): Single<CommonInfo>

    fun deviceSetPwd(password: String): Single<CommonInfo>

    fun getLiveUrl(): Single<PreviewVideoUrlInfo>

    fun deviceWiFiRestart(): Single<CommonInfo>

    fun setRecordButtonEnable(): Single<Long>

    fun getRecTime(): Single<Int>

    fun checkNetwork(): Single<Boolean>

    fun setDeviceSSID(ssid: String): Single<CommonInfo>

    fun checkNetworkAvailable(): Single<Boolean>

    fun syncMobileLanguage(): Single<CommonInfo>

    fun onDeviceLastConnect(): Single<String>

    fun getDeviceList(): Single<List<DeviceInfo>>

    fun removeDevice(ssid: String, mac: String): Single<DeviceInfo>

    /**
     * This emits a DeviceWiFiInfo, so the result can be chained into later steps in the same
     * Single pipeline.
     */
    fun updateDeviceWiFiInfoCache(mDeviceWiFiInfo: DeviceWiFiInfo): Single<DeviceWiFiInfo>

    fun getRemoteVersionInfo(): Single<DeviceVersionInfo>

    fun getLocalVersionInfo(): Single<DeviceVersionInfo>

    fun appAuth(): Single<String>

    fun getWiFiInfoBySsid(ssid: String): Single<DeviceWiFiInfo>

    fun getMovieBy6001(): Single<String>

    fun deviceAuth(): Single<Int>

    fun checkAppState(): Single<Unit>

    /**
     * This is a plain Boolean query, not a Single, so it can be checked without subscribing.
     */
    fun isRunning(): Boolean

    fun onSocketStart(): Single<Boolean>

    fun onSocketMessage(): Single<CommonInfo>

    /**
     * Unlike onSocketStart and onSocketMessage, this returns nothing and runs synchronously, so
     * there is no Single to subscribe to or wait on.
     */
    fun onSocketStop()

    fun clearException()

    fun reportError()

    /**
     * The parameter is nullable, so implementations must accept a null throwable.
     */
    fun saveError(throwable: Throwable?)

}
