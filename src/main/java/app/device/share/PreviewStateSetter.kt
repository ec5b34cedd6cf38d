/*
 * Discards the prior result and returns the device control's request to set the app state to
 * PREVIEW, so later steps depend on that request.
 */
package app.device.share

import io.reactivex.rxjava3.core.ObservableSource
import com.lornenex.app.lib.device.module.AppState
import com.lornenex.app.lib.device.module.CommonInfo

/** 切换设备到预览状态。 */
internal class PreviewStateSetter(
    private val presenter: LivePreviewPresenter,
) : Function1<CommonInfo, ObservableSource<out CommonInfo>> {
    override fun invoke(it: CommonInfo): ObservableSource<out CommonInfo> = presenter.deviceControl.setAppState(AppState.PREVIEW)
}
