package app.device.share

import a6.n0_2
import com.lornenex.app.lib.device.module.AppState
import com.lornenex.app.lib.device.module.CommonInfo

/**
 * Ignores its input and switches the device app state to PREVIEW, passing that call's result
 * downstream.
 */
class PreviewStateSetter2(private val t: LivePreviewPresenter) :
    (CommonInfo) -> n0_2<out CommonInfo> {
    override fun invoke(p1: CommonInfo): n0_2<out CommonInfo> {
        val appStateSingle = LivePreviewPresenter.bridgeOf(t).setAppState(AppState.PREVIEW)
        return appStateSingle
    }
}
