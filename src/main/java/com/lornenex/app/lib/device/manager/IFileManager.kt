/*
 * Declares the file side of the car unit: paged and cached file lists, multi-select state,
 * deletion, file locking, okdownload downloads, OTA upload and checks, and device checks. Most
 * members return an RxJava Observable and do nothing until subscribed; onViewStateRestored,
 * clearList, setFileLockDef and setVersionIgnore return nothing, and fileIsLock answers with a
 * plain Boolean. Several actions, such as deleteFile, deleteMultiFile, getSelectedCount and
 * getSelectedFileSize, take no file list. Their targets therefore come from state the
 * implementation keeps, so callers set that state first, through setItemSelectState or
 * setSelectAllState.
 */
package com.lornenex.app.lib.device.manager

import io.reactivex.rxjava3.core.Observable
import android.os.Handler
import com.lornenex.app.lib.device.module.CommonInfo
import com.lornenex.app.lib.device.module.DeviceFileInfo
import com.lornenex.app.lib.device.module.DeviceInfo
import com.lornenex.app.lib.device.module.DeviceWiFiInfo
import com.lornenex.app.lib.device.module.DiskInfo
import com.lornenex.app.lib.device.module.FWVersionInfo
import com.lornenex.app.lib.device.module.FolderInfo
import com.lornenex.app.lib.device.module.PreviewMediaInfo
import com.liulishuo.okdownload.DownloadListener
import com.liulishuo.okdownload.DownloadTask
import java.io.File

/**
 * IDeviceManager extends this interface, so one implementation serves both the device and the file
 * calls. Two members declare default arguments: refreshDownloadState's fileInfo and
 * setItemSelectState's groupData, both defaulting to null. In Kotlin an overriding function
 * inherits these defaults and may not declare its own. An implementation must therefore handle the
 * null case; it cannot change what callers get when they leave the argument out.
 */
interface IFileManager {
    /**
     * 新增file
     */
    fun addFileToTask(fileInfo: DeviceFileInfo): Observable<DeviceFileInfo>

    /**
     * 保存截图
     */
    fun saveCropFileInfo(path: String): Observable<String>

    /**
     * 强制APP显示最新车机数据
     */
    fun onViewStateRestored(isBack: Boolean, info: FolderInfo)

    /**
     * 获取某一页文件列表
     * 从内存中取
     */
    fun getCacheFileListByPage(fileType: Int, currentPage: Int): Observable<List<DeviceFileInfo>>

    /**
     * 删除车机中的视频
     */
    fun deleteFile(delLocal: Boolean): Observable<DeviceFileInfo>

    /**
     * 删除多个车机中视频
     */
    fun deleteMultiFile(isRemote: Boolean): Observable<List<DeviceFileInfo>>

    /**
     * 删除内部地址的视频
     */
    fun deleteMultiInternalFile(): Observable<List<DeviceFileInfo>>

    /**
     * 删除本地android10以上的文件
     */
    fun delLocalFileAndroidQ(): Observable<DeviceFileInfo>

    /**
     * 删除单个车机中的视频
     */
    fun deleteLockedFile(delLocal: Boolean): Observable<DeviceFileInfo>

    /**
     * 全选
     */
    fun setSelectAllState(isAll: Boolean): Observable<Boolean>

    /**
     * 取消选择文件
     */
    fun cancelDeleteFile(): Observable<Boolean>

    /**
     * 清空文件列表
     */
    fun clearList()

    /**
     * 刷新文件信息
     */
    fun refreshFileInfo(info: DeviceFileInfo): Observable<DeviceFileInfo>

    /**
     * 初始化文件列表
     */
    fun initFileList(isRemote: Boolean): Observable<Long>

    /**
     * 获取文件路径
     */
    fun getFilePath(videoPath: String, fileName: String): Observable<String>

    /**
     * 刷新列表
     */
    fun refreshList(): Observable<List<DeviceFileInfo>>

    /**
     * 刷新对应文件锁的状态
     */
    fun refreshFileState(data: DeviceFileInfo): Observable<DeviceFileInfo>

    /**
     * 判断文件夹是否手动加锁
     */
    fun fileIsLock(): Boolean

    /**
     * 文件加锁、解锁
     */
    fun setLockStatus(fileInfo: DeviceFileInfo): Observable<CommonInfo>

    /**
     * 第一次文件夹加密弹框和说明
     */
    fun setFileLockDef()

    /**
     * 是否支持文件加锁
     */
    fun isSupportLock(): Observable<Boolean>

    /**
     * 获取预览视频数据
     */
    fun getMediaList(fileInfo: DeviceFileInfo): Observable<PreviewMediaInfo>

    /**
     * 移动和复制文件
     */
    fun moveOrCopyFile(diskInfo: DiskInfo, useType: Int): Observable<DiskInfo>

    /**
     * 获取缩略图路径
     */
    fun getThumbnailPath(topIndexFileInfo: DeviceFileInfo, bottomIndexFileInfo: DeviceFileInfo) : Observable<List<DeviceFileInfo>>

