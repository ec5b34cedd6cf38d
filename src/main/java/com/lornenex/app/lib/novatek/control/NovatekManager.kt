/*
 * Gives the app one entry object for a Novatek device by forwarding every call, unchanged, to one
 * of four helpers: two command helpers, a socket client and a file-list controller. Each helper is
 * created lazily on first use from the same builder and is then reused for the life of the
 * manager. Any state a helper keeps is therefore shared by every method routed to it. Which helper
 * a method uses is fixed in its body here, so moving a call to another helper changes which
 * instance's state it sees. Results come back as the helper's Observable or plain value without
 * mapping, threading or error handling.
 */
package com.lornenex.app.lib.novatek.control

import io.reactivex.rxjava3.core.Observable
import android.os.Handler
import com.lornenex.app.lib.device.manager.BaseDeviceManager
import com.lornenex.app.lib.device.module.AppState
import com.lornenex.app.lib.device.module.CmdMode
import com.lornenex.app.lib.device.module.CommonInfo
import com.lornenex.app.lib.device.module.DeviceFileInfo
import com.lornenex.app.lib.device.module.DeviceInfo
import com.lornenex.app.lib.device.module.DeviceSettingItemInfo
import com.lornenex.app.lib.device.module.DeviceWiFiInfo
import com.lornenex.app.lib.device.module.DiskInfo
import com.lornenex.app.lib.device.module.FWVersionInfo
import com.lornenex.app.lib.device.module.FolderInfo
import com.lornenex.app.lib.device.module.MenuModuleList
import com.lornenex.app.lib.device.module.PreviewMediaInfo
import com.lornenex.app.lib.device.module.PreviewVideoUrlInfo
import com.lornenex.app.lib.device.module.RecordState
import com.lornenex.app.lib.device.module.SdCardInfo
import com.lornenex.app.lib.device.module.SettingInfo
import com.lornenex.app.lib.device.module.VoltageInfo
import com.lornenex.app.lib.device.module.WiFiMenuInfo
import com.lornenex.app.lib.novatek.control.impl.cmd.DeviceCommands
import com.lornenex.app.lib.novatek.control.impl.cmd.DeviceSettingCommand
import com.lornenex.app.lib.novatek.control.impl.cmd.DeviceSettingCommands
import com.lornenex.app.lib.novatek.control.impl.cmd.NovatekDeviceAction
import com.lornenex.app.lib.novatek.control.impl.cmd.SocketCommandClient
import com.lornenex.app.lib.novatek.control.impl.cmd.StreamCommands
import com.lornenex.app.lib.novatek.control.impl.file.NovatekDeviceFileInfoListImpl
import com.lornenex.app.lib.novatek.control.impl.file.NovatekFileControl
import com.lordenor.lib.net.AbNetDelegate
import java.io.File

/**
 * 描述：Novatek设备入口类
 */
class NovatekManager(mBuilder: AbNetDelegate.Builder?) : BaseDeviceManager(mBuilder) {

    /**
     * Holds the command helper built as NovatekDeviceAction. `by lazy` defaults to synchronized
     * mode, so only one instance is created even if several threads hit it first. Because of
     * `mBuilder!!`, a manager built with a null builder still constructs, but the first call
     * routed here throws NullPointerException.
     */
    private val mDeviceInfo: DeviceCommands by lazy {
        NovatekDeviceAction(mBuilder!!)
    }

    /**
     * Holds the second command helper, built as DeviceSettingCommand from the same builder. It
     * follows the same lazy single-instance and non-null-builder rules. Setting, Wi-Fi, OTA and
     * app-state calls below are split between this field and mDeviceInfo, so check each method
     * before assuming where a command goes.
     */
    private val mDeviceAction: DeviceSettingCommands by lazy {
        DeviceSettingCommand(mBuilder!!)
    }

