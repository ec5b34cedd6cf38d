package app.mileage

import android.graphics.Bitmap
import a6.i0_2
import com.lornenex.app.lib.device.module.DeviceFileInfo
import com.lornenex.app.lib.device.module.FolderInfo
import m7.l2_2

/**
 * Every operation returns an i0_2 stream instead of a direct value, so callers subscribe to get
 * results.
 */
interface DeviceFileSelector {
    fun getAllFiles(): i0_2<List<DeviceFileInfo>>

    /**
     * groupData is optional and defaults to null when the item has no group.
     */
    fun setItemSelectState(data: DeviceFileInfo, groupData: DeviceFileInfo? = null): i0_2<DeviceFileInfo>

    fun getSelectedFileSize(): i0_2<Long>

    fun isSelectedAll(): i0_2<Boolean>

    fun enableFileSelector(enable: Boolean): i0_2<Boolean>

    fun getSelectedCount(): i0_2<Int>

    fun setSelectAllState(isAll: Boolean): i0_2<Boolean>

    fun setFileUseState(useType: Int): i0_2<Boolean>

    fun refreshList(): i0_2<List<DeviceFileInfo>>

    fun getFilesInFolder(folderInfo: FolderInfo): i0_2<List<DeviceFileInfo>>

    fun getThumbnail(fileInfo: DeviceFileInfo): i0_2<Bitmap?>

    fun syncFile(): i0_2<DeviceFileInfo>

    fun delLocalFileAndroidQ(): i0_2<DeviceFileInfo>

    fun getFileMeta(fileInfo: DeviceFileInfo): i0_2<l2_2?>

    fun getStorageInfo():i0_2<l2_2>

    fun resolveFile(fileInfo: DeviceFileInfo):i0_2<DeviceFileInfo>

    /**
     * Start and end times are passed as strings, so their format has to match the format the
     * implementation expects.
     */
    fun findFileByTime(isImage:Boolean,startTime:String,endTime:String): i0_2<DeviceFileInfo>
}
