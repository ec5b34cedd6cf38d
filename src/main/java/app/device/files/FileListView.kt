/*
 * Declares the calls a view under the MvpView contract accepts: file lists, thumbnails, deleted
 * and locally removed files, single-file updates, loading state, selection count and select-all
 * state.
 */
package app.device.files

import com.lornenex.app.lib.device.module.DeviceFileInfo
import com.lordenor.lib.mvp.MvpView

interface FileListView : MvpView {

    fun onListLoaded()

    fun showFileList(files: List<DeviceFileInfo>)

    fun setLoading(show: Boolean)

    fun updateSelectCount(count: Int)

    fun updateFile(deviceFileInfo: DeviceFileInfo)

    fun onLocalFileDeleted(deviceFileInfo: DeviceFileInfo)

    fun showThumbnails(files: List<DeviceFileInfo>)

    fun showDeletedFiles(files: List<DeviceFileInfo>)

    fun setSelectAllChecked(isSelectedAll: Boolean)

    fun setList(files: List<DeviceFileInfo>)

}