    /**
     * Holds the only socket client. The heartbeat, onSocketStart, onSocketMessage, isRunning and
     * onSocketStop all reach this same instance, so the connection and running flag they work with
     * are one and the same.
     */
    private val mSocketImpl: StreamCommands by lazy {
        SocketCommandClient(mBuilder!!)
    }

    /**
     * Holds the file controller that serves every list, selection, lock, delete, download and
     * album call. Because there is one instance, selection changes made through setItemSelectState
     * or setSelectAllState are held by the same object that later answers getSelectedCount and
     * getSelectedFileSize.
     */
    private val mFileInfo: NovatekFileControl by lazy {
        NovatekDeviceFileInfoListImpl(mBuilder!!)
    }

    /**
     * 修改OTA升级
     */
    override fun changeUploadOTA(state: Int): Observable<Int> {
        return mDeviceAction.changeUploadOTA(state)
    }

    override fun checkAppState(): Observable<Unit> {
        return mDeviceAction.checkAppState()
    }

    override fun setAppState(state: AppState): Observable<CommonInfo> {
        return mDeviceAction.setAppState(state)
    }

    override fun deviceWiFiRestart(): Observable<CommonInfo> {
        return mDeviceInfo.deviceWiFiRestart()
    }

    // 设置SSID
    override fun setDeviceSSID(ssid: String): Observable<CommonInfo> {
        return mDeviceAction.setDeviceSSID(ssid)
    }

    override fun disconnectWiFi(): Observable<CommonInfo> {
        return mDeviceAction.disconnectWiFi()
    }

    //按文件夹获取文件列表
    override fun getFileList(isRemote: Boolean, folderInfo: FolderInfo): Observable<List<DeviceFileInfo>> {
        // This overload picks files by FolderInfo. The overload further down picks them by an Int
        // fileType. Both go to the same file controller.
        return mFileInfo.getFileList(isRemote, folderInfo)
    }

    //根据文件获取缩略图
    override fun getThumbnailPath(
        topIndexFileInfo: DeviceFileInfo,
        bottomIndexFileInfo: DeviceFileInfo
    ): Observable<List<DeviceFileInfo>> {
        // Both boundary entries are handed over as given. How they mark the range to fetch
        // thumbnails for is decided inside the file controller.
        return mFileInfo.getThumbnailPath(topIndexFileInfo, bottomIndexFileInfo)
    }

    //获取选中文件数量
    override fun getSelectedCount(): Observable<Int> {
        return mFileInfo.getSelectedCount()
    }

    //获取选中文件大小
    override fun getSelectedFileSize(): Observable<Long> {
        return mFileInfo.getSelectedFileSize()
    }

    // 是否列表全选, true 是全选
    override fun isSelectedAll(): Observable<Boolean> {
        return mFileInfo.isSelectedAll()
    }

    override fun setSelectAllState(isAll: Boolean): Observable<Boolean> {
        return mFileInfo.setSelectAllState(isAll)
    }

    override fun enableFileSelector(enable: Boolean): Observable<Boolean> {
        return mFileInfo.enableFileSelector(enable)
    }

    //获取列表
    override fun getFileList(isRemote: Boolean, fileType: Int): Observable<List<DeviceFileInfo>> {
        return mFileInfo.getFileList(isRemote, fileType)
    }

    //按页获取缓存文件列表
    override fun getCacheFileListByPage(fileType: Int, currentPage: Int): Observable<List<DeviceFileInfo>> {
        return mFileInfo.getCacheFileListByPage(fileType, currentPage)
    }

    // 设置文件选中状态
    override fun setItemSelectState(data: DeviceFileInfo, groupData: DeviceFileInfo?): Observable<DeviceFileInfo> {
        return mFileInfo.setItemSelectState(data, groupData)
    }

    // 设置文件是否锁定状态
    override fun setLockStatus(fileInfo: DeviceFileInfo): Observable<CommonInfo> {
        return mFileInfo.setLockStatus(fileInfo)
    }

