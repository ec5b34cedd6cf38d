package com.lornenex.app.lib.device

import reactive.Single
import android.os.Handler
import com.lornenex.app.lib.device.manager.DeviceFactory
import com.lornenex.app.lib.device.manager.DeviceManager
import com.lornenex.app.lib.device.manager.IDeviceManager
import com.lornenex.app.lib.device.module.AppState
import com.lornenex.app.lib.device.module.CmdMode
import com.lornenex.app.lib.device.module.CommonInfo
import com.lornenex.app.lib.device.module.DeviceFileInfo
import com.lornenex.app.lib.device.module.DeviceInfo
import com.lornenex.app.lib.device.module.DeviceSettingItemInfo
import com.lornenex.app.lib.device.module.DeviceVersionInfo
import com.lornenex.app.lib.device.module.DeviceWiFiInfo
import com.lornenex.app.lib.device.module.DiskInfo
import com.lornenex.app.lib.device.module.FWVersionInfo
import com.lornenex.app.lib.device.module.FolderInfo
import com.lornenex.app.lib.device.module.MenuModuleList
import com.lornenex.app.lib.device.module.PreviewMediaInfo
import com.lornenex.app.lib.device.module.PreviewVideoUrlInfo
import com.lornenex.app.lib.device.module.RecordState
import com.lornenex.app.lib.device.module.SdCardInfo
import com.lornenex.app.lib.device.module.VoltageInfo
import com.lornenex.app.lib.device.module.WiFiMenuInfo
import com.lordenor.lib.net.AbNetDelegate
import download.DownloadListener
import router.FragmentRouter
import task.DownloadTask
import java.io.File

/**
 * Forwards every bridge call to the device manager that the factory provides for the given builder,
 * initialising the manager first if none exists yet.
 */
class DeviceManagerImpl(private val builder: AbNetDelegate.Builder) : BaseDeviceBridge {

    /**
     * Resolved once at construction, so every call on this instance reaches the same manager even
     * if the factory later returns a different one for this builder.
     */
    private val mDeviceManager: IDeviceManager

    /**
     * The order matters. The existence check has to run before initManager(), and the factory has
     * to be asked again afterwards.
     */
    init {
        // initManager() is only invoked when the factory has nothing for this builder.
        // Constructing several bridges with the same builder therefore does not re-initialise an
        // existing manager.
        if (getDeviceManager() == null) {
            DeviceManager.initManager()
        }
        // The factory is queried a second time instead of reusing the first result, because in the
        // branch above that first result was null. If the factory still yields null after
        // initManager(), construction fails here instead of on a later forwarded call.
        mDeviceManager = getDeviceManager()
    }

    /**
     * Every lookup goes through the builder passed to the constructor, so the manager chosen
     * depends on that builder alone.
     */
    private fun getDeviceManager() = DeviceFactory.getDeviceManager(builder)

    /**
     * From here on each override forwards its arguments unchanged to the resolved manager and
     * returns its result as is. Any checking, caching or error handling belongs to the manager,
     * not to this class.
     */
    override fun addDownloadTask(info: DeviceFileInfo): Single<Int> {
        return mDeviceManager.addDownloadTask(info)
    }

    override fun addFileToTask(fileInfo: DeviceFileInfo): Single<DeviceFileInfo> {
        return mDeviceManager.addFileToTask(fileInfo)
    }

    override fun appAuth(): Single<String> {
        return mDeviceManager.appAuth()
    }

    override fun cancelDeleteFile(): Single<Boolean> {
        return mDeviceManager.cancelDeleteFile()
    }

    override fun changeDisk(targetDisk: Int): Single<DiskInfo> {
        return mDeviceManager.changeDisk(targetDisk)
    }

    override fun changeMode(mode: CmdMode): Single<CommonInfo> {
        return mDeviceManager.changeMode(mode)
    }

    override fun changePip(): Single<CommonInfo> {
        return mDeviceManager.changePip()
    }

    override fun changeUploadOTA(state: Int): Single<Int> {
        return mDeviceManager.changeUploadOTA(state)
    }

    override fun checkAppState(): Single<FragmentRouter> {
        return mDeviceManager.checkAppState()
    }

