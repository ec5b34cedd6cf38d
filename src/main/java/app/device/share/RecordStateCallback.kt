/*
 * Observer for a start or stop recording command: for each result it starts the presenter's
 * countdown and reports the result with the isStart flag.
 */
package app.device.share

import com.lornenex.app.lib.device.module.CommonInfo
import com.lordenor.lib.net.AbNetDelegate
import com.lordenor.lib.net.ObserverCallback

/**
 * 录制/结束录制回调
 */
internal class RecordStateCallback(
    private val presenter: LivePreviewPresenter,
    private val isStart: Boolean,
    delegate: AbNetDelegate
) : ObserverCallback<CommonInfo>(delegate) {
    override fun onNext(commonInfo: CommonInfo) {
        // The countdown starts before the result is reported, whatever its status.
        presenter.startCountdown()
        presenter.notifyRecordResult(isStart, commonInfo)
    }

    override fun onComplete() {
        super.onComplete()
    }
}
