/*
 * Given the current recording time, updates the presenter's connection flag and sends a
 * stop-recording command, waiting two seconds first when the time is short.
 */
package app.device.share

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import com.lornenex.app.lib.device.module.CommonInfo
import com.lornenex.app.lib.device.module.RecordState
import kotlin.jvm.internal.Lambda
import java.util.concurrent.TimeUnit

/**
 * 录制状态检查,录制时长不超过1时延时2秒再停止录制
 */
internal class RecordTimeCheck(private val presenter: LivePreviewPresenter) :
    Lambda<ObservableSource<out CommonInfo>>(1),
    Function1<Int, ObservableSource<out CommonInfo>> {
    override fun invoke(recTime: Int): ObservableSource<out CommonInfo> {
        presenter.isCameraConnected = recTime > 0
        // Times of 1 or less, including 0 and negatives, are delayed: recTime 1 waits 2 seconds
        // then stops, while recTime 5 stops at once.
        return if (recTime <= 1) {
            Observable.timer(2, TimeUnit.SECONDS)
                .flatMap { presenter.bridge.setRecordState(RecordState.STOP) }
        } else {
            presenter.bridge.setRecordState(RecordState.STOP)
        }
    }
}