    override fun checkNetwork(): Single<Boolean> {
        return mDeviceManager.checkNetwork()
    }

    override fun checkNetworkAvailable(): Single<Boolean> {
        return mDeviceManager.checkNetworkAvailable()
    }

    /**
     * Calls that return nothing run synchronously on the caller's thread. The Single-returning
     * calls leave scheduling to whoever subscribes.
     */
    override fun clearException() {
        mDeviceManager.clearException()
    }

    override fun clearList() {
        mDeviceManager.clearList()
    }

    override fun delLocalFileAndroidQ(): Single<DeviceFileInfo> {
        return mDeviceManager.delLocalFileAndroidQ()
    }

    override fun deleteFile(delLocal: Boolean): Single<DeviceFileInfo> {
        return mDeviceManager.deleteFile(delLocal)
    }

    override fun deleteLockedFile(delLocal: Boolean): Single<DeviceFileInfo> {
        return mDeviceManager.deleteLockedFile(delLocal)
    }

    override fun deleteMultiFile(isRemote: Boolean): Single<List<DeviceFileInfo>> {
        return mDeviceManager.deleteMultiFile(isRemote)
    }

    override fun deleteMultiInternalFile(): Single<List<DeviceFileInfo>> {
        return mDeviceManager.deleteMultiInternalFile()
    }

    override fun deviceAuth(): Single<Int> {
        return mDeviceManager.deviceAuth()
    }

    override fun deviceKeepAlive(par: Int): Single<CommonInfo> {
        return mDeviceManager.deviceKeepAlive(par)
    }

    override fun deviceOTAFileDelete(fileName: String): Single<String> {
        return mDeviceManager.deviceOTAFileDelete(fileName)
    }

    override fun deviceRestart(): Single<CommonInfo> {
        return mDeviceManager.deviceRestart()
    }

    override fun deviceSetPwd(str: String): Single<CommonInfo> {
        return mDeviceManager.deviceSetPwd(str)
    }

    override fun deviceSetting(cmd: String, par: String, str: String): Single<CommonInfo> {
        return mDeviceManager.deviceSetting(cmd, par, str)
    }

    override fun deviceTakePicture(): Single<CommonInfo> {
        return mDeviceManager.deviceTakePicture()
    }

    override fun deviceVerify(
        deviceInfo: DeviceInfo,
        versionInfo: FWVersionInfo,
        wifiInfo: DeviceWiFiInfo
    ): Single<Boolean> {
        return mDeviceManager.deviceVerify(deviceInfo, versionInfo, wifiInfo)
    }

    override fun deviceWiFiRestart(): Single<CommonInfo> {
        return mDeviceManager.deviceWiFiRestart()
    }

    override fun disconnectWiFi(): Single<CommonInfo> {
        return mDeviceManager.disconnectWiFi()
    }

    override fun enableFileSelector(enable: Boolean): Single<Boolean> {
        return mDeviceManager.enableFileSelector(enable)
    }

    /**
     * Returns a plain Boolean immediately rather than a Single, so the answer reflects the
     * manager's state at call time.
     */
    override fun fileIsLock(): Boolean {
        return mDeviceManager.fileIsLock()
    }

    override fun formatSd(par: String): Single<CommonInfo> {
        return mDeviceManager.formatSd(par)
    }

    override fun getCacheFileListByPage(fileType: Int, currentPage: Int): Single<List<DeviceFileInfo>> {
        return mDeviceManager.getCacheFileListByPage(fileType, currentPage)
    }

    override fun getCameraMul(): Single<Boolean> {
        return mDeviceManager.getCameraMul()
    }

    override fun getCameraNum(): Single<CommonInfo> {
        return mDeviceManager.getCameraNum()
    }

    override fun getCurMode(): Single<CommonInfo> {
        return mDeviceManager.getCurMode()
    }

    override fun getDeviceInfo(isReset: Boolean): Single<DeviceInfo> {
        return mDeviceManager.getDeviceInfo(isReset)
    }

    override fun getDeviceList(): Single<List<DeviceInfo>> {
        return mDeviceManager.getDeviceList()
    }

    override fun getDeviceSettingInfo(): Single<Map<String, String>> {
        return mDeviceManager.getDeviceSettingInfo()
    }

