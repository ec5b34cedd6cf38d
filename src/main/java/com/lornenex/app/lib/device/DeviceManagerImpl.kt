/*
 * Exposes one IDeviceManager through the BaseDeviceBridge interface, so callers use the bridge and
 * never touch the factory or manager types. The constructor looks up the manager once, keyed by
 * the AbNetDelegate.Builder, and runs the global DeviceManager.initManager() step only when the
 * factory has nothing for that builder yet. After that, each override passes its arguments
 * unchanged to the method of the same name on the stored manager and returns that method's result
 * as it is. The class adds no operators, caching, validation or state of its own, so cached
 * values, error handling and file selection all live in the manager.
 */
package com.lornenex.app.lib.device

import io.reactivex.rxjava3.core.Observable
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
import com.liulishuo.okdownload.DownloadListener
import com.liulishuo.okdownload.DownloadTask
import java.io.File

/**
 * Forwards every bridge call to the device manager that the factory provides for the given builder,
 * initialising the manager first if none exists yet.
 */
class DeviceManagerImpl(private val builder: AbNetDelegate.Builder) : BaseDeviceBridge {

    /**
     * Assigned once in init and never reassigned. If the factory later hands out a different
     * manager for the same builder, this instance keeps using the old one; build a new bridge to
     * follow such a change.
     */
    private val mDeviceManager: IDeviceManager

    init {
        // The factory is queried first so that initManager() is skipped when a manager already
        // exists for this builder, for example when a second bridge is built with a builder that
        // already has a manager.
        if (getDeviceManager() == null) {
            // initManager() takes no builder, so the builder only affects which manager the next
            // lookup returns. The lookup is repeated because the first result here was null.
            DeviceManager.initManager()
        }
        // Second factory lookup, done after any initialisation. The result goes into a non-null
        // property, so the factory must be able to supply a manager by this point.
        mDeviceManager = getDeviceManager()
    }

    /**
     * Queries the factory again on every call. Only the constructor uses it; every bridge method
     * goes through mDeviceManager instead.
     */
    private fun getDeviceManager() = DeviceFactory.getDeviceManager(builder)

    override fun addDownloadTask(info: DeviceFileInfo): Observable<Int> {
        return mDeviceManager.addDownloadTask(info)
    }

    override fun addFileToTask(fileInfo: DeviceFileInfo): Observable<DeviceFileInfo> {
        return mDeviceManager.addFileToTask(fileInfo)
    }

    override fun appAuth(): Observable<String> {
        return mDeviceManager.appAuth()
    }

    override fun cancelDeleteFile(): Observable<Boolean> {
        return mDeviceManager.cancelDeleteFile()
    }

    /**
     * targetDisk is passed without any range check. Which disk numbers are valid is decided by the
     * manager.
     */
    override fun changeDisk(targetDisk: Int): Observable<DiskInfo> {
        return mDeviceManager.changeDisk(targetDisk)
    }

    override fun changeMode(mode: CmdMode): Observable<CommonInfo> {
        return mDeviceManager.changeMode(mode)
    }

    override fun changePip(): Observable<CommonInfo> {
        return mDeviceManager.changePip()
    }

    override fun changeUploadOTA(state: Int): Observable<Int> {
        return mDeviceManager.changeUploadOTA(state)
    }

    override fun checkAppState(): Observable<Unit> {
        return mDeviceManager.checkAppState()
    }

    override fun checkNetwork(): Observable<Boolean> {
        return mDeviceManager.checkNetwork()
    }

    override fun checkNetworkAvailable(): Observable<Boolean> {
        return mDeviceManager.checkNetworkAvailable()
    }

    /**
     * Calls that return nothing run synchronously on the caller's thread. The Observable-returning
     * calls leave scheduling to whoever subscribes.
     */
    override fun clearException() {
        // Works together with saveError and reportError on the error state of the held manager.
        // The bridge keeps no error record of its own, so clearing here affects what those two
        // later see.
        mDeviceManager.clearException()
    }

    override fun clearList() {
        mDeviceManager.clearList()
    }

    override fun delLocalFileAndroidQ(): Observable<DeviceFileInfo> {
        return mDeviceManager.delLocalFileAndroidQ()
    }

    /**
     * No file argument is passed, so the file to delete is chosen inside the manager. delLocal
     * only tells the manager whether to remove the local copy as well.
     */
    override fun deleteFile(delLocal: Boolean): Observable<DeviceFileInfo> {
        return mDeviceManager.deleteFile(delLocal)
    }

