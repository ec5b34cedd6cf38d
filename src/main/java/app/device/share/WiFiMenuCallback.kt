/*
 * Observer that, for each emitted WiFiMenuInfo, enables or disables the view from the presenter's
 * isCameraConnected flag at that moment.
 */
package app.device.share

import com.lornenex.app.lib.device.module.WiFiMenuInfo
import com.lordenor.lib.net.AbNetDelegate
import com.lordenor.lib.net.ObserverCallback

/**
 * 根据连接状态设置页面可用或不可用
 */
internal class WiFiMenuCallback(
    private val view: VideoTrimView,
    private val presenter: LivePreviewPresenter,
    delegate: AbNetDelegate
) : ObserverCallback<WiFiMenuInfo>(delegate) {
    override fun onNext(wiFiMenuInfo: WiFiMenuInfo) {
        // The menu itself is unused; only the flag decides.
        view.setEnabled(presenter.isCameraConnected)
    }
}
