/*
 * Chain step that sets the view's playing flag from the setting map and then returns the
 * presenter's settings stream for that view.
 */
package app.device.share

import io.reactivex.rxjava3.core.ObservableSource
import com.lornenex.app.lib.device.module.WiFiMenuInfo

internal class WiFiMenuMapper(
    private val view: VideoTrimView,
    private val presenter: LivePreviewPresenter,
) : (Map<String, String>) -> ObservableSource<out WiFiMenuInfo> {

    override fun invoke(settingInfo: Map<String, String>): ObservableSource<out WiFiMenuInfo> {
        // A missing key gives null, which counts as not playing.
        view.setPlaying(settingInfo["2007"] == "1")
        return LivePreviewPresenter.getSettingsForView(
            presenter,
            settingInfo,
            view,
        )
    }
}