    override fun deleteLockedFile(delLocal: Boolean): Observable<DeviceFileInfo> {
        return mDeviceManager.deleteLockedFile(delLocal)
    }

    /**
     * As with deleteFile, the caller supplies no list of files. The manager decides which files
     * the batch covers, and isRemote is its only input.
     */
    override fun deleteMultiFile(isRemote: Boolean): Observable<List<DeviceFileInfo>> {
        return mDeviceManager.deleteMultiFile(isRemote)
    }

    override fun deleteMultiInternalFile(): Observable<List<DeviceFileInfo>> {
        return mDeviceManager.deleteMultiInternalFile()
    }

    override fun deviceAuth(): Observable<Int> {
        return mDeviceManager.deviceAuth()
    }

    override fun deviceKeepAlive(par: Int): Observable<CommonInfo> {
        return mDeviceManager.deviceKeepAlive(par)
    }

    override fun deviceOTAFileDelete(fileName: String): Observable<String> {
        return mDeviceManager.deviceOTAFileDelete(fileName)
    }

    override fun deviceRestart(): Observable<CommonInfo> {
        return mDeviceManager.deviceRestart()
    }

    override fun deviceSetPwd(str: String): Observable<CommonInfo> {
        return mDeviceManager.deviceSetPwd(str)
    }

    /**
     * The three strings are forwarded positionally as cmd, par, str. Swapping arguments at a call
     * site compiles without error but sends the wrong values to the manager.
     */
    override fun deviceSetting(cmd: String, par: String, str: String): Observable<CommonInfo> {
        return mDeviceManager.deviceSetting(cmd, par, str)
    }

    override fun deviceTakePicture(): Observable<CommonInfo> {
        return mDeviceManager.deviceTakePicture()
    }

    override fun deviceVerify(
        deviceInfo: DeviceInfo,
        versionInfo: FWVersionInfo,
        wifiInfo: DeviceWiFiInfo
    ): Observable<Boolean> {
        // The three snapshots are forwarded in this order. lastDeviceVerify further down has the
        // same shape and goes to a separate manager method.
        return mDeviceManager.deviceVerify(deviceInfo, versionInfo, wifiInfo)
    }

    override fun deviceWiFiRestart(): Observable<CommonInfo> {
        return mDeviceManager.deviceWiFiRestart()
    }

    override fun disconnectWiFi(): Observable<CommonInfo> {
        return mDeviceManager.disconnectWiFi()
    }

    override fun enableFileSelector(enable: Boolean): Observable<Boolean> {
        return mDeviceManager.enableFileSelector(enable)
    }

    /**
     * Returns a plain Boolean immediately rather than a Observable, so the answer reflects the
     * manager's state at call time.
     */
    override fun fileIsLock(): Boolean {
        return mDeviceManager.fileIsLock()
    }

    override fun formatSd(par: String): Observable<CommonInfo> {
        return mDeviceManager.formatSd(par)
    }

    /**
     * fileType and currentPage are forwarded as given. Whether pages start at zero or one, and
     * what happens past the last page, are decided by the manager.
     */
    override fun getCacheFileListByPage(fileType: Int, currentPage: Int): Observable<List<DeviceFileInfo>> {
        return mDeviceManager.getCacheFileListByPage(fileType, currentPage)
    }

    override fun getCameraMul(): Observable<Boolean> {
        return mDeviceManager.getCameraMul()
    }

    override fun getCameraNum(): Observable<CommonInfo> {
        return mDeviceManager.getCameraNum()
    }

    override fun getCurMode(): Observable<CommonInfo> {
        return mDeviceManager.getCurMode()
    }

    override fun getDeviceInfo(isReset: Boolean): Observable<DeviceInfo> {
        return mDeviceManager.getDeviceInfo(isReset)
    }

    override fun getDeviceList(): Observable<List<DeviceInfo>> {
        return mDeviceManager.getDeviceList()
    }

    override fun getDeviceSettingInfo(): Observable<MutableMap<String, String>> {
        return mDeviceManager.getDeviceSettingInfo()
    }

    override fun getDeviceSettingList(info: Map<String, String>): Observable<List<DeviceSettingItemInfo>> {
        return mDeviceManager.getDeviceSettingList(info)
    }

    override fun getDeviceWiFiInfo(isReset: Boolean): Observable<DeviceWiFiInfo> {
        return mDeviceManager.getDeviceWiFiInfo(isReset)
    }

    /**
     * Synchronous and nullable, unlike getDeviceWiFiInfo(isReset), which returns an Observable.
     * The result is passed straight through, so callers must handle null themselves.
     */
    override fun getDeviceWiFiInfoByCache(): DeviceWiFiInfo? {
        return mDeviceManager.getDeviceWiFiInfoByCache()
    }