    // 获取停车录像文件
    override fun getParkingFile(): Observable<Int> {
        return mFileInfo.getParkingFile()
    }

    /**
     * Returns nothing, so any outcome of the report stays inside the settings helper and the
     * caller cannot wait on or observe it.
     */
    override fun reportError() {
        mDeviceAction.reportError()
    }

    //切换单双目
    override fun changePip(): Observable<CommonInfo> {
        // Switching between single and dual camera view goes through mDeviceInfo, while
        // setCurCameraPip further down goes through mDeviceAction.
        return mDeviceInfo.changePip()
    }

    override fun getCurMode(): Observable<CommonInfo> {
        return mDeviceAction.getCurMode()
    }

    // 拍照
    override fun deviceTakePicture(): Observable<CommonInfo> {
        return mDeviceInfo.deviceTakePicture()
    }

    //获取SD卡信息
    override fun getSdCardInfo(): SdCardInfo? {
        // Runs synchronously and may return null. Use getSdInfo when an Observable is needed
        // instead of a direct value.
        return mDeviceInfo.getSdCardInfo()
    }

    //定时心跳
    override fun timerHeartBeatData(): Observable<CommonInfo> {
        // Unlike the other status queries, the heartbeat goes through the socket client, the same
        // instance that onSocketStart connects.
        return mSocketImpl.sendHeartbeat()
    }

    override fun getRecTime(): Observable<Int> {
        return mDeviceInfo.getRecTime()
    }

    //初始化文件列表
    override fun initFileList(isRemote: Boolean): Observable<Long> {
        return mFileInfo.initFileList(isRemote)
    }

    override fun getRemotePhotoFileList(): Observable<Long> {
        return mFileInfo.getRemotePhotoFileList()
    }

    override fun uploadFile(file: File, handler: Handler): Observable<Boolean> {
        return mDeviceAction.uploadFile(file, handler)
    }

    override fun delLocalFileAndroidQ(): Observable<DeviceFileInfo> {
        return mFileInfo.delLocalFileAndroidQ()
    }

    override fun deleteMultiFile(isRemote: Boolean): Observable<List<DeviceFileInfo>> {
        return mFileInfo.deleteMultiFile(isRemote)
    }

    override fun refreshDownloadState(fileInfo: DeviceFileInfo?): Observable<DeviceFileInfo> {
        return mFileInfo.refreshDownloadState(fileInfo)
    }

    override fun refreshFileInfo(info: DeviceFileInfo): Observable<DeviceFileInfo> {
        return mFileInfo.refreshFileInfo(info)
    }

    override fun refreshFileState(data: DeviceFileInfo): Observable<DeviceFileInfo> {
        return mFileInfo.refreshFileState(data)
    }

    //开始连接
    fun startConnect(): Observable<CommonInfo> {
        // Has no override, so only code holding a NovatekManager, not the base type, can call it.
        // It forwards to sendExtra.
        return mDeviceInfo.sendExtra()
    }

    //停止连接
    fun stopConnect(): Observable<CommonInfo> {
        // Also has no override. It forwards to requestInfo on the same command helper as
        // startConnect.
        return mDeviceInfo.requestInfo()
    }

    override fun getPlateNumber(): Observable<CommonInfo> {
        return mDeviceAction.getPlateNumber()
    }

    //开启实时预览
    override fun startLivePreview(): Observable<CommonInfo> {
        return mDeviceInfo.startLivePreview()
    }

    override fun stopLivePreview(): Observable<CommonInfo> {
        return mDeviceInfo.stopLivePreview()
    }

    override fun getSettingInfoList(): Observable<WiFiMenuInfo> {
        return mDeviceInfo.getSettingInfoList()
    }


    override fun setRecordState(state: RecordState): Observable<CommonInfo> {
        return mDeviceInfo.setRecordState(state)
    }

