package app.device.share

import a6.n0_2
import com.lornenex.app.lib.device.module.CommonInfo
import kotlin.jvm.internal.Lambda

/**
 * bridge=startLivePreview,开启视频预览流
 */
internal class StartPreview(private val presenter: LivePreviewPresenter) :
    Lambda<n0_2<out CommonInfo>>(1),
    Function1<CommonInfo, n0_2<out CommonInfo>> {
    /**
     * The incoming info is ignored; this step only opens the preview stream.
     */
    override fun invoke(info: CommonInfo): n0_2<out CommonInfo> {
        return presenter.bridge.startLivePreview()
    }
}
