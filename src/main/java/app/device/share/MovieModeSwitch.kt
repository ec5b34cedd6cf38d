/*
 * Switches the device into movie mode after a CommonInfo result and records on the presenter
 * whether more than one camera is reported.
 */
package app.device.share

import io.reactivex.rxjava3.core.ObservableSource
import com.lornenex.app.lib.device.config.DeviceConstants
import com.lornenex.app.lib.device.module.CmdMode
import com.lornenex.app.lib.device.module.CommonInfo
import kotlin.jvm.internal.Lambda

/**
 * 切换录像模式,多摄像头设备走单独的切换流程
 */
internal class MovieModeSwitch(private val presenter: LivePreviewPresenter) :
    Lambda<ObservableSource<out CommonInfo>>(1),
    Function1<CommonInfo, ObservableSource<out CommonInfo>> {
    override fun invoke(info: CommonInfo): ObservableSource<out CommonInfo> {
        if (info.value != null) {
            // The value is parsed as a camera count: "2" sets the flag true, "1" sets it false,
            // null leaves it unchanged.
            presenter.hasMultipleCameras = info.value.toInt() > 1
        }
        // The global isMulCam flag, not the count just parsed, picks the path.
        return if (DeviceConstants.isMulCam) {
            presenter.changeMovieModeForView
        } else {
            presenter.bridge.changeMode(CmdMode.MODE_MOVIE)
        }
    }
}