    override fun getDeviceSettingList(info: Map<String, String>): Single<List<DeviceSettingItemInfo>> {
        return mDeviceManager.getDeviceSettingList(info)
    }

    override fun getDeviceWiFiInfo(isReset: Boolean): Single<DeviceWiFiInfo> {
        return mDeviceManager.getDeviceWiFiInfo(isReset)
    }

    /**
     * May be null. The nullability comes straight from the manager and is not replaced with a
     * default here.
     */
    override fun getDeviceWiFiInfoByCache(): DeviceWiFiInfo? {
        return mDeviceManager.getDeviceWiFiInfoByCache()
    }

    override fun getDownloadTaskSize(task: DownloadTask): Single<Int> {
        return mDeviceManager.getDownloadTaskSize(task)
    }

    override fun getFWVersion(isReset: Boolean): Single<FWVersionInfo> {
        return mDeviceManager.getFWVersion(isReset)
    }

    override fun getFWVersionByCache(): Single<FWVersionInfo> {
        return mDeviceManager.getFWVersionByCache()
    }

    override fun getFileCount(): Single<Long> {
        return mDeviceManager.getFileCount()
    }

    /**
     * Overload that selects files by a numeric type. The one below selects them by a FolderInfo
     * instead.
     */
    override fun getFileList(isRemote: Boolean, fileType: Int): Single<List<DeviceFileInfo>> {
        return mDeviceManager.getFileList(isRemote, fileType)
    }

    override fun getFileList(isRemote: Boolean, folderInfo: FolderInfo): Single<List<DeviceFileInfo>> {
        return mDeviceManager.getFileList(isRemote, folderInfo)
    }

    override fun getFilePath(videoPath: String, fileName: String): Single<String> {
        return mDeviceManager.getFilePath(videoPath, fileName)
    }

    override fun getGPSInfo(): Single<List<Int>> {
        return mDeviceManager.getGPSInfo()
    }

    override fun getLiveUrl(): Single<PreviewVideoUrlInfo> {
        return mDeviceManager.getLiveUrl()
    }

    override fun getLocalVersionInfo(): Single<DeviceVersionInfo> {
        return mDeviceManager.getLocalVersionInfo()
    }

    override fun getMediaList(fileInfo: DeviceFileInfo): Single<PreviewMediaInfo> {
        return mDeviceManager.getMediaList(fileInfo)
    }

    override fun getMenuList(): Single<MenuModuleList> {
        return mDeviceManager.getMenuList()
    }

    override fun getMovieBy6001(): Single<String> {
        return mDeviceManager.getMovieBy6001()
    }

    override fun getParkingFile(): Single<Int> {
        return mDeviceManager.getParkingFile()
    }

    override fun getPlateNumber(): Single<CommonInfo> {
        return mDeviceManager.getPlateNumber()
    }

    override fun getRecTime(): Single<Int> {
        return mDeviceManager.getRecTime()
    }

    override fun getRemotePhotoFileList(): Single<Long> {
        return mDeviceManager.getRemotePhotoFileList()
    }

    override fun getRemoteVersionInfo(): Single<DeviceVersionInfo> {
        return mDeviceManager.getRemoteVersionInfo()
    }

    /**
     * Nullable synchronous lookup. getSdInfo() below is the Single-returning variant of the same
     * kind of data.
     */
    override fun getSdCardInfo(): SdCardInfo? {
        return mDeviceManager.getSdCardInfo()
    }

    override fun getSdCardStatus(): Single<CommonInfo> {
        return mDeviceManager.getSdCardStatus()
    }

    override fun getSdInfo(): Single<SdCardInfo> {
        return mDeviceManager.getSdInfo()
    }

    override fun getSelectedCount(): Single<Int> {
        return mDeviceManager.getSelectedCount()
    }

    override fun getSelectedFileSize(): Single<Long> {
        return mDeviceManager.getSelectedFileSize()
    }

    override fun getSettingInfoList(): Single<WiFiMenuInfo> {
        return mDeviceManager.getSettingInfoList()
    }

    override fun getSupportCmdList(): Single<String> {
        return mDeviceManager.getSupportCmdList()
    }

