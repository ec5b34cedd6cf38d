/*
 * Step for an Rx flatMap chain that ignores its CommonInfo input and switches the device to the
 * PREVIEW app state through the presenter's bridge, returning that call's stream.
 */
package app.device.share

import io.reactivex.rxjava3.core.ObservableSource
import com.lornenex.app.lib.device.module.AppState
import com.lornenex.app.lib.device.module.CommonInfo

class PreviewStateSetter2(private val t: LivePreviewPresenter) :
    (CommonInfo) -> ObservableSource<out CommonInfo> {
    override fun invoke(p1: CommonInfo): ObservableSource<out CommonInfo> {
        val appStateSingle = LivePreviewPresenter.bridgeOf(t).setAppState(AppState.PREVIEW)
        return appStateSingle
    }
}