    override fun getDownloadTaskSize(task: DownloadTask): Observable<Int> {
        return mDeviceManager.getDownloadTaskSize(task)
    }

    override fun getFWVersion(isReset: Boolean): Observable<FWVersionInfo> {
        return mDeviceManager.getFWVersion(isReset)
    }

    override fun getFWVersionByCache(): Observable<FWVersionInfo> {
        // Although it reads a cached value, this call still returns an Observable, unlike
        // getDeviceWiFiInfoByCache. Callers must subscribe to get the version.
        return mDeviceManager.getFWVersionByCache()
    }

    override fun getFileCount(): Observable<Long> {
        return mDeviceManager.getFileCount()
    }

    override fun getFileList(isRemote: Boolean, fileType: Int): Observable<List<DeviceFileInfo>> {
        // Kotlin overload resolution picks the manager method by the type of the second argument:
        // an Int file type here, a FolderInfo in the next overload.
        return mDeviceManager.getFileList(isRemote, fileType)
    }

    override fun getFileList(isRemote: Boolean, folderInfo: FolderInfo): Observable<List<DeviceFileInfo>> {
        return mDeviceManager.getFileList(isRemote, folderInfo)
    }

    override fun getFilePath(videoPath: String, fileName: String): Observable<String> {
        return mDeviceManager.getFilePath(videoPath, fileName)
    }

    override fun getGPSInfo(): Observable<List<Int>> {
        return mDeviceManager.getGPSInfo()
    }

    override fun getLiveUrl(): Observable<PreviewVideoUrlInfo> {
        return mDeviceManager.getLiveUrl()
    }

    override fun getLocalVersionInfo(): Observable<DeviceVersionInfo> {
        return mDeviceManager.getLocalVersionInfo()
    }

    override fun getMediaList(fileInfo: DeviceFileInfo): Observable<PreviewMediaInfo> {
        return mDeviceManager.getMediaList(fileInfo)
    }

    override fun getMenuList(): Observable<MenuModuleList> {
        return mDeviceManager.getMenuList()
    }

    override fun getMovieBy6001(): Observable<String> {
        return mDeviceManager.getMovieBy6001()
    }

    override fun getParkingFile(): Observable<Int> {
        return mDeviceManager.getParkingFile()
    }

    override fun getPlateNumber(): Observable<CommonInfo> {
        return mDeviceManager.getPlateNumber()
    }

    override fun getRecTime(): Observable<Int> {
        return mDeviceManager.getRecTime()
    }

    override fun getRemotePhotoFileList(): Observable<Long> {
        return mDeviceManager.getRemotePhotoFileList()
    }

    override fun getRemoteVersionInfo(): Observable<DeviceVersionInfo> {
        return mDeviceManager.getRemoteVersionInfo()
    }

    /**
     * Nullable synchronous lookup. getSdInfo() below is the Observable-returning variant of the same
     * kind of data.
     */
    override fun getSdCardInfo(): SdCardInfo? {
        return mDeviceManager.getSdCardInfo()
    }

    override fun getSdCardStatus(): Observable<CommonInfo> {
        return mDeviceManager.getSdCardStatus()
    }

    override fun getSdInfo(): Observable<SdCardInfo> {
        return mDeviceManager.getSdInfo()
    }

    override fun getSelectedCount(): Observable<Int> {
        return mDeviceManager.getSelectedCount()
    }

    override fun getSelectedFileSize(): Observable<Long> {
        return mDeviceManager.getSelectedFileSize()
    }

    override fun getSettingInfoList(): Observable<WiFiMenuInfo> {
        return mDeviceManager.getSettingInfoList()
    }

    override fun getSupportCmdList(): Observable<String> {
        return mDeviceManager.getSupportCmdList()
    }

    override fun getThumbnailPath(
        topIndexFileInfo: DeviceFileInfo,
        bottomIndexFileInfo: DeviceFileInfo
    ): Observable<List<DeviceFileInfo>> {
        // The top and bottom file infos are forwarded in that order. Reversing them at a call site
        // would give the manager the range boundaries the wrong way round.
        return mDeviceManager.getThumbnailPath(topIndexFileInfo, bottomIndexFileInfo)
    }

    override fun getWiFiInfoBySsid(ssid: String): Observable<DeviceWiFiInfo> {
        return mDeviceManager.getWiFiInfoBySsid(ssid)
    }