    override fun setRecordButtonEnable(): Observable<Long> {
        return mDeviceInfo.setRecordButtonEnable()
    }

    //清理异常
    override fun clearException() {
        // Goes to the same helper as saveError, so whatever saveError stored is held by the
        // instance this call reaches.
        mDeviceInfo.clearException()
    }

    override fun stopFile(diskInfo: DiskInfo): Observable<CommonInfo> {
        return mFileInfo.stopFile(diskInfo)
    }

    override fun moveOrCopyFile(diskInfo: DiskInfo, useType: Int): Observable<DiskInfo> {
        return mFileInfo.moveOrCopyFile(diskInfo, useType)
    }

    override fun getMovieBy6001(): Observable<String> {
        return mDeviceAction.getMovieBy6001()
    }

    override fun setBitrateAdjust(isEnable: Boolean): Observable<CommonInfo> {
        return mDeviceInfo.setBitrateAdjust(isEnable)
    }

    /**
     * Passes the string unchanged to setDeviceCommand. There is no return value, so the caller
     * gets no result or error back.
     */
    fun setHearDecode(hardDecode: String) {
        mDeviceAction.setDeviceCommand(hardDecode)
    }

    override fun setCurCameraPip(curPipStyle: String, pip: Int): Observable<CommonInfo> {
        return mDeviceAction.setCurCameraPip(curPipStyle, pip)
    }
    override fun notifyFileState(path: String, useType: Int): Observable<DeviceFileInfo> {
        return mFileInfo.notifyFileState(path, useType)
    }

    override fun getFilePath(videoPath: String, fileName: String): Observable<String> {
        return mFileInfo.getFilePath(videoPath, fileName)
    }

    /**
     * Synchronous cache read that may be null. The overload taking isReset returns an Observable
     * from fetchDeviceInfo instead.
     */
    fun getDeviceInfo(): DeviceInfo? {
        return mDeviceInfo.getDeviceInfoByCache()
    }

    override fun getFWVersionByCache(): Observable<FWVersionInfo> {
        return mDeviceAction.getFWVersionByCache()
    }

    override fun getMediaList(fileInfo: DeviceFileInfo): Observable<PreviewMediaInfo> {
        return mFileInfo.getMediaList(fileInfo)
    }

    override fun isSupportLock(): Observable<Boolean> {
        return mDeviceInfo.isSupportLock()
    }


    override fun refreshList(): Observable<List<DeviceFileInfo>> {
        return mFileInfo.refreshList()
    }


    override fun getCameraMul(): Observable<Boolean> {
        return mDeviceAction.getCameraMul()
    }
    override fun deviceKeepAlive(par:Int): Observable<CommonInfo> {
        return mDeviceAction.deviceKeepAlive(par)
    }

    override fun deleteFile(delLocal: Boolean): Observable<DeviceFileInfo> {
        return mFileInfo.deleteFile(delLocal)
    }

    override fun onViewStateRestored(savedInstanceState: Boolean, folderInfo: FolderInfo) {
        mFileInfo.onViewStateRestored(savedInstanceState, folderInfo)
    }

    override fun getSupportCmdList(): Observable<String> {
        // The command list is fetched through getSettingStatus and returned as a single String.
        return mDeviceInfo.getSettingStatus()
    }

    override fun getMenuList(): Observable<MenuModuleList> {
        return mDeviceAction.getMenuList()
    }

    override fun getGPSInfo(): Observable<List<Int>> {
        return mDeviceAction.getGPSInfo()
    }

    override fun deviceSetting(cmd: String, par: String, str: String): Observable<CommonInfo> {
        return mDeviceInfo.deviceSetting(cmd, par, str)
    }

    override fun changeMode(mode: CmdMode): Observable<CommonInfo> {
        return mDeviceInfo.changeMode(mode)
    }

    override fun formatSd(par: String): Observable<CommonInfo> {
        return mDeviceInfo.formatSd(par)
    }

