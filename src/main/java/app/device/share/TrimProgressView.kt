/*
 * MVP view that receives each trim progress update from the presenter.
 */
package app.device.share

import com.lornenex.app.lib.media.crop.ExecuteProgress
import com.lordenor.lib.mvp.MvpView

/**
 * 进行修整的接口。
 */
interface TrimProgressView : MvpView {
    fun onProgress(executeProgress: ExecuteProgress)
}