    override fun initFileList(isRemote: Boolean): Observable<Long> {
        return mDeviceManager.initFileList(isRemote)
    }

    override fun isRunning(): Boolean {
        // Plain Boolean read at call time, like fileIsLock. The value is not an Observable, so
        // later changes in the manager are not pushed to the caller.
        return mDeviceManager.isRunning()
    }

    override fun isSelectedAll(): Observable<Boolean> {
        return mDeviceManager.isSelectedAll()
    }

    override fun isSupportLock(): Observable<Boolean> {
        return mDeviceManager.isSupportLock()
    }

    override fun lastDeviceVerify(
        deviceInfo: DeviceInfo,
        versionInfo: FWVersionInfo,
        wifiInfo: DeviceWiFiInfo
    ): Observable<Boolean> {
        // Same argument order as deviceVerify. Keep both call sites consistent when changing
        // either signature.
        return mDeviceManager.lastDeviceVerify(deviceInfo, versionInfo, wifiInfo)
    }

    override fun moveOrCopyFile(diskInfo: DiskInfo, useType: Int): Observable<DiskInfo> {
        return mDeviceManager.moveOrCopyFile(diskInfo, useType)
    }

    override fun notifyFileState(path: String, useType: Int): Observable<DeviceFileInfo> {
        return mDeviceManager.notifyFileState(path, useType)
    }

    override fun onDeviceLastConnect(): Observable<String> {
        return mDeviceManager.onDeviceLastConnect()
    }

    override fun onSocketMessage(): Observable<CommonInfo> {
        return mDeviceManager.onSocketMessage()
    }

    override fun onSocketStart(): Observable<Boolean> {
        return mDeviceManager.onSocketStart()
    }

    override fun onSocketStop() {
        // Unlike onSocketStart, this returns nothing. The caller gets no emitted result telling it
        // when the stop has finished.
        mDeviceManager.onSocketStop()
    }

    override fun onStartDownload(listener: DownloadListener): Observable<Int> {
        // The listener is handed to the manager and the bridge keeps no reference to it. Any
        // unregistering therefore has to happen through the manager, for example via
        // onStopDownload.
        return mDeviceManager.onStartDownload(listener)
    }

    override fun onStartDownloadOTA(): Observable<Int> {
        return mDeviceManager.onStartDownloadOTA()
    }

    override fun onStartDownloadOTAbyDevice(): Observable<Int> {
        return mDeviceManager.onStartDownloadOTAbyDevice()
    }

    override fun onStopDownload(): Observable<Boolean> {
        return mDeviceManager.onStopDownload()
    }

    override fun onViewStateRestored(force: Boolean, folderInfo: FolderInfo) {
        // Both the force flag and the folder are passed through unchanged. This method returns
        // nothing, so any reload it causes shows up only through the manager's other Observables.
        mDeviceManager.onViewStateRestored(force, folderInfo)
    }

    override fun otaFileVerify(): Observable<String> {
        return mDeviceManager.otaFileVerify()
    }

    override fun preloadFileListByPage(currentPage: Int): Observable<Long> {
        return mDeviceManager.preloadFileListByPage(currentPage)
    }

    override fun refreshBatteryVoltage(): Observable<VoltageInfo> {
        return mDeviceManager.refreshBatteryVoltage()
    }

    override fun refreshDownloadState(fileInfo: DeviceFileInfo?): Observable<DeviceFileInfo> {
        // A null fileInfo is allowed and is forwarded as null. The bridge does not replace it with
        // a default or a current selection.
        return mDeviceManager.refreshDownloadState(fileInfo)
    }

    override fun refreshFileInfo(info: DeviceFileInfo): Observable<DeviceFileInfo> {
        return mDeviceManager.refreshFileInfo(info)
    }

    override fun refreshFileState(data: DeviceFileInfo): Observable<DeviceFileInfo> {
        return mDeviceManager.refreshFileState(data)
    }

    override fun refreshList(): Observable<List<DeviceFileInfo>> {
        return mDeviceManager.refreshList()
    }

    override fun removeDevice(ssid: String, mac: String): Observable<DeviceInfo> {
        return mDeviceManager.removeDevice(ssid, mac)
    }

    override fun reportError() {
        mDeviceManager.reportError()
    }

    override fun requireTcp(): Observable<Int> {
        return mDeviceManager.requireTcp()
    }

    override fun resetFactory(par: String): Observable<CommonInfo> {
        return mDeviceManager.resetFactory(par)
    }

    override fun saveCropFileInfo(path: String): Observable<String> {
        return mDeviceManager.saveCropFileInfo(path)
    }