    override fun getDeviceSettingInfo(): Observable<MutableMap<String, String>> {
        return mDeviceInfo.getDeviceSettingInfo()
    }

    override fun getDeviceSettingList(info: Map<String, String>): Observable<List<DeviceSettingItemInfo>> {
        return mDeviceAction.getDeviceSettingList(info)
    }


    override fun getFileCount(): Observable<Long> {
        return mFileInfo.getFileCount()
    }

    /**
     * Synchronous Boolean straight from the file controller, unlike most file queries here, which
     * return Observables.
     */
    override fun fileIsLock(): Boolean {
        return mFileInfo.fileIsLock()
    }

    override fun syncFile(): Observable<DeviceFileInfo> {
        return mFileInfo.syncFile()
    }

    /**
     * isReset is forwarded to fetchDeviceInfo. Reading the result back without a request is done
     * through the parameterless getDeviceInfo above.
     */
    override fun getDeviceInfo(isReset: Boolean): Observable<DeviceInfo> {
        return mDeviceInfo.fetchDeviceInfo(isReset)
    }

    override fun getDeviceWiFiInfo(isReset: Boolean): Observable<DeviceWiFiInfo> {
        return mDeviceInfo.getDeviceWiFiInfo(isReset)
    }

    /**
     * Nullable synchronous read. getDeviceWiFiInfo goes to the same helper and returns an
     * Observable.
     */
    override fun getDeviceWiFiInfoByCache(): DeviceWiFiInfo? {
        return mDeviceInfo.getDeviceWiFiInfoByCache()
    }

    override fun getWiFiInfoBySsid(ssid: String): Observable<DeviceWiFiInfo> {
        return mDeviceAction.getWiFiInfoBySsid(ssid)
    }

    override fun updateDeviceWiFiInfoCache(mDeviceWiFiInfo: DeviceWiFiInfo): Observable<DeviceWiFiInfo> {
        // The cache update goes to mDeviceAction, while getDeviceWiFiInfo and
        // getDeviceWiFiInfoByCache read through mDeviceInfo.
        return mDeviceAction.updateDeviceWiFiInfoCache(mDeviceWiFiInfo)
    }

    override fun setFileLockDef() {
        mFileInfo.setFileLockDef()
    }

    override fun setFileUseState(useType: Int): Observable<Boolean> {
        return mFileInfo.setFileUseState(useType)
    }

    override fun deleteLockedFile(delLocal: Boolean): Observable<DeviceFileInfo> {
        return mFileInfo.deleteLockedFile(delLocal)
    }

    override fun deleteMultiInternalFile(): Observable<List<DeviceFileInfo>> {
        return mFileInfo.deleteMultiInternalFile()
    }

    override fun cancelDeleteFile(): Observable<Boolean> {
        return mFileInfo.cancelDeleteFile()
    }

    override fun refreshBatteryVoltage(): Observable<VoltageInfo> {
        return mDeviceAction.refreshBatteryVoltage()
    }

    override fun changeDisk(targetDisk: Int): Observable<DiskInfo> {
        return mDeviceInfo.changeDisk(targetDisk)
    }


    /**
     * Firmware fetching with isReset goes through mDeviceInfo, while getFWVersionByCache above
     * uses mDeviceAction.
     */
    override fun getFWVersion(isReset: Boolean): Observable<FWVersionInfo> {
        return mDeviceInfo.getFWVersion(isReset)
    }

    override fun addDownloadTask(info: DeviceFileInfo): Observable<Int> {
        return mFileInfo.addDownloadTask(info)
    }

    override fun addFileToTask(fileInfo: DeviceFileInfo): Observable<DeviceFileInfo> {
        return mFileInfo.addFileToTask(fileInfo)
    }

    override fun onSocketMessage(): Observable<CommonInfo> {
        // Subscribing here starts listening on the socket client. onSocketStart below connects
        // that same client.
        return mSocketImpl.startListening()
    }

