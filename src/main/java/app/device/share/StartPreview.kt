/*
 * Ignores the incoming CommonInfo and returns the bridge's live-preview stream, so the preview
 * opens once the previous command has emitted.
 */
package app.device.share

import io.reactivex.rxjava3.core.ObservableSource
import com.lornenex.app.lib.device.module.CommonInfo
import kotlin.jvm.internal.Lambda

/**
 * bridge=startLivePreview,开启视频预览流
 */
internal class StartPreview(private val presenter: LivePreviewPresenter) :
    Lambda<ObservableSource<out CommonInfo>>(1),
    Function1<CommonInfo, ObservableSource<out CommonInfo>> {
    override fun invoke(info: CommonInfo): ObservableSource<out CommonInfo> {
        return presenter.bridge.startLivePreview()
    }
}
