/*
 * Declares the contract for a connected device: queries and commands covering mode, recording,
 * live preview, SD card, Wi-Fi, firmware, settings, authentication and socket life cycle, plus the
 * file operations inherited from IFileManager. Most members return an RxJava Observable, so
 * callers combine them in reactive chains and get results or errors only by subscribing. A few
 * members are plain synchronous calls instead: cached Wi-Fi and SD card reads, the running check,
 * socket stop and the error hooks. The interface keeps no state of its own, so any cached data
 * lives in the implementations.
 */
package com.lornenex.app.lib.device

import io.reactivex.rxjava3.core.Observable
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
 * Because this extends IFileManager, every implementation must also provide that interface's
 * members, so one bridge object handles both device control and file access.
 */
interface BaseDeviceBridge : IFileManager {

    fun requireTcp(): Observable<Int>

    fun getMenuList(): Observable<MenuModuleList>

    fun getSettingInfoList(): Observable<WiFiMenuInfo>

    fun getFWVersion(isReset: Boolean): Observable<FWVersionInfo>

    /**
     * Unlike getFWVersion, this takes no isReset flag, but it still returns an Observable, so
     * callers must subscribe to it just as they do for the fresh query.
     */
    fun getFWVersionByCache(): Observable<FWVersionInfo>

    fun getDeviceWiFiInfo(isReset: Boolean): Observable<DeviceWiFiInfo>

    /**
     * Unlike getDeviceWiFiInfo, this returns synchronously without an Observable, so callers must
     * handle a null result when no value is available.
     */
    fun getDeviceWiFiInfoByCache(): DeviceWiFiInfo?


    fun syncDate(
        isAuto: Boolean = true, date: String = "", time: String = ""
    ): Observable<CommonInfo>

    /**
     * This is the synchronous, nullable counterpart of getSdInfo, so callers must handle a null
     * result.
     */
    fun getSdCardInfo(): SdCardInfo?

    fun getSdInfo(): Observable<SdCardInfo>

    fun changeDisk(targetDisk: Int): Observable<DiskInfo>

    fun disconnectWiFi(): Observable<CommonInfo>

    fun refreshBatteryVoltage(): Observable<VoltageInfo>

    fun changeMode(mode: CmdMode): Observable<CommonInfo>

    fun setBitrateAdjust(isEnable: Boolean): Observable<CommonInfo>

    fun getCameraNum(): Observable<CommonInfo>

    fun timerHeartBeatData(): Observable<CommonInfo>

    fun getGPSInfo(): Observable<List<Int>>

    fun getSdCardStatus(): Observable<CommonInfo>

    fun deviceTakePicture(): Observable<CommonInfo>

    fun changePip(): Observable<CommonInfo>

    fun setCurCameraPip(curPipStyle: String, pip: Int): Observable<CommonInfo>

    fun getCameraMul(): Observable<Boolean>

    fun setAppState(state: AppState): Observable<CommonInfo>

    fun getPlateNumber(): Observable<CommonInfo>

    fun getCurMode(): Observable<CommonInfo>

    fun setRecordState(state: RecordState): Observable<CommonInfo>

    fun formatSd(par: String): Observable<CommonInfo>

    fun resetFactory(par: String): Observable<CommonInfo>

    fun startLivePreview(): Observable<CommonInfo>

    fun stopLivePreview(): Observable<CommonInfo>

    fun deviceKeepAlive(par: Int): Observable<CommonInfo>

    fun changeUploadOTA(state: Int): Observable<Int>

    /**
     * 获取设置信息
     */
    fun getDeviceSettingInfo(): Observable<MutableMap<String, String>>

    /**
     * The info parameter has the same string-to-string map type that getDeviceSettingInfo emits,
     * so that map can be passed straight in to build the item list.
     */
    fun getDeviceSettingList(info: Map<String, String>): Observable<List<DeviceSettingItemInfo>>

    /**
     *  Sets the current setting item value
     */
    fun deviceSetting(cmd: String, par: String, value: String): Observable<CommonInfo>

    fun getSupportCmdList(): Observable<String>

    fun deviceRestart(): Observable<CommonInfo>

    fun deviceSetPwd(password: String): Observable<CommonInfo>

    fun getLiveUrl(): Observable<PreviewVideoUrlInfo>

    fun deviceWiFiRestart(): Observable<CommonInfo>

    /**
     * This emits a Long, unlike the other commands, which emit CommonInfo, so it cannot be merged
     * with them without mapping.
     */
    fun setRecordButtonEnable(): Observable<Long>

    fun getRecTime(): Observable<Int>

    fun checkNetwork(): Observable<Boolean>

    fun setDeviceSSID(ssid: String): Observable<CommonInfo>

    fun checkNetworkAvailable(): Observable<Boolean>

    fun syncMobileLanguage(): Observable<CommonInfo>

    fun onDeviceLastConnect(): Observable<String>

    fun getDeviceList(): Observable<List<DeviceInfo>>

    /**
     * The device to remove is identified by both ssid and mac, and the result is emitted as a
     * DeviceInfo rather than a CommonInfo.
     */
    fun removeDevice(ssid: String, mac: String): Observable<DeviceInfo>

    /**
     * This emits a DeviceWiFiInfo, so the result can be chained into later steps in the same
     * Observable pipeline.
     */
    fun updateDeviceWiFiInfoCache(mDeviceWiFiInfo: DeviceWiFiInfo): Observable<DeviceWiFiInfo>

    fun getRemoteVersionInfo(): Observable<DeviceVersionInfo>

    fun getLocalVersionInfo(): Observable<DeviceVersionInfo>

    fun appAuth(): Observable<String>

    fun getWiFiInfoBySsid(ssid: String): Observable<DeviceWiFiInfo>

    fun getMovieBy6001(): Observable<String>

    fun deviceAuth(): Observable<Int>

    /**
     * This emits Unit, so subscribers learn only whether the check completed or failed, not any
     * value.
     */
    fun checkAppState(): Observable<Unit>

    /**
     * This is a plain Boolean query, not an Observable, so it can be checked without subscribing.
     */
    fun isRunning(): Boolean

    fun onSocketStart(): Observable<Boolean>

    fun onSocketMessage(): Observable<CommonInfo>

    /**
     * Unlike onSocketStart and onSocketMessage, this returns nothing and runs synchronously, so
     * there is no Observable to subscribe to or wait on.
     */
    fun onSocketStop()

    fun clearException()

    fun reportError()

    /**
     * The parameter is a nullable Throwable, so implementations must accept a null argument.
     */
    fun saveError(throwable: Throwable?)

}
