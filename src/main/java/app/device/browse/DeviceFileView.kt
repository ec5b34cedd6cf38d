/*
 * Declares the screen callbacks for device file lists, a file's detail or download, loading and
 * refresh state, a count, and appended or playback lists.
 */
package app.device.browse

import com.lornenex.app.lib.device.module.DeviceFileInfo
import com.lordenor.lib.mvp.MvpView

interface DeviceFileView : MvpView
{
    fun showFiles(dataList: List<DeviceFileInfo>)

    fun showFileDetail(fileInfo: DeviceFileInfo)

    fun showFileDownload(fileInfo: DeviceFileInfo)

    fun setLoading(loading: Boolean)

    fun setRefreshing(refreshing: Boolean)

    fun showCount(count: Int)

    fun appendFiles(dataList: List<DeviceFileInfo>)

    fun showPlaybackFiles(dataList: List<DeviceFileInfo>)
}
