package com.lornenex.app.lib.novatek.control.impl.cmd

import a6.i0_2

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

import m7.l2_2

/**
 * Command set for the device; nearly every call returns an i0_2 of the parsed device reply, and
 * only the ByCache getters, reportError, saveError and clearException return directly.
 */
interface DeviceCommands {

    fun refreshBatteryVoltage(): i0_2<VoltageInfo>

    /**
     * Returns the cached value synchronously, or null when nothing is cached yet.
     */
    fun getDeviceWiFiInfoByCache(): DeviceWiFiInfo?

    fun getSdCardInfo():  SdCardInfo?

    fun getDeviceInfoByCache(): DeviceInfo?

    fun getDeviceSettingInfo():i0_2<MutableMap<String, String>>

    fun sendExtra(): i0_2<CommonInfo>

    fun requestInfo(): i0_2<CommonInfo>

    fun requestInfoFor(parameter: String): i0_2<CommonInfo>

    fun stopLivePreview(): i0_2<CommonInfo>

    fun changeMode(mode: CmdMode): i0_2<CommonInfo>

    fun setAppState(state: AppState): i0_2<CommonInfo>

    /**
     * With the defaults (isAuto true, empty date and time) the caller supplies no date or time of
     * its own.
     */
    fun syncDate(
        isAuto: Boolean = true,
        date: String = "",
        time: String = ""
    ): i0_2<CommonInfo>

    fun syncMobileLanguage(): i0_2<CommonInfo>

    fun requestStatus(): i0_2<CommonInfo>

    fun deviceWiFiRestart(): i0_2<CommonInfo>

    fun deviceRestart(): i0_2<CommonInfo>

    /**
     * Defaults to enabling bitrate adjustment when called with no argument.
     */
    fun setBitrateAdjust(isEnable: Boolean = true): i0_2<CommonInfo>

    fun deviceTakePicture(): i0_2<CommonInfo>

    fun changePip(): i0_2<CommonInfo>

    fun setCurCameraPip(curPipStyle: String, pip: Int): i0_2<CommonInfo>

    fun setDeviceSSID(ssid: String): i0_2<CommonInfo>

    /**
     * The str argument defaults to empty, so two-argument calls send only cmd and par.
     */
    fun deviceSetting(cmd: String, par: String, str: String = ""): i0_2<CommonInfo>

    fun getMenuList(): i0_2<MenuModuleList>


    fun deviceSetPwd(str:String): i0_2<CommonInfo>

    /**
     * isReset asks for a fresh value instead of a reused one, as in fetchDeviceInfo and
     * getFWVersion.
     */
    fun getDeviceWiFiInfo(isReset:Boolean): i0_2<DeviceWiFiInfo>

    fun getSdCardStatus(): i0_2<CommonInfo>

    fun fetchDeviceInfo(isReset:Boolean): i0_2<DeviceInfo>

    fun getFWVersion(isReset:Boolean): i0_2<FWVersionInfo>

    fun getFWVersionByCache(): i0_2<FWVersionInfo>

    fun getRemotePhotoFileList(): i0_2<DvrFileListInfo>

    /**
     * Requests the file list between the begin and end positions.
     */
    fun getFileList(begin: Int, end: Int): i0_2<DvrFileListInfo>

    fun setRecordState(state: RecordState): i0_2<CommonInfo>

    fun disconnectWiFi(): i0_2<CommonInfo>

    fun checkAppState(): i0_2<l2_2>

    fun getCurMode(): i0_2<CommonInfo>

    fun getSdInfo(): i0_2<SdCardInfo>

    fun getFileContent(fileName:String): i0_2<String>

    /**
     * par defaults to "1"; resetFactory uses the same default.
     */
    fun formatSd(par:String="1"): i0_2<CommonInfo>

    fun getPlateNumber(): i0_2<CommonInfo>

    fun requireTcp(): i0_2<Int>

    fun startLivePreview(): i0_2<CommonInfo>

    /**
     * Replaces the cached Wi-Fi info that getDeviceWiFiInfoByCache returns, and emits the stored
     * value.
     */
    fun updateDeviceWiFiInfoCache(mDeviceWiFiInfo: DeviceWiFiInfo):i0_2<DeviceWiFiInfo>

    fun getSettingInfoList(): i0_2<WiFiMenuInfo>

    fun isSupportLock(): i0_2<Boolean>

    fun setRecordButtonEnable(): i0_2<Long>

    fun uploadFile( file: File, handler: Handler): i0_2<Boolean>

    /**
     * targetDisk defaults to 0.
     */
    fun changeDisk(targetDisk: Int=0): i0_2<DiskInfo>

    fun getRecTime(): i0_2<Int>

    fun changeUploadOTA(state: Int): i0_2<Int>

    fun sendRaw(dataSource: String): i0_2<CommonInfo>

    fun getLatestResult(): i0_2<String>

    fun reportError()

    /**
     * A null throwable is accepted.
     */
    fun saveError(throwable: Throwable?)

    fun clearException()

    fun getLiveUrl(): i0_2<PreviewVideoUrlInfo>

    fun getSettingStatus(): i0_2<String>

    fun getMovieBy6001(): i0_2<String>

    fun getGPSInfo(): i0_2<List<Int>>

    fun getGpsFileInfo(): i0_2<DeviceGPSFileInfo>

    fun getFileCount(): i0_2<Int>

    fun resetFactory(par:String="1"): i0_2<CommonInfo>

    fun getDvrFileList(): i0_2<DvrFileListInfo>

    fun getParkingFile(): i0_2<DvrFileListInfo>

    /**
     * The emitted TFCardInfo may be null.
     */
    fun getTfCardInfo(): i0_2<TFCardInfo?>

    fun sendData(dataSource: String): i0_2<CommonInfo>

    fun getCameraNum(): i0_2<CommonInfo>

    fun deviceKeepAlive(par:Int): i0_2<CommonInfo>

    fun getCameraMul(): i0_2<Boolean>

    /**
     * May emit null when no Wi-Fi info matches the ssid.
     */
    fun getWiFiInfoBySsid(ssid:String): i0_2<DeviceWiFiInfo?>

}
