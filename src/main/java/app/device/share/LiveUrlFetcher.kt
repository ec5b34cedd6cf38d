/*
 * Fetches the live URL, then the TCP requirement, and passes both to the view. The chain then
 * continues with the presenter's movie mode stream.
 */
package app.device.share

import io.reactivex.rxjava3.core.ObservableSource
import com.lornenex.app.lib.device.module.CommonInfo

internal class LiveUrlFetcher(
    private val presenter: LivePreviewPresenter,
    private val view: VideoTrimView,
) : Function1<CommonInfo, ObservableSource<out CommonInfo>> {
    override fun invoke(it: CommonInfo): ObservableSource<out CommonInfo> {
        return presenter.deviceControl.getLiveUrl().flatMap { playInfo ->
            presenter.deviceControl.requireTcp().flatMap { requireTcp ->
                view.showToast(playInfo.movieLiveViewLink, requireTcp)
                // The outer input is unused. What flows downstream comes only from
                // movieModeForView.
                presenter.movieModeForView
            }
        }
    }
}
