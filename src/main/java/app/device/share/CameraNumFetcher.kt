/*
 * Ignores the incoming result and returns the device control's camera-count request as the next
 * stream in the chain.
 */
package app.device.share

import io.reactivex.rxjava3.core.ObservableSource
import com.lornenex.app.lib.device.module.CommonInfo

/** 获取摄像头数量。 */
internal class CameraNumFetcher(
    private val presenter: LivePreviewPresenter,
) : Function1<CommonInfo, ObservableSource<out CommonInfo>> {
    override fun invoke(p1: CommonInfo): ObservableSource<out CommonInfo> = presenter.deviceControl.getCameraNum()
}
