/*
 * Ignores the incoming CommonInfo and switches to the bridge's device-setting request, so a chain
 * can move from a command result to the settings map.
 */
package app.device.share

import io.reactivex.rxjava3.core.ObservableSource
import com.lornenex.app.lib.device.module.CommonInfo
import kotlin.jvm.internal.Lambda

/**
 * 获取设备配置信息
 */
internal class DeviceSettingsFetch(
    private val presenter: LivePreviewPresenter
) : Lambda<ObservableSource<out Map<String, String>>>(1),
    Function1<CommonInfo, ObservableSource<out Map<String, String>>> {
    override fun invoke(info: CommonInfo): ObservableSource<out Map<String, String>> {
        return presenter.bridge.getDeviceSettingInfo()
    }
}
