/*
 * Declares the device command contract: settings, Wi-Fi and SSID, recording and mode, date and
 * language sync, card format and info, file lists and deletion, firmware upload, live preview and
 * raw sends, mostly as Observables of parsed replies. DeviceSettingCommands extends it with
 * setting-list calls. Because the defaults below sit on the interface, every implementation shares
 * them, and callers may omit those arguments whatever class they hold.
 */
package com.lornenex.app.lib.novatek.control.impl.cmd

import io.reactivex.rxjava3.core.Observable

import android.os.Handler

import com.lornenex.app.lib.device.module.AppState
import com.lornenex.app.lib.device.module.CmdMode
import com.lornenex.app.lib.device.module.CommonInfo
import com.lornenex.app.lib.device.module.DeviceGPSFileInfo
import com.lornenex.app.lib.device.module.DeviceInfo
import com.lornenex.app.lib.device.module.DeviceWiFiInfo
import com.lornenex.app.lib.device.module.DiskInfo
import com.lornenex.app.lib.device.module.DvrFileListInfo
import com.lornenex.app.lib.device.module.FWVersionInfo
import com.lornenex.app.lib.device.module.MenuModuleList
import com.lornenex.app.lib.device.module.PreviewVideoUrlInfo
import com.lornenex.app.lib.device.module.RecordState
import com.lornenex.app.lib.device.module.SdCardInfo
import com.lornenex.app.lib.device.module.TFCardInfo
import com.lornenex.app.lib.device.module.VoltageInfo
import com.lornenex.app.lib.device.module.WiFiMenuInfo

import java.io.File

/**
 * Command set for the device; nearly every call returns an Observable of the parsed device reply, and
 * only the ByCache getters, reportError, saveError and clearException return directly.
 */
interface DeviceCommands {

    fun refreshBatteryVoltage(): Observable<VoltageInfo>

    /**
     * Returns the value directly and may be null; getDeviceWiFiInfo and updateDeviceWiFiInfoCache
     * are the Observable-based calls for the same type, and getSdCardInfo and getDeviceInfoByCache
     * below follow the same nullable, direct style.
     */
    fun getDeviceWiFiInfoByCache(): DeviceWiFiInfo?

    fun getSdCardInfo():  SdCardInfo?

    fun getDeviceInfoByCache(): DeviceInfo?

    fun getDeviceSettingInfo():Observable<MutableMap<String, String>>

    fun sendExtra(): Observable<CommonInfo>

    fun requestInfo(): Observable<CommonInfo>

    fun requestInfoFor(parameter: String): Observable<CommonInfo>

    fun stopLivePreview(): Observable<CommonInfo>

    fun changeMode(mode: CmdMode): Observable<CommonInfo>

    fun setAppState(state: AppState): Observable<CommonInfo>

    /**
     * Kotlin forbids overrides from redeclaring default values, so every implementation receives
     * isAuto = true and the empty date and time whenever a caller leaves them out.
     */
    fun syncDate(
        isAuto: Boolean = true,
        date: String = "",
        time: String = ""
    ): Observable<CommonInfo>

    fun syncMobileLanguage(): Observable<CommonInfo>

    fun requestStatus(): Observable<CommonInfo>

    fun deviceWiFiRestart(): Observable<CommonInfo>

    fun deviceRestart(): Observable<CommonInfo>

    /**
     * A call with no argument passes isEnable = true, so turning the adjustment off always needs
     * an explicit false.
     */
    fun setBitrateAdjust(isEnable: Boolean = true): Observable<CommonInfo>

    fun deviceTakePicture(): Observable<CommonInfo>

    fun changePip(): Observable<CommonInfo>

    fun setCurCameraPip(curPipStyle: String, pip: Int): Observable<CommonInfo>

    fun setDeviceSSID(ssid: String): Observable<CommonInfo>

    /**
     * Only str has a default, so cmd and par must be given on every call.
     */
    fun deviceSetting(cmd: String, par: String, str: String = ""): Observable<CommonInfo>

