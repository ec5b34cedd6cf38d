/*
 * A chain step that writes presenter state as a side effect and then returns the start request, so
 * later steps wait on that request.
 */
package app.device.share

import io.reactivex.rxjava3.core.ObservableSource
import com.lornenex.app.lib.device.module.CommonInfo

/** 根据摄像头数量记录是否为多摄，然后启动实时预览。 */
internal class LivePreviewStarter(
    private val presenter: LivePreviewPresenter,
) : Function1<CommonInfo, ObservableSource<out CommonInfo>> {
    override fun invoke(it: CommonInfo): ObservableSource<out CommonInfo> {
        // A null value leaves hasMultipleCameras unchanged. For example, "2" sets it to true and
        // "1" sets it to false. A non-numeric value makes toInt throw, which fails the stream.
        if (it.value != null) {
            presenter.hasMultipleCameras = it.value.toInt() > 1
        }
        return presenter.deviceControl.startLivePreview()
    }
}