    override fun getThumbnailPath(
        topIndexFileInfo: DeviceFileInfo,
        bottomIndexFileInfo: DeviceFileInfo
    ): Single<List<DeviceFileInfo>> {
        return mDeviceManager.getThumbnailPath(topIndexFileInfo, bottomIndexFileInfo)
    }

    override fun getWiFiInfoBySsid(ssid: String): Single<DeviceWiFiInfo> {
        return mDeviceManager.getWiFiInfoBySsid(ssid)
    }

    override fun initFileList(isRemote: Boolean): Single<Long> {
        return mDeviceManager.initFileList(isRemote)
    }

    override fun isRunning(): Boolean {
        return mDeviceManager.isRunning()
    }

    override fun isSelectedAll(): Single<Boolean> {
        return mDeviceManager.isSelectedAll()
    }

    override fun isSupportLock(): Single<Boolean> {
        return mDeviceManager.isSupportLock()
    }

    override fun lastDeviceVerify(
        deviceInfo: DeviceInfo,
        versionInfo: FWVersionInfo,
        wifiInfo: DeviceWiFiInfo
    ): Single<Boolean> {
        return mDeviceManager.lastDeviceVerify(deviceInfo, versionInfo, wifiInfo)
    }

    override fun moveOrCopyFile(diskInfo: DiskInfo, useType: Int): Single<DiskInfo> {
        return mDeviceManager.moveOrCopyFile(diskInfo, useType)
    }

    override fun notifyFileState(path: String, useType: Int): Single<DeviceFileInfo> {
        return mDeviceManager.notifyFileState(path, useType)
    }

    override fun onDeviceLastConnect(): Single<String> {
        return mDeviceManager.onDeviceLastConnect()
    }

    override fun onSocketMessage(): Single<CommonInfo> {
        return mDeviceManager.onSocketMessage()
    }

    override fun onSocketStart(): Single<Boolean> {
        return mDeviceManager.onSocketStart()
    }

    override fun onSocketStop() {
        mDeviceManager.onSocketStop()
    }

    override fun onStartDownload(listener: DownloadListener): Single<Int> {
        return mDeviceManager.onStartDownload(listener)
    }

    override fun onStartDownloadOTA(): Single<Int> {
        return mDeviceManager.onStartDownloadOTA()
    }

    override fun onStartDownloadOTAbyDevice(): Single<Int> {
        return mDeviceManager.onStartDownloadOTAbyDevice()
    }

    override fun onStopDownload(): Single<Boolean> {
        return mDeviceManager.onStopDownload()
    }

    /**
     * Arguments are handed over unchanged, including the force flag, so the manager alone decides
     * whether the restore is applied.
     */
    override fun onViewStateRestored(force: Boolean, folderInfo: FolderInfo) {
        mDeviceManager.onViewStateRestored(force, folderInfo)
    }

    override fun otaFileVerify(): Single<String> {
        return mDeviceManager.otaFileVerify()
    }

    override fun preloadFileListByPage(currentPage: Int): Single<Long> {
        return mDeviceManager.preloadFileListByPage(currentPage)
    }

    override fun refreshBatteryVoltage(): Single<VoltageInfo> {
        return mDeviceManager.refreshBatteryVoltage()
    }

    /**
     * fileInfo may be null. Null is passed through as is, and this class does not decide what it
     * means.
     */
    override fun refreshDownloadState(fileInfo: DeviceFileInfo?): Single<DeviceFileInfo> {
        return mDeviceManager.refreshDownloadState(fileInfo)
    }

    override fun refreshFileInfo(info: DeviceFileInfo): Single<DeviceFileInfo> {
        return mDeviceManager.refreshFileInfo(info)
    }

    override fun refreshFileState(data: DeviceFileInfo): Single<DeviceFileInfo> {
        return mDeviceManager.refreshFileState(data)
    }

    override fun refreshList(): Single<List<DeviceFileInfo>> {
        return mDeviceManager.refreshList()
    }

    override fun removeDevice(ssid: String, mac: String): Single<DeviceInfo> {
        return mDeviceManager.removeDevice(ssid, mac)
    }

    override fun reportError() {
        mDeviceManager.reportError()
    }

    override fun requireTcp(): Single<Int> {
        return mDeviceManager.requireTcp()
    }

