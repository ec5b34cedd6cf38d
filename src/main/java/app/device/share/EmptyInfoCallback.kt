/*
 * Observer for CommonInfo results whose onNext discards each value, leaving completion and error
 * handling to ObserverCallback.
 */
package app.device.share

import com.lornenex.app.lib.device.module.CommonInfo
import com.lordenor.lib.net.AbNetDelegate
import com.lordenor.lib.net.ObserverCallback

/**
 * 忽略结果的回调
 */
internal class EmptyInfoCallback(delegate: AbNetDelegate) : ObserverCallback<CommonInfo>(delegate) {
    override fun onNext(commonInfo: CommonInfo) { /* Do nothing*/
    }
}