    /**
     * 通知MediaStore文件发生变化了
     */
    fun notifyFileState(path: String, useType: Int): Observable<DeviceFileInfo>

    /**
     * 停止多选操作
     */
    fun stopFile(diskInfo: DiskInfo): Observable<CommonInfo>

    /**
     * 停止下载
     */
    fun onStopDownload(): Observable<Boolean>

    /**
     * 是否显示多选
     */
    fun enableFileSelector(enable: Boolean): Observable<Boolean>

    /**
     * 刷新下载状态
     */
    fun refreshDownloadState(fileInfo: DeviceFileInfo? = null): Observable<DeviceFileInfo>

    /**
     * 下载中 任务个数
     */
    fun getDownloadTaskSize(task: DownloadTask): Observable<Int>

    /**
     * 添加自定义下载任务
     */
    fun addDownloadTask(
        info: DeviceFileInfo
    ): Observable<Int>

    /**
     * 封装对应已存在的下载接口
     */
    fun onStartDownloadOTA(): Observable<Int>

    /**
     * 封装对应联网已存在的下载接口
     */
    fun onStartDownloadOTAbyDevice(): Observable<Int>

    /**
     * 车机升级文件上传
     */
    fun uploadFile(handler: Handler): Observable<Boolean>

    /**
     * This overload takes the File to upload explicitly. The Handler-only overload above must find
     * its file from the implementation's own state. Both take an Android Handler, and any message
     * the implementation posts through it runs on that Handler's Looper thread, not on the Rx
     * scheduler.
     */
    fun uploadFile(file: File, handler: Handler): Observable<Boolean>

    /**
     * 车机升级文件校验
     */
    fun verifyDeviceOTA(): Observable<Boolean>

    /**
     * APP端升级固件版本校验
     */
    fun verifyVersion(versionInfo: FWVersionInfo): Observable<Boolean>

    /**
     * 升级文件校验
     */
    fun otaFileVerify(): Observable<String>

    /**
     * 删除一个升级文件
     */
    fun deviceOTAFileDelete(fileName: String): Observable<String>

    /**
     * 封装对应已存在的下载接口
     */
    fun onStartDownload(listener : DownloadListener): Observable<Int>

    /**
     * 忽略车机版本的APP升级
     */
    fun setVersionIgnore()

    /**
     * 设置文件为使用中or取消使用中
     */
    fun setFileUseState(useType: Int): Observable<Boolean>

    /**
     * 同步文件
     */
    fun syncFile(): Observable<DeviceFileInfo>

    /**
     * 保存文件到本地
     */
    fun saveToAlbum(fileInfo: DeviceFileInfo): Observable<DeviceFileInfo>

    /**
     * 获取多选选中数量
     */
    fun getSelectedCount(): Observable<Int>

    /**
     * 获取多选文件大小
     */
    fun getSelectedFileSize(): Observable<Long>

    /**
     * 获取车机信息
     */
    fun getDeviceInfo(isReset: Boolean): Observable<DeviceInfo>

    /**
     * 停车监控存储格式
     */
    fun getParkingFile(): Observable<Int>

    /**
     * 预加载文件列表
     */
    fun preloadFileListByPage(currentPage: Int): Observable<Long>

    /**
     * 一次性请求文件列表
     */
    fun getFileList(isRemote: Boolean, folderInfo: FolderInfo): Observable<List<DeviceFileInfo>>

    /**
     * 一次性请求文件列表
     */
    fun getFileList(isRemote: Boolean, fileType: Int): Observable<List<DeviceFileInfo>>

    /**
     * This reads the same selection state that setSelectAllState and setItemSelectState change. It
     * returns an Observable rather than a Boolean, so unlike fileIsLock the caller must subscribe
     * to get the answer.
     */
    fun isSelectedAll(): Observable<Boolean>

    /**
     * The count is emitted as a Long, the same type that initFileList, preloadFileListByPage and
     * getRemotePhotoFileList emit. It reaches the caller only through a subscription and is never
     * returned directly.
     */
    fun getFileCount(): Observable<Long>

    /**
     * 设备校验
     */
    fun deviceVerify(deviceInfo: DeviceInfo, versionInfo: FWVersionInfo, wifiInfo: DeviceWiFiInfo): Observable<Boolean>

    /**
     * 校验车机是否在上次的车机上
     */
    fun lastDeviceVerify(deviceInfo: DeviceInfo, versionInfo: FWVersionInfo, wifiInfo: DeviceWiFiInfo): Observable<Boolean>

    /**
     * 获取远程照片数量
     */
    fun getRemotePhotoFileList(): Observable<Long>

    /**
     * 点击选择item单个操作
     * data 单个item
     * groupData 包含组的item
     */
    fun setItemSelectState(data: DeviceFileInfo, groupData: DeviceFileInfo? = null): Observable<DeviceFileInfo>
}
