package app.device.share

import a6.i0_2
import a6.n0_2
import com.lornenex.app.lib.device.exception.SdCardFullException
import com.lornenex.app.lib.device.module.CommonInfo
import kotlin.jvm.internal.Lambda

/**
 * 检查SD卡是否已满
 */
internal class SdCardFullCheck(
    private val presenter: LivePreviewPresenter,
    private val view: VideoTrimView
) : Lambda<n0_2<out CommonInfo>>(1),
    Function1<CommonInfo, n0_2<out CommonInfo>> {
    override fun invoke(info: CommonInfo): n0_2<out CommonInfo> {
        // Status "-13" marks the camera as disconnected; any other status marks it as connected.
        presenter.isCameraConnected = info.status != "-13"

        // Status "-11" raises the full card error, turns off the connection and time sync, and
        // still passes the info on unchanged.
        if (info.status.equals("-11")) {
            presenter.isCameraConnected = false
            presenter.isSyncTimeEnabled = false
            view.showError(79, "", SdCardFullException())
        } else {
            presenter.isSyncTimeEnabled = true
        }

        return i0_2.y3(info)
    }
}
