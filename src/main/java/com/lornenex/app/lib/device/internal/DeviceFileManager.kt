package com.lornenex.app.lib.device.internal

import a6.i0_2
import com.lornenex.app.lib.device.module.DeviceFileInfo
import com.lornenex.app.lib.device.module.FolderInfo
import com.lornenex.app.lib.device.module.PreviewMediaInfo

/**
 * Calls return i0_2 streams, so nothing runs until a subscriber attaches.
 */
internal interface DeviceFileManager {

    /**
     * 刷新文件信息
     */
    fun refreshFileInfo(info: DeviceFileInfo): i0_2<DeviceFileInfo>

    /**
     * 获取文件列表
     * @param isRemote 是否远程文件
     */
    fun initFileList(isRemote: Boolean): i0_2<Long>

    /**
     * 是否允许预加载
     * @param currentPage 当前页
     */
    fun preloadFile(currentPage: Int): i0_2<Long>

    /**
     * The meaning of useType values is set by the implementation.
     */
    fun setFileUseState(useType: Int): i0_2<Boolean>

    /**
     * 刷新文件状态
     */
    fun refreshFileState(data: DeviceFileInfo): i0_2<DeviceFileInfo>

    /* 保存到相册 */
    fun saveToAlbum(fileInfo: DeviceFileInfo): i0_2<DeviceFileInfo>

    /* 保存裁剪文件到FW文件管理，并返回管理的路径 */
    fun saveCropFileInfo(path: String): i0_2<String>

    /**
     * 是否开启文件选择器
     */
    fun enableFileSelector(enable: Boolean): i0_2<Boolean>

    fun getMediaList(fileInfo: DeviceFileInfo): i0_2<com.lornenex.app.lib.device.module.PreviewMediaInfo>

    fun getThumbnailPath(
        topIndexFileInfo: DeviceFileInfo,
        bottomIndexFileInfo: DeviceFileInfo
    ): i0_2<List<DeviceFileInfo>>

    /**
     * There are two overloads: one filters by media type, the other by folder.
     */
    fun getFileList(isRemote: Boolean, mediaType: Int): i0_2<List<DeviceFileInfo>>

    fun getFileList(isRemote: Boolean, folderInfo: FolderInfo): i0_2<List<DeviceFileInfo>>

    /**
     * Reads the cached list by page, so currentPage must match the page size the implementation
     * uses.
     */
    fun getCacheFileListByPage(
        mediaType: Int,
        currentPage: Int
    ): i0_2<List<DeviceFileInfo>>

    /**
     * Emits one DeviceFileInfo per file as it syncs.
     */
    fun syncFile(): i0_2<DeviceFileInfo>

    /**
     * 选中数据
     * @param data 需要操作的数据
     * @param groupData tab外部数据
     */
    fun setItemSelectState(data: DeviceFileInfo, groupData: DeviceFileInfo?): i0_2<DeviceFileInfo>

    /**
     * 获取选中数量
     */
    fun getSelectedCount(): i0_2<Int>

    /**
     * 批量删除，支持远程删除
     * @param isRemote 是否远程文件
     */
    fun deleteMultiFile(isRemote: Boolean): i0_2<List<DeviceFileInfo>>

    /**
     * 删除内存卡文件（整列表）
     */
    fun deleteMultiInternalFile(): i0_2<List<DeviceFileInfo>>

    /**
     * 清除缓存的Url数据列表
     */
    fun clearList()

    /**
     * Android Q版本支持的删除
     */
    fun deleteFile(delLocal: Boolean = true): i0_2<com.lornenex.app.lib.device.module.DeviceFileInfo>

    //安卓Q删除文件
    fun delLocalFileAndroidQ(): i0_2<com.lornenex.app.lib.device.module.DeviceFileInfo>

    // 取消删除保存的文件
    fun cancelDeleteFile(): i0_2<Boolean>

    /* Delete the locked file */
    fun deleteLockedFile(delLocal: Boolean = true): i0_2<com.lornenex.app.lib.device.module.DeviceFileInfo>

    /**
     * Rebuilds the list after a selection change or a deletion.
     */
    fun refreshList(): i0_2<List<DeviceFileInfo>>

    fun setSelectAllState(selectAll: Boolean): i0_2<Boolean>

    fun isSelectedAll(): i0_2<Boolean>

    /**
     * Total size of the selected files, in the same unit as DeviceFileInfo sizes.
     */
    fun getSelectedFileSize(): i0_2<Long>

    /**
     * 刷新文件下载状态
     * @param info 需要更新下载状态的file
     */
    fun refreshDownloadState(info: DeviceFileInfo? = null): i0_2<DeviceFileInfo>

    /**
     * 添加下载
     */
    fun addDownloadTask(info: DeviceFileInfo): i0_2<Int>

    fun addFileToTask(fileInfo: DeviceFileInfo): i0_2<DeviceFileInfo>

    fun getFilePath(videoPath: String, fileName: String): i0_2<String>

    // 文件加解锁操作
    fun setFileLockDef()

    /**
     * Synchronous, unlike most members here, so it returns the current lock state at once.
     */
    fun fileIsLock(): Boolean

    fun getRemotePhotoFileList(): i0_2<Long>

    /**
     * Restores the remote flag and folder after a view recreation, so later list calls target the
     * same source.
     */
    fun onViewStateRestored(
        isRemoteFile: Boolean,
        folderInfo: FolderInfo
    )
}
