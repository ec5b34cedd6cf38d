/*
 * Timer subscriber whose subscription joins the presenter's composite disposable, so disposing
 * that set cancels it. Ticks and errors are ignored, and only completion shows the retry view.
 */
package app.device.share

import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable

internal class RecordTimerObserver(
    private val presenter: LivePreviewPresenter,
    private val view: VideoTrimView,
) : Observer<Long> {
    override fun onSubscribe(d: Disposable) {
        presenter.mCompositeDisposable.add(d)
    }

    override fun onNext(t: Long) = Unit

    override fun onError(e: Throwable) = Unit

    override fun onComplete() {
        view.showRetry()
    }
}