    fun getMenuList(): Observable<MenuModuleList>


    fun deviceSetPwd(str:String): Observable<CommonInfo>

    fun getDeviceWiFiInfo(isReset:Boolean): Observable<DeviceWiFiInfo>

    fun getSdCardStatus(): Observable<CommonInfo>

    fun fetchDeviceInfo(isReset:Boolean): Observable<DeviceInfo>

    fun getFWVersion(isReset:Boolean): Observable<FWVersionInfo>

    /**
     * Although named ByCache, this one is wrapped in an Observable, unlike
     * getDeviceWiFiInfoByCache and getDeviceInfoByCache, so nothing is returned until it is
     * subscribed.
     */
    fun getFWVersionByCache(): Observable<FWVersionInfo>

    fun getRemotePhotoFileList(): Observable<DvrFileListInfo>

    fun getFileList(begin: Int, end: Int): Observable<DvrFileListInfo>

    fun setRecordState(state: RecordState): Observable<CommonInfo>

    fun disconnectWiFi(): Observable<CommonInfo>

    fun checkAppState(): Observable<Unit>

    fun getCurMode(): Observable<CommonInfo>

    fun getSdInfo(): Observable<SdCardInfo>

    fun getFileContent(fileName:String): Observable<String>

    /**
     * par defaults to the string "1", the same default resetFactory declares below; pass another
     * value explicitly to change it.
     */
    fun formatSd(par:String="1"): Observable<CommonInfo>

    fun getPlateNumber(): Observable<CommonInfo>

    fun requireTcp(): Observable<Int>

    fun startLivePreview(): Observable<CommonInfo>

    fun updateDeviceWiFiInfoCache(mDeviceWiFiInfo: DeviceWiFiInfo):Observable<DeviceWiFiInfo>

    fun getSettingInfoList(): Observable<WiFiMenuInfo>

    fun isSupportLock(): Observable<Boolean>

    fun setRecordButtonEnable(): Observable<Long>

    fun uploadFile( file: File, handler: Handler): Observable<Boolean>

    /**
     * A call with no argument selects disk 0.
     */
    fun changeDisk(targetDisk: Int=0): Observable<DiskInfo>

    fun getRecTime(): Observable<Int>

    fun changeUploadOTA(state: Int): Observable<Int>

    fun sendRaw(dataSource: String): Observable<CommonInfo>

    /**
     * Deletes one file on the card by its full path; a Status other than "0" (the camera refuses a
     * locked file) fails with RemoteFileDelException.
     */
    fun deleteFile(dataSource: String): Observable<CommonInfo>

    fun getLatestResult(): Observable<String>

    /**
     * These three return Unit and act at the call, outside any Observable chain; saveError also
     * accepts a null throwable.
     */
    fun reportError()

    fun saveError(throwable: Throwable?)

    fun clearException()

    fun getLiveUrl(): Observable<PreviewVideoUrlInfo>

    fun getSettingStatus(): Observable<String>

    fun getMovieBy6001(): Observable<String>

    fun getGPSInfo(): Observable<List<Int>>

    fun getGpsFileInfo(): Observable<DeviceGPSFileInfo>

    fun getFileCount(): Observable<Int>

    fun resetFactory(par:String="1"): Observable<CommonInfo>

    fun getDvrFileList(): Observable<DvrFileListInfo>

    fun getParkingFile(): Observable<DvrFileListInfo>

    fun getTfCardInfo(): Observable<TFCardInfo>

    fun sendData(dataSource: String): Observable<CommonInfo>

    fun getCameraNum(): Observable<CommonInfo>

    fun deviceKeepAlive(par:Int): Observable<CommonInfo>

    fun getCameraMul(): Observable<Boolean>

    /**
     * Completes without an item when no Wi-Fi info matches the ssid.
     */
    fun getWiFiInfoBySsid(ssid:String): Observable<DeviceWiFiInfo>

}
