/*
 * Subscriber for the live preview chain. Each emitted result shows the empty view. The presenter's
 * sdCardChecking flag is cleared when the chain ends.
 */
package app.device.share

import com.lornenex.app.lib.device.module.CommonInfo
import com.lordenor.lib.net.AbNetDelegate
import com.lordenor.lib.net.ObserverCallback

internal class LivePreviewCallback(
    private val view: VideoTrimView,
    private val presenter: LivePreviewPresenter,
    viewIn: AbNetDelegate,
) : ObserverCallback<CommonInfo>(viewIn) {
    override fun onNext(t: CommonInfo) {
        view.showEmpty()
    }

    override fun onError(e: Throwable) {
        super.onError(e)
        // The flag is cleared on both the error path and the completion path, so it never stays
        // set once the chain terminates.
        presenter.sdCardChecking = false
    }

    override fun onComplete() {
        super.onComplete()
        presenter.sdCardChecking = false
    }
}
