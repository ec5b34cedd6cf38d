package app.device.share

import a6.i0_2
import a6.n0_2
import com.lornenex.app.lib.device.module.CommonInfo
import com.lornenex.app.lib.device.module.RecordState
import kotlin.jvm.internal.Lambda
import java.util.concurrent.TimeUnit

/**
 * 录制状态检查,录制时长不超过1时延时2秒再停止录制
 */
internal class RecordTimeCheck(private val presenter: LivePreviewPresenter) :
    Lambda<n0_2<out CommonInfo>>(1),
    Function1<Int, n0_2<out CommonInfo>> {
    /**
     * A positive recording time marks the camera as connected, and zero or less marks it as
     * disconnected; either way recording is stopped.
     */
    override fun invoke(recTime: Int): n0_2<out CommonInfo> {
        presenter.isCameraConnected = recTime > 0
        return if (recTime <= 1) {
            // With one second or less recorded, the stop request waits two seconds before it is
            // sent.
            i0_2.m7(2, TimeUnit.SECONDS)
                .p2 { presenter.bridge.setRecordState(RecordState.STOP) }
        } else {
            presenter.bridge.setRecordState(RecordState.STOP)
        }
    }
}
