/*
 * Step for an Rx flatMap chain that ignores its CommonInfo input and asks the presenter's bridge
 * for the device setting map.
 */
package app.device.share

import io.reactivex.rxjava3.core.ObservableSource
import com.lornenex.app.lib.device.module.CommonInfo

internal class DeviceSettingFetcher(
    private val presenter: LivePreviewPresenter,
) : (CommonInfo) -> ObservableSource<out Map<String, String>> {

    override fun invoke(p1: CommonInfo): ObservableSource<out Map<String, String>> {
        return LivePreviewPresenter.bridgeOf(presenter).getDeviceSettingInfo()
    }
}