    override fun onSocketStart(): Observable<Boolean> {
        // Connects the one socket client shared with the heartbeat and listener.
        return mSocketImpl.connectSocket()
    }

    override fun isRunning(): Boolean {
        // Reads the running state from the same client whose flag onSocketStop sets.
        return mSocketImpl.isRunning()
    }

    override fun onSocketStop() {
        // The only step taken is setRunning(false) on the socket client. How that ends listening
        // or the connection is up to the client.
        mSocketImpl.setRunning(false)
    }

    override fun saveError(e1: Throwable?) {
        // Stores the throwable, which may be null, in mDeviceInfo, the helper that clearException
        // also reaches.
        mDeviceInfo.saveError(e1)
    }

    override fun requireTcp(): Observable<Int> {
        return mDeviceInfo.requireTcp()
    }

    override fun preloadFileListByPage(currentPage: Int): Observable<Long> {
        // The page number is passed to preloadFile. Unlike getCacheFileListByPage, no file type is
        // given.
        return mFileInfo.preloadFile(currentPage)
    }

    override fun deviceSetPwd(str: String): Observable<CommonInfo> {
        return mDeviceInfo.deviceSetPwd(str)
    }

    override fun getLiveUrl(): Observable<PreviewVideoUrlInfo> {
        return mDeviceInfo.getLiveUrl()
    }

    override fun saveToAlbum(fileInfo: DeviceFileInfo): Observable<DeviceFileInfo> {
        // Saving to the album goes through the file controller, not a command helper.
        return mFileInfo.saveToAlbum(fileInfo)
    }

    override fun getSdInfo(): Observable<SdCardInfo> {
        return mDeviceInfo.getSdInfo()
    }

    override fun deviceRestart(): Observable<CommonInfo> {
        return mDeviceAction.deviceRestart()
    }

    override fun clearList() {
        // Returns nothing. The list is cleared inside the file controller that every list and
        // selection call here shares.
        mFileInfo.clearList()
    }

    override fun saveCropFileInfo(path: String): Observable<String> {
        return mFileInfo.saveCropFileInfo(path)
    }

    fun getMacInfo(): Observable<String> {
        // Has no override. It returns whatever getLatestResult on the command helper emits, as a
        // String.
        return mDeviceInfo.getLatestResult()
    }

    override fun resetFactory(par: String): Observable<CommonInfo> {
        return mDeviceInfo.resetFactory(par)
    }

    override fun deviceOTAFileDelete(fileName: String): Observable<String> {
        // The file name is passed to deleteOTAFile on mDeviceAction, the same helper that handles
        // changeUploadOTA and uploadFile.
        return mDeviceAction.deleteOTAFile(fileName)
    }

    fun getCommonSettingList(cmd: String): Observable<ArrayList<SettingInfo>> {
        // Has no override. cmd is forwarded to getSettingsByCmd, and the list comes back as an
        // ArrayList.
        return mDeviceAction.getSettingsByCmd(cmd)
    }

    override fun getCameraNum(): Observable<CommonInfo> {
        return mDeviceInfo.getCameraNum()
    }

    override fun getSdCardStatus(): Observable<CommonInfo> {
        return mDeviceInfo.getSdCardStatus()
    }

    override fun syncDate(isAuto: Boolean, date: String, time: String): Observable<CommonInfo> {
        // isAuto, date and time are passed through as given. Their format is decided by the
        // command helper.
        return mDeviceInfo.syncDate(isAuto, date, time)
    }

    fun getSoundEnable(): Observable<String> {
        // Has no override. It returns the raw String from getSettingsRaw with no parsing here.
        return mDeviceAction.getSettingsRaw()
    }

    override fun syncMobileLanguage(): Observable<CommonInfo> {
        // Takes no language argument, so the value sent is chosen inside the settings helper.
        return mDeviceAction.syncMobileLanguage()
    }

}
