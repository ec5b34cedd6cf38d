/*
 * Takes a recording time, updates the presenter's connection flag from it, then continues with the
 * bridge's device-setting request.
 */
package app.device.share

import io.reactivex.rxjava3.core.ObservableSource
import kotlin.jvm.internal.Lambda

/**
 * 更新录制状态后获取配置信息
 */
internal class DeviceSettingsOnRecTime(private val presenter: LivePreviewPresenter) :
    Lambda<ObservableSource<out Map<String, String>>>(1),
    Function1<Int, ObservableSource<out Map<String, String>>> {
    override fun invoke(recTime: Int): ObservableSource<out Map<String, String>> {
        // A positive time marks the camera connected; 0 or a negative time marks it disconnected.
        presenter.isCameraConnected = recTime > 0
        return presenter.bridge.getDeviceSettingInfo()
    }
}
