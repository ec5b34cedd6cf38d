/*
 * Observer that discards each emitted CommonInfo and, once the stream completes, runs the base
 * callback's completion handling first and then tells the trim view it is finished.
 */
package app.device.share

import com.lornenex.app.lib.device.module.CommonInfo
import com.lordenor.lib.net.AbNetDelegate
import com.lordenor.lib.net.ObserverCallback

class DismissOnCompleteObserver(private val view: VideoTrimView, delegate: AbNetDelegate) :
    ObserverCallback<CommonInfo>(delegate) {

    override fun onNext(data: CommonInfo) {
        // intentionally empty — only completion matters
    }

    override fun onComplete() {
        super.onComplete()
        view.onTrimFinished()
    }
}
