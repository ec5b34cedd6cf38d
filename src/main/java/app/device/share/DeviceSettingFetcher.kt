package app.device.share

import a6.n0_2
import com.lornenex.app.lib.device.module.CommonInfo

/**
 * Ignores the incoming CommonInfo and fetches the device's full setting map, keyed by setting id.
 */
internal class DeviceSettingFetcher(
    private val presenter: LivePreviewPresenter,
) : (CommonInfo) -> n0_2<out Map<String, String>> {

    override fun invoke(p1: CommonInfo): n0_2<out Map<String, String>> {
        return LivePreviewPresenter.bridgeOf(presenter).getDeviceSettingInfo()
    }
}