    override fun resetFactory(par: String): Single<CommonInfo> {
        return mDeviceManager.resetFactory(par)
    }

    override fun saveCropFileInfo(path: String): Single<String> {
        return mDeviceManager.saveCropFileInfo(path)
    }

    /**
     * The throwable may be null and is forwarded without inspection.
     */
    override fun saveError(e1: Throwable?) {
        mDeviceManager.saveError(e1)
    }

    override fun saveToAlbum(fileInfo: DeviceFileInfo): Single<DeviceFileInfo> {
        return mDeviceManager.saveToAlbum(fileInfo)
    }

    override fun setAppState(state: AppState): Single<CommonInfo> {
        return mDeviceManager.setAppState(state)
    }

    override fun setBitrateAdjust(isEnable: Boolean): Single<CommonInfo> {
        return mDeviceManager.setBitrateAdjust(isEnable)
    }

    override fun setCurCameraPip(curPipStyle: String, pip: Int): Single<CommonInfo> {
        return mDeviceManager.setCurCameraPip(curPipStyle, pip)
    }

    override fun setDeviceSSID(ssid: String): Single<CommonInfo> {
        return mDeviceManager.setDeviceSSID(ssid)
    }

    override fun setFileLockDef() {
        mDeviceManager.setFileLockDef()
    }

    override fun setFileUseState(useType: Int): Single<Boolean> {
        return mDeviceManager.setFileUseState(useType)
    }

    /**
     * groupData is optional and may be null. Both arguments go to the manager unchanged.
     */
    override fun setItemSelectState(
        data: DeviceFileInfo,
        groupData: DeviceFileInfo?
    ): Single<DeviceFileInfo> {
        return mDeviceManager.setItemSelectState(data, groupData)
    }

    override fun setLockStatus(fileInfo: DeviceFileInfo): Single<CommonInfo> {
        return mDeviceManager.setLockStatus(fileInfo)
    }

    override fun setRecordButtonEnable(): Single<Long> {
        return mDeviceManager.setRecordButtonEnable()
    }

    override fun setRecordState(state: RecordState): Single<CommonInfo> {
        return mDeviceManager.setRecordState(state)
    }

    override fun setSelectAllState(isAll: Boolean): Single<Boolean> {
        return mDeviceManager.setSelectAllState(isAll)
    }

    override fun setVersionIgnore() {
        mDeviceManager.setVersionIgnore()
    }

    override fun startLivePreview(): Single<CommonInfo> {
        return mDeviceManager.startLivePreview()
    }

    override fun stopFile(diskInfo: DiskInfo): Single<CommonInfo> {
        return mDeviceManager.stopFile(diskInfo)
    }

    override fun stopLivePreview(): Single<CommonInfo> {
        return mDeviceManager.stopLivePreview()
    }

    override fun syncDate(isAuto: Boolean, date: String, time: String): Single<CommonInfo> {
        return mDeviceManager.syncDate(isAuto, date, time)
    }

    override fun syncFile(): Single<DeviceFileInfo> {
        return mDeviceManager.syncFile()
    }

    override fun syncMobileLanguage(): Single<CommonInfo> {
        return mDeviceManager.syncMobileLanguage()
    }

    override fun timerHeartBeatData(): Single<CommonInfo> {
        return mDeviceManager.timerHeartBeatData()
    }

    override fun updateDeviceWiFiInfoCache(mDeviceWiFiInfo: DeviceWiFiInfo): Single<DeviceWiFiInfo> {
        return mDeviceManager.updateDeviceWiFiInfoCache(mDeviceWiFiInfo)
    }

    /**
     * Overload that uploads a given file. The overload taking only a Handler leaves the choice of
     * file to the manager.
     */
    override fun uploadFile(file: File, handler: Handler): Single<Boolean> {
        return mDeviceManager.uploadFile(file, handler)
    }

    override fun verifyDeviceOTA(): Single<Boolean> {
        return mDeviceManager.verifyDeviceOTA()
    }

    override fun verifyVersion(versionInfo: FWVersionInfo): Single<Boolean> {
        return mDeviceManager.verifyVersion(versionInfo)
    }

    override fun uploadFile(handler: Handler): Single<Boolean> {
        return mDeviceManager.uploadFile(handler)
    }
}
