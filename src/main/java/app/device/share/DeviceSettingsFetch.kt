package app.device.share

import a6.n0_2
import com.lornenex.app.lib.device.module.CommonInfo
import kotlin.jvm.internal.Lambda

/**
 * 获取设备配置信息
 */
internal class DeviceSettingsFetch(
    private val presenter: LivePreviewPresenter
) : Lambda<n0_2<out Map<String, String>>>(1),
    Function1<CommonInfo, n0_2<out Map<String, String>>> {
    /**
     * The incoming info is ignored; only the device settings map is fetched.
     */
    override fun invoke(info: CommonInfo): n0_2<out Map<String, String>> {
        return presenter.bridge.deviceSettingInfo
    }
}