    override fun saveError(e1: Throwable?) {
        // Accepts a null Throwable and forwards it as null. Pairs with reportError and
        // clearException, which act on the same manager.
        mDeviceManager.saveError(e1)
    }

    override fun saveToAlbum(fileInfo: DeviceFileInfo): Observable<DeviceFileInfo> {
        return mDeviceManager.saveToAlbum(fileInfo)
    }

    override fun setAppState(state: AppState): Observable<CommonInfo> {
        return mDeviceManager.setAppState(state)
    }

    override fun setBitrateAdjust(isEnable: Boolean): Observable<CommonInfo> {
        return mDeviceManager.setBitrateAdjust(isEnable)
    }

    override fun setCurCameraPip(curPipStyle: String, pip: Int): Observable<CommonInfo> {
        return mDeviceManager.setCurCameraPip(curPipStyle, pip)
    }

    override fun setDeviceSSID(ssid: String): Observable<CommonInfo> {
        return mDeviceManager.setDeviceSSID(ssid)
    }

    override fun setFileLockDef() {
        mDeviceManager.setFileLockDef()
    }

    override fun setFileUseState(useType: Int): Observable<Boolean> {
        return mDeviceManager.setFileUseState(useType)
    }

    override fun setItemSelectState(
        data: DeviceFileInfo,
        groupData: DeviceFileInfo?
    ): Observable<DeviceFileInfo> {
        // groupData may be null and is forwarded as is. Only data is required, so a single item
        // can be toggled without naming its group.
        return mDeviceManager.setItemSelectState(data, groupData)
    }

    override fun setLockStatus(fileInfo: DeviceFileInfo): Observable<CommonInfo> {
        return mDeviceManager.setLockStatus(fileInfo)
    }

    override fun setRecordButtonEnable(): Observable<Long> {
        return mDeviceManager.setRecordButtonEnable()
    }

    override fun setRecordState(state: RecordState): Observable<CommonInfo> {
        return mDeviceManager.setRecordState(state)
    }

    override fun setSelectAllState(isAll: Boolean): Observable<Boolean> {
        return mDeviceManager.setSelectAllState(isAll)
    }

    override fun setVersionIgnore() {
        mDeviceManager.setVersionIgnore()
    }

    override fun startLivePreview(): Observable<CommonInfo> {
        return mDeviceManager.startLivePreview()
    }

    override fun stopFile(diskInfo: DiskInfo): Observable<CommonInfo> {
        return mDeviceManager.stopFile(diskInfo)
    }

    override fun stopLivePreview(): Observable<CommonInfo> {
        return mDeviceManager.stopLivePreview()
    }

    override fun syncDate(isAuto: Boolean, date: String, time: String): Observable<CommonInfo> {
        // isAuto, date and time are forwarded without parsing or format checks. An invalid date
        // string is passed on to the manager unchanged.
        return mDeviceManager.syncDate(isAuto, date, time)
    }

    override fun syncFile(): Observable<DeviceFileInfo> {
        return mDeviceManager.syncFile()
    }

    override fun syncMobileLanguage(): Observable<CommonInfo> {
        return mDeviceManager.syncMobileLanguage()
    }

    override fun timerHeartBeatData(): Observable<CommonInfo> {
        return mDeviceManager.timerHeartBeatData()
    }

    override fun updateDeviceWiFiInfoCache(mDeviceWiFiInfo: DeviceWiFiInfo): Observable<DeviceWiFiInfo> {
        // The bridge keeps no WiFi cache of its own. Any cached WiFi info, including what
        // getDeviceWiFiInfoByCache returns, belongs to the manager.
        return mDeviceManager.updateDeviceWiFiInfoCache(mDeviceWiFiInfo)
    }

    override fun uploadFile(file: File, handler: Handler): Observable<Boolean> {
        // The file and Handler are forwarded untouched. Anything the manager posts to the Handler
        // runs on whatever Looper the caller's Handler was created with.
        return mDeviceManager.uploadFile(file, handler)
    }

    override fun verifyDeviceOTA(): Observable<Boolean> {
        return mDeviceManager.verifyDeviceOTA()
    }

    override fun verifyVersion(versionInfo: FWVersionInfo): Observable<Boolean> {
        return mDeviceManager.verifyVersion(versionInfo)
    }

    override fun uploadFile(handler: Handler): Observable<Boolean> {
        // Overload taking only the Handler, so the manager supplies the file. It is separate from
        // the File-and-Handler variant above, and Kotlin picks between them by argument count.
        return mDeviceManager.uploadFile(handler)
    }
}
