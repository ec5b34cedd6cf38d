/*
 * Implements the base device-manager contract for one camera family by forwarding every call to
 * one of four helpers, each built lazily from the builder given to the constructor. Status,
 * recording, capture, mode and most info requests go to the DeviceCommands helper. Settings, OTA,
 * SSID and several state calls go to the DeviceSettingCommands helper, and socket start, stop,
 * listening and heartbeat go to the StreamCommands helper. File browsing, selection, download and
 * deletion go to the file-control helper. The manager holds no state of its own beyond these
 * helpers, so any cache, selection or connection state lives in them and is shared by everything
 * that uses one manager instance.
 */
package com.lornenex.app.lib.novatek.sunmu

import io.reactivex.rxjava3.core.Observable
import android.os.Handler
import com.lornenex.app.lib.device.manager.BaseDeviceManager
import com.lornenex.app.lib.device.module.AppState
import com.lornenex.app.lib.device.module.CmdMode
import com.lornenex.app.lib.device.module.CommonInfo
import com.lornenex.app.lib.device.module.DeviceFileInfo
import com.lornenex.app.lib.device.module.DeviceInfo
import com.lornenex.app.lib.device.module.DeviceWiFiInfo
import com.lornenex.app.lib.device.module.DiskInfo
import com.lornenex.app.lib.device.module.FWVersionInfo
import com.lornenex.app.lib.device.module.FolderInfo
import com.lornenex.app.lib.device.module.RecordState
import com.lornenex.app.lib.device.module.SdCardInfo
import com.lornenex.app.lib.device.module.SettingInfo
import com.lornenex.app.lib.device.module.VoltageInfo
import com.lornenex.app.lib.novatek.control.impl.cmd.DeviceCommands
import com.lornenex.app.lib.novatek.control.impl.cmd.DeviceSettingCommands
import com.lornenex.app.lib.novatek.control.impl.cmd.StreamCommands
import com.lornenex.app.lib.novatek.control.impl.cmd.TcpCommandClient
import com.lornenex.app.lib.novatek.control.impl.file.NovatekFileControl
import com.lordenor.lib.net.AbNetDelegate
import java.io.File
import java.util.ArrayList

/**
 * The builder may be null when the manager is built. No helper reads it until that helper is first
 * used, and then the !! in its lazy initializer throws NullPointerException.
 */
