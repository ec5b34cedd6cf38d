package app.device.files

import com.lornenex.app.lib.device.module.DeviceFileInfo
import com.lordenor.lib.mvp.MvpView

/**
 * Display callbacks for the device file list. Each gives DeviceFileInfo items, or a single item to
 * show, remove or select.
 */
interface FileListView : MvpView {

    fun showEmpty()

    fun showFileList(files: MutableList<DeviceFileInfo>)

    fun setLoading(show: Boolean)

    fun showPageIndex(index: Int)

    fun showFileDetail(deviceFileInfo: DeviceFileInfo)

    fun showFileRemoved(deviceFileInfo: DeviceFileInfo)

    fun appendFiles(files: MutableList<DeviceFileInfo>)

    fun showFolders(folders: MutableList<DeviceFileInfo>)

    fun setEditMode(isEditMode: Boolean)

    fun showSelection(pos: MutableList<DeviceFileInfo>)

}
