/*
 * Callbacks DevicePreviewPresenter uses to deliver the media list, updated file, download state
 * and album-save result to the preview screen.
 */
package app.device.share

import com.lornenex.app.lib.device.module.DeviceFileInfo
import com.lornenex.app.lib.device.module.PreviewMediaInfo
import com.lordenor.lib.mvp.MvpView

interface DevicePreviewView : MvpView {

    /** 媒体列表加载完成 */
    fun showMediaList(mediaInfo: PreviewMediaInfo)

    /** 文件状态更新 */
    fun showFileUpdated(fileInfo: DeviceFileInfo)

    /** 下载状态更新 */
    fun showDownloadState(fileInfo: DeviceFileInfo)

    /** 保存到相册成功 */
    fun showSavedToAlbum(fileInfo: DeviceFileInfo)
}