class SunMuManager(mBuilder: AbNetDelegate.Builder?) :
    BaseDeviceManager(mBuilder) {
    /**
     * Kotlin's default lazy mode is synchronized, so racing first calls still create just one
     * helper. Later calls reuse that instance and whatever cache it keeps, including the one the
     * deviceInfo property reads.
     */
    private val mDeviceInfo: DeviceCommands by lazy {
        SunMuDeviceActionImpl(mBuilder!!)
    }
    private val mDeviceAction: DeviceSettingCommands by lazy {
        DeviceSettingsRepository(mBuilder!!)
    }

    /**
     * This one instance holds the socket running flag: onSocketStop clears it, isRunning reads it
     * back and onSocketMessage listens through it.
     */
    private val mSocketImpl: StreamCommands by lazy {
        TcpCommandClient(mBuilder!!)
    }

    /**
     * Selection, list and download state used by all the file methods below lives in this single
     * helper.
     */
    private val mFileInfo: NovatekFileControl by lazy {
        NovatekFileInfoList(mBuilder!!)
    }

    /**
     * Both connect and disconnect go through the device-command helper: start uses sendExtra and
     * stop uses requestInfo. Each Observable is returned unchanged for the caller to subscribe to.
     */
    fun startConnect(): Observable<CommonInfo> {
        return mDeviceInfo.sendExtra()
    }

    fun stopConnect(): Observable<CommonInfo> {
        return mDeviceInfo.requestInfo()
    }

    override fun getWiFiInfoBySsid(ssid: String): Observable<DeviceWiFiInfo> {
        return mDeviceAction.getWiFiInfoBySsid(ssid)
    }

    /**
     * Reads only the helper's cache rather than issuing a request, so it is null whenever that
     * cache holds nothing.
     */
    val deviceInfo: DeviceInfo?
        get() = mDeviceInfo.getDeviceInfoByCache()

    override fun startLivePreview() = mDeviceInfo.startLivePreview()
    override fun stopLivePreview() = mDeviceInfo.stopLivePreview()

    /**
     * 心跳连接
     */
    override fun timerHeartBeatData(): Observable<CommonInfo> {
        // Sent through the same TCP helper that onSocketStart connects, so it shares that helper's
        // socket state.
        return mSocketImpl.sendHeartbeat()
    }

    override fun onSocketStart(): Observable<Boolean> {
        return mSocketImpl.connectSocket()
    }

    /**
     * Only clears the running flag on the TCP helper and returns nothing.
     */
    override fun onSocketStop() {
        mSocketImpl.setRunning(false)
    }

    override fun isRunning(): Boolean = mSocketImpl.isRunning()

    override fun requireTcp() = mDeviceInfo.requireTcp()
    override fun deviceSetting(cmd: String, par: String, str: String) =
        mDeviceInfo.deviceSetting(cmd, par, str)

    override fun deviceWiFiRestart() = mDeviceInfo.deviceWiFiRestart()

    override fun setDeviceSSID(ssid: String) = mDeviceAction.setDeviceSSID(ssid)

    override fun changeDisk(targetDisk: Int) = mDeviceInfo.changeDisk(targetDisk)

    /**
     * Only isAuto is forwarded. The date and time strings are accepted but not passed on.
     */
    override fun syncDate(isAuto: Boolean, date: String, time: String) =
        mDeviceInfo.syncDate(isAuto)

    override fun setRecordButtonEnable() = mDeviceInfo.setRecordButtonEnable()
    override fun getSettingInfoList() = mDeviceInfo.getSettingInfoList()
    override fun setBitrateAdjust(isEnable: Boolean) = mDeviceInfo.setBitrateAdjust(isEnable)
    override fun setRecordState(state: RecordState) = mDeviceInfo.setRecordState(state)
    override fun getRecTime() = mDeviceInfo.getRecTime()

    override fun deviceTakePicture() = mDeviceInfo.deviceTakePicture()
    /**
     * Keep-alive goes to the settings helper, while the timed heartbeat above goes to the TCP
     * helper.
     */
    override fun deviceKeepAlive(par: Int) = mDeviceAction.deviceKeepAlive(par)
    override fun getSdCardStatus() = mDeviceInfo.getSdCardStatus()
    override fun formatSd(par: String) = mDeviceInfo.formatSd(par)
    override fun syncMobileLanguage() = mDeviceAction.syncMobileLanguage()
    override fun deviceRestart() = mDeviceAction.deviceRestart()
    override fun getMovieBy6001(): Observable<String> = mDeviceAction.getMovieBy6001()
    override fun resetFactory(par: String) = mDeviceInfo.resetFactory(par)
    override fun getLiveUrl() = mDeviceInfo.getLiveUrl()
    override fun refreshBatteryVoltage(): Observable<VoltageInfo> = mDeviceAction.refreshBatteryVoltage()
    override fun getSdInfo(): Observable<SdCardInfo> = mDeviceInfo.getSdInfo()
    override fun saveError(e1: Throwable?) = mDeviceInfo.saveError(e1)
    /**
     * The supported-command list comes from getSettingStatus, so it is whatever that status call
     * produces.
     */
    override fun getSupportCmdList() = mDeviceInfo.getSettingStatus()

    override fun getPlateNumber() = mDeviceAction.getPlateNumber()
    /**
     * Returns the raw settings stream unchanged. Picking the sound value out of it is left to the
     * caller.
     */
    fun getSoundEnable() = mDeviceAction.getSettingsRaw()

    override fun getRemotePhotoFileList(): Observable<Long> = mFileInfo.getRemotePhotoFileList()
    /**
     * The page number is passed as is to preloadFile. getCacheFileListByPage below reads pages
     * from the same helper.
     */
    override fun preloadFileListByPage(currentPage: Int) = mFileInfo.preloadFile(currentPage)
    override fun getCacheFileListByPage(fileType: Int, currentPage: Int) =
        mFileInfo.getCacheFileListByPage(fileType, currentPage)

    override fun getThumbnailPath(topIndexFileInfo: DeviceFileInfo, bottomIndexFileInfo: DeviceFileInfo) =
        mFileInfo.getThumbnailPath(topIndexFileInfo, bottomIndexFileInfo)

    override fun getFilePath(videoPath: String, fileName: String) =
        mFileInfo.getFilePath(videoPath, fileName)

    override fun addDownloadTask(info: DeviceFileInfo) = mFileInfo.addDownloadTask(info)
    override fun notifyFileState(path: String, useType: Int) =
        mFileInfo.notifyFileState(path, useType)

    override fun setFileUseState(useType: Int) = mFileInfo.setFileUseState(useType)
    override fun initFileList(isRemote: Boolean) = mFileInfo.initFileList(isRemote)
    override fun refreshFileState(data: DeviceFileInfo) = mFileInfo.refreshFileState(data)
    override fun getFileCount() = mFileInfo.getFileCount()
    override fun setLockStatus(fileInfo: DeviceFileInfo) = mFileInfo.setLockStatus(fileInfo)
    override fun getParkingFile() = mFileInfo.getParkingFile()
    override fun getMediaList(fileInfo: DeviceFileInfo) = mFileInfo.getMediaList(fileInfo)
    override fun getSelectedCount() = mFileInfo.getSelectedCount()
    override fun refreshList() = mFileInfo.refreshList()
    override fun refreshFileInfo(info: DeviceFileInfo) = mFileInfo.refreshFileInfo(info)
    /**
     * Selection made here and by setSelectAllState stays in the file helper. getSelectedCount,
     * getSelectedFileSize, deleteFile and moveOrCopyFile then act on whatever has been selected on
     * this manager.
     */
    override fun setItemSelectState(data: DeviceFileInfo, groupData: DeviceFileInfo?) =
        mFileInfo.setItemSelectState(data, groupData)

    override fun isSelectedAll() = mFileInfo.isSelectedAll()
    override fun deleteFile(delLocal: Boolean) = mFileInfo.deleteFile(delLocal)
    override fun deleteLockedFile(delLocal: Boolean) = mFileInfo.deleteLockedFile(delLocal)
    override fun getSelectedFileSize() = mFileInfo.getSelectedFileSize()
    override fun moveOrCopyFile(diskInfo: DiskInfo, useType: Int) =
        mFileInfo.moveOrCopyFile(diskInfo, useType)

    override fun stopFile(diskInfo: DiskInfo) = mFileInfo.stopFile(diskInfo)
    override fun clearList() = mFileInfo.clearList()
    override fun enableFileSelector(enable: Boolean) = mFileInfo.enableFileSelector(enable)
    override fun fileIsLock() = mFileInfo.fileIsLock()
    override fun setFileLockDef() = mFileInfo.setFileLockDef()
    override fun setSelectAllState(isAll: Boolean) = mFileInfo.setSelectAllState(isAll)
    override fun getFWVersion(isReset: Boolean) = mDeviceInfo.getFWVersion(isReset)
    /**
     * Unlike getFWVersion, which goes to the device helper with a reset flag, this cached read is
     * served by the settings helper.
     */
    override fun getFWVersionByCache(): Observable<FWVersionInfo> = mDeviceAction.getFWVersionByCache()

    override fun setCurCameraPip(curPipStyle: String, pip: Int) = mDeviceAction.setCurCameraPip(curPipStyle, pip)

    override fun getGPSInfo(): Observable<List<Int>> = mDeviceAction.getGPSInfo()

    override fun setAppState(state: AppState) = mDeviceAction.setAppState(state)

    override fun changeUploadOTA(state: Int): Observable<Int> = mDeviceAction.changeUploadOTA(state)
    override fun uploadFile(file: File, handler: Handler) = mDeviceAction.uploadFile(file, handler)
    override fun checkAppState() :Observable<Unit> = mDeviceAction.checkAppState()
    /**
     * The name differs from the helper's: this forwards to deleteOTAFile with the file name
     * unchanged.
     */
    override fun deviceOTAFileDelete(fileName: String): Observable<String> =
        mDeviceAction.deleteOTAFile(fileName)

    override fun updateDeviceWiFiInfoCache(mDeviceWiFiInfo:DeviceWiFiInfo): Observable<DeviceWiFiInfo> =
        mDeviceAction.updateDeviceWiFiInfoCache(mDeviceWiFiInfo)

    override fun reportError() = mDeviceAction.reportError()
    override fun getDeviceSettingList(info: Map<String, String>) =
        mDeviceAction.getDeviceSettingList(info)

    override fun getMenuList() = mDeviceAction.getMenuList()

    override fun changeMode(mode: CmdMode): Observable<CommonInfo> {
        return mDeviceInfo.changeMode(mode)
    }

    /**
     * Not an override. The cmd string reaches getSettingsByCmd unchanged, and the list type is
     * java.util.ArrayList as imported above.
     */
    fun getCommonSettingList(cmd:String):Observable<ArrayList<SettingInfo>> {
        return mDeviceAction.getSettingsByCmd(cmd)
    }

    override fun clearException() = mDeviceInfo.clearException()
    override fun isSupportLock() = mDeviceInfo.isSupportLock()
    /**
     * isReset is forwarded to fetchDeviceInfo. The cache-only read is the deviceInfo property.
     */
    override fun getDeviceInfo(isReset: Boolean) = mDeviceInfo.fetchDeviceInfo(isReset)
    /**
     * Wi-Fi info reads go to the device helper, while SSID changes and cache updates go to the
     * settings helper.
     */
    override fun getDeviceWiFiInfo(isReset: Boolean) = mDeviceInfo.getDeviceWiFiInfo(isReset)
    override fun getDeviceWiFiInfoByCache() = mDeviceInfo.getDeviceWiFiInfoByCache()
    override fun deleteMultiFile(isRemote: Boolean)= mFileInfo.deleteMultiFile(isRemote)
    override fun syncFile() = mFileInfo.syncFile()
    override fun saveCropFileInfo(path: String) = mFileInfo.saveCropFileInfo(path)
    override fun delLocalFileAndroidQ() = mFileInfo.delLocalFileAndroidQ()

    override fun deleteMultiInternalFile() = mFileInfo.deleteMultiInternalFile()

    override fun cancelDeleteFile() = mFileInfo.cancelDeleteFile()

    override fun saveToAlbum(fileInfo: DeviceFileInfo) = mFileInfo.saveToAlbum(fileInfo)

    override fun changePip() = mDeviceInfo.changePip()

    /**
     * This overload picks files by numeric type. The one below, with the same name, picks them by
     * folder.
     */
    override fun getFileList(isRemote: Boolean, fileType: Int) =
        mFileInfo.getFileList(isRemote, fileType)

    override fun onViewStateRestored(isRemote: Boolean, folderInfo: FolderInfo) =
        mFileInfo.onViewStateRestored(isRemote, folderInfo)

    override fun getFileList(isRemote: Boolean, folderInfo: FolderInfo) =
        mFileInfo.getFileList(isRemote, folderInfo)

    override fun deviceSetPwd(str: String) = mDeviceInfo.deviceSetPwd(str)

    override fun addFileToTask(fileInfo: DeviceFileInfo) =
        mFileInfo.addFileToTask(fileInfo)

    override fun refreshDownloadState(fileInfo: DeviceFileInfo?) =
        mFileInfo.refreshDownloadState(fileInfo)

    /**
     * The string goes to setDeviceCommand as given, and this method returns Unit.
     */
    fun setHearDecode(hardDecode: String) {
        mDeviceAction.setDeviceCommand(hardDecode)
    }

    override fun getCameraNum() = mDeviceInfo.getCameraNum()

    override fun getCameraMul() = mDeviceAction.getCameraMul()

    /**
     * Listening runs on the same TCP helper whose running flag isRunning reports.
     */
    override fun onSocketMessage() = mSocketImpl.startListening()

    override fun getCurMode() = mDeviceAction.getCurMode()

    override fun disconnectWiFi() = mDeviceAction.disconnectWiFi()

    override fun getDeviceSettingInfo() = mDeviceInfo.getDeviceSettingInfo()

    /**
     * Not an override: returns getLatestResult from the device helper as it stands.
     */
    fun getMacInfo() = mDeviceInfo.getLatestResult()

    /**
     * A synchronous counterpart of getSdInfo. It returns the helper's value directly, which may be
     * null.
     */
    override fun getSdCardInfo(): SdCardInfo? {
        return mDeviceInfo.getSdCardInfo()
    }

}
