/*
 * Routes on the Int from the previous step. A positive value marks the camera connected and takes
 * a picture at once. Zero or less starts recording first, updates the view from the reply, and
 * takes the picture one second later.
 */
package app.device.share

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import com.lornenex.app.lib.device.module.CommonInfo
import com.lornenex.app.lib.device.module.RecordState
import java.util.concurrent.TimeUnit

internal class RecTimeCaptureRouter(
    private val presenter: LivePreviewPresenter,
    private val view: VideoTrimView,
) : Function1<Int, ObservableSource<out CommonInfo>> {
    override fun invoke(it: Int): ObservableSource<out CommonInfo> {
        // This is set before branching, and the zero-or-less path may overwrite it from the record
        // reply.
        presenter.isCameraConnected = it > 0
        return if (it <= 0) {
            // Load type 47 is set on both the presenter's view state and the view before recording
            // is requested.
            presenter.viewState.setLoadType(47)
            view.showLoading(47)
            presenter.deviceControl.setRecordState(RecordState.START).flatMap {
                // For a "record" reply with value "0", the camera counts as connected only when
                // status is "1", and the retry view is shown either way.
                if (it.cmd == "record" && it.value == "0"
                ) {
                    presenter.isCameraConnected = it.status == "1"
                    view.setEnabled(presenter.isCameraConnected)
                    view.setProgressVisible(true)
                    view.showRetry()
                } else {
                    // Any other reply counts as connected unless status is "-13". For example,
                    // status "0" leaves the view enabled.
                    presenter.isCameraConnected = it.status != "-13"
                    view.setEnabled(presenter.isCameraConnected)
                }
                // The delay runs after both branches, so the picture request always follows the
                // record reply by one second.
                Observable.timer(1, TimeUnit.SECONDS) // 开始录像延迟拍照
                    .flatMap { presenter.deviceControl.deviceTakePicture() }
            }
        } else {
            presenter.deviceControl.deviceTakePicture()
        }
    }
}
