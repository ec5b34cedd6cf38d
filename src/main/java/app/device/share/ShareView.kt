/*
 * Receives album save results and share target lists from the share observers.
 */
package app.device.share

import com.lornenex.pro.dvr.vantrue.bean.AppInfoBean
import com.lordenor.lib.mvp.MvpView

interface ShareView : MvpView {
    fun onSaveToAlbumResult(isSaved: Boolean)
    fun showShareTargets(appInfoList: List<AppInfoBean>)
}
