/*
 * Lists the callbacks the map presenter uses to push results to the screen, one for each observer.
 * showProcessedFiles serves both the process-files path and the internal-delete path.
 */
package app.device.share

import android.view.View
import android.widget.FrameLayout
import com.lornenex.app.lib.device.module.DeviceFileInfo
import com.lornenex.app.lib.device.module.PreviewMediaInfo
import com.lordenor.lib.mvp.MvpView

interface DeviceMapView : MvpView {
    fun resetMapView()
    fun showTrackInfo(frameLayout: FrameLayout)
    fun showTrackList(dataList: List<MapInfo>, parentView: View)
    fun showMediaPreview(mediaInfo: PreviewMediaInfo)
    fun updateFileState(fileInfo: DeviceFileInfo)
    fun onFileSaved(info: DeviceFileInfo)
    fun showProcessedFiles(dataList: List<DeviceFileInfo>, currentUse: Int)
}
