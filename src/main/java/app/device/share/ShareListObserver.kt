/*
 * Observer that hands each emitted share target list, with the album entry first, to the share
 * view for display.
 */
package app.device.share

import com.lornenex.pro.dvr.vantrue.bean.AppInfoBean
import com.lordenor.lib.net.AbNetDelegate
import com.lordenor.lib.net.ObserverCallback

class ShareListObserver(
    private val view: ShareView,
    delegate: AbNetDelegate?,
) : ObserverCallback<List<AppInfoBean>>(delegate) {
    override fun onNext(t: List<AppInfoBean>) {
        view.showShareTargets(t)
    }
}
