/*
 * Declares device file browsing, selection and processing, with every call returning an RxJava
 * Observable that callers subscribe to. Selection changes per item (with an optional group item)
 * or for all at once, and is read back as a count, a total size as Long and an all-selected flag.
 * Listing calls emit DeviceFileInfo lists, while per-file calls emit a thumbnail, metadata or a
 * resolved file.
 */
package app.mileage

import android.graphics.Bitmap
import io.reactivex.rxjava3.core.Observable
import com.lornenex.app.lib.device.module.DeviceFileInfo
import com.lornenex.app.lib.device.module.FolderInfo

/**
 * Every operation returns an Observable stream instead of a direct value, so callers subscribe to get
 * results.
 */
interface DeviceFileSelector {
    fun getAllFiles(): Observable<List<DeviceFileInfo>>

    fun setItemSelectState(data: DeviceFileInfo, groupData: DeviceFileInfo? = null): Observable<DeviceFileInfo>

    fun getSelectedFileSize(): Observable<Long>

    fun isSelectedAll(): Observable<Boolean>

    fun enableFileSelector(enable: Boolean): Observable<Boolean>

    fun getSelectedCount(): Observable<Int>

    fun setSelectAllState(isAll: Boolean): Observable<Boolean>

    fun setFileUseState(useType: Int): Observable<Boolean>

    fun refreshList(): Observable<List<DeviceFileInfo>>

    fun getFilesInFolder(folderInfo: FolderInfo): Observable<List<DeviceFileInfo>>

    fun getThumbnail(fileInfo: DeviceFileInfo): Observable<Bitmap>

    fun syncFile(): Observable<DeviceFileInfo>

    fun delLocalFileAndroidQ(): Observable<DeviceFileInfo>

    /**
     * Emits Unit, so a subscriber learns only whether the call finished or failed, not any fetched
     * value.
     */
    fun getFileMeta(fileInfo: DeviceFileInfo): Observable<Unit>

    fun getStorageInfo():Observable<Unit>

    fun resolveFile(fileInfo: DeviceFileInfo):Observable<DeviceFileInfo>

    fun findFileByTime(isImage:Boolean,startTime:String,endTime:String): Observable<DeviceFileInfo>
}
