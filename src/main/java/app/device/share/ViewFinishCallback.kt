/*
 * Observer for a WiFiMenuInfo chain that ignores each emitted menu and tells the view the work is
 * finished once the stream completes.
 */
package app.device.share

import com.lornenex.app.lib.device.module.WiFiMenuInfo
import com.lordenor.lib.net.AbNetDelegate
import com.lordenor.lib.net.ObserverCallback

/**
 * 完成后通知页面
 */
internal class ViewFinishCallback(
    private val view: VideoTrimView,
    delegate: AbNetDelegate
) : ObserverCallback<WiFiMenuInfo>(delegate) {
    override fun onNext(wiFiMenuInfo: WiFiMenuInfo) { /* Do nothing*/
    }

    override fun onComplete() {
        super.onComplete()
        // Runs after the base completion handling; an error ends the stream without onComplete, so
        // the view is not told then.
        view.onTrimFinished()
    }
}
