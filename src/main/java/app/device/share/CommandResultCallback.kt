/*
 * Observer for a device command's result. A status of "0" hides the loading view and any other
 * status shows the alternate loading view. Completion then flips the playing flag.
 */
package app.device.share

import com.lornenex.app.lib.device.module.CommonInfo
import com.lordenor.lib.net.AbNetDelegate
import com.lordenor.lib.net.ObserverCallback

internal class CommandResultCallback(
    private val view: VideoTrimView,
    private val wasPlaying: Boolean,
    delegate: AbNetDelegate,
) : ObserverCallback<CommonInfo>(delegate) {
    override fun onNext(ret: CommonInfo) {
        if (ret.status.equals("0")) {
            view.hideLoading3()
        } else {
            view.showLoading2()
        }
    }

    override fun onComplete() {
        super.onComplete()
        // Sets the opposite of the state captured at construction, so the view toggles relative to
        // how it was before the command.
        view.setPlaying(wasPlaying.not())
    }
}
