/*
 * Observer that ignores emitted CommonInfo values and, once the stream completes, passes the code
 * given at construction to the view.
 */
package app.device.share

import com.lornenex.app.lib.device.module.CommonInfo
import com.lordenor.lib.net.AbNetDelegate
import com.lordenor.lib.net.ObserverCallback

/**
 * 完成后把结果码交给页面
 */
internal class ViewProgressCallback(
    private val view: VideoTrimView,
    private val errorCode: Int,
    delegate: AbNetDelegate
) : ObserverCallback<CommonInfo>(delegate) {
    override fun onNext(commonInfo: CommonInfo) { /* Do nothing*/
    }

    override fun onComplete() {
        super.onComplete()
        // The code is fixed per instance, not read from any emitted result.
        view.showErrorCode(errorCode)
    }
}
