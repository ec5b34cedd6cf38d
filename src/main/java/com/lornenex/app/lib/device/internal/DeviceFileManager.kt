/*
 * Defines the operations a device file layer offers: loading remote or local file lists, paging,
 * item selection, deletion, saving to the album or crop store, queuing downloads and lock state.
 * Most results come back as Observable streams, while clearList, setFileLockDef, fileIsLock and
 * onViewStateRestored act directly. Calls such as getSelectedCount, deleteMultiFile, isSelectedAll
 * and refreshList take no file list, so an implementation has to keep the current list and
 * selection between calls for them to work.
 */
package com.lornenex.app.lib.device.internal

import io.reactivex.rxjava3.core.Observable
import com.lornenex.app.lib.device.module.DeviceFileInfo
import com.lornenex.app.lib.device.module.FolderInfo
import com.lornenex.app.lib.device.module.PreviewMediaInfo

/**
 * Calls return Observable streams, so nothing runs until a subscriber attaches.
 */
internal interface DeviceFileManager {

    /**
     * 刷新文件信息
     */
    fun refreshFileInfo(info: DeviceFileInfo): Observable<DeviceFileInfo>

    /**
     * 获取文件列表
     * @param isRemote 是否远程文件
     */
    fun initFileList(isRemote: Boolean): Observable<Long>

    /**
     * 是否允许预加载
     * @param currentPage 当前页
     */
    fun preloadFile(currentPage: Int): Observable<Long>

    fun setFileUseState(useType: Int): Observable<Boolean>

    /**
     * 刷新文件状态
     */
    fun refreshFileState(data: DeviceFileInfo): Observable<DeviceFileInfo>

    /* 保存到相册 */
    fun saveToAlbum(fileInfo: DeviceFileInfo): Observable<DeviceFileInfo>

    /* 保存裁剪文件到FW文件管理，并返回管理的路径 */
    fun saveCropFileInfo(path: String): Observable<String>

    /**
     * 是否开启文件选择器
     */
    fun enableFileSelector(enable: Boolean): Observable<Boolean>

    /**
     * The only call here whose stream carries PreviewMediaInfo rather than DeviceFileInfo or a
     * scalar.
     */
    fun getMediaList(fileInfo: DeviceFileInfo): Observable<com.lornenex.app.lib.device.module.PreviewMediaInfo>

    fun getThumbnailPath(
        topIndexFileInfo: DeviceFileInfo,
        bottomIndexFileInfo: DeviceFileInfo
    ): Observable<List<DeviceFileInfo>>

    /**
     * Overload of the one below: same isRemote flag, but narrowed by a mediaType Int instead of a
     * FolderInfo.
     */
    fun getFileList(isRemote: Boolean, mediaType: Int): Observable<List<DeviceFileInfo>>

    fun getFileList(isRemote: Boolean, folderInfo: FolderInfo): Observable<List<DeviceFileInfo>>

    /**
     * Unlike getFileList, this takes no isRemote flag; the page is chosen by currentPage alongside
     * mediaType.
     */
    fun getCacheFileListByPage(
        mediaType: Int,
        currentPage: Int
    ): Observable<List<DeviceFileInfo>>

    /**
     * Returns an Observable of single DeviceFileInfo items, so one subscription may receive
     * several files.
     */
    fun syncFile(): Observable<DeviceFileInfo>

    /**
     * 选中数据
     * @param data 需要操作的数据
     * @param groupData tab外部数据
     */
    fun setItemSelectState(data: DeviceFileInfo, groupData: DeviceFileInfo?): Observable<DeviceFileInfo>

    /**
     * 获取选中数量
     */
    fun getSelectedCount(): Observable<Int>

    /**
     * 批量删除，支持远程删除
     * @param isRemote 是否远程文件
     */
    fun deleteMultiFile(isRemote: Boolean): Observable<List<DeviceFileInfo>>

    /**
     * 删除内存卡文件（整列表）
     */
    fun deleteMultiInternalFile(): Observable<List<DeviceFileInfo>>

    /**
     * 清除缓存的Url数据列表
     */
    fun clearList()

    /**
     * Android Q版本支持的删除
     */
    fun deleteFile(delLocal: Boolean = true): Observable<com.lornenex.app.lib.device.module.DeviceFileInfo>

    //安卓Q删除文件
    fun delLocalFileAndroidQ(): Observable<com.lornenex.app.lib.device.module.DeviceFileInfo>

    // 取消删除保存的文件
    fun cancelDeleteFile(): Observable<Boolean>

    /* Delete the locked file */
    fun deleteLockedFile(delLocal: Boolean = true): Observable<com.lornenex.app.lib.device.module.DeviceFileInfo>

    /**
     * Takes no arguments, so the list it returns comes from state held by the implementation.
     */
    fun refreshList(): Observable<List<DeviceFileInfo>>

    fun setSelectAllState(selectAll: Boolean): Observable<Boolean>

    fun isSelectedAll(): Observable<Boolean>

    /**
     * Size comes back as Long, matching the Long streams of initFileList and preloadFile.
     */
    fun getSelectedFileSize(): Observable<Long>

    /**
     * 刷新文件下载状态
     * @param info 需要更新下载状态的file
     */
    fun refreshDownloadState(info: DeviceFileInfo? = null): Observable<DeviceFileInfo>

    /**
     * 添加下载
     */
    fun addDownloadTask(info: DeviceFileInfo): Observable<Int>

    fun addFileToTask(fileInfo: DeviceFileInfo): Observable<DeviceFileInfo>

    fun getFilePath(videoPath: String, fileName: String): Observable<String>

    // 文件加解锁操作
    fun setFileLockDef()

    /**
     * Returns the lock state directly, unlike the other queries here, which answer through an
     * Observable.
     */
    fun fileIsLock(): Boolean

    fun getRemotePhotoFileList(): Observable<Long>

    /**
     * Takes the isRemote flag and FolderInfo that getFileList also accepts, and returns nothing.
     */
    fun onViewStateRestored(
        isRemoteFile: Boolean,
        folderInfo: FolderInfo
    )
}
