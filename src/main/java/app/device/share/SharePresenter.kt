/*
 * Turns view requests into subscriptions on a ShareInfoImpl built with mBuilder, wrapping each
 * result in a view-specific observer. That observer's base gets a delegate that mBuilder builds
 * for the current view. Requests made while no view is attached are skipped without any callback.
 */
package app.device.share

import io.reactivex.rxjava3.core.Observable
import android.content.Context
import com.lornenex.app.lib.device.module.DeviceFileInfo
import com.lornenex.app.lib.device.mvp.BaseUrlPresenter
import com.lornenex.pro.dvr.vantrue.bean.AppInfoBean

class SharePresenter(context: Context) : BaseUrlPresenter<ShareView>(context) {
    /**
     * Built on first use and then reused for every later request from this presenter.
     */
    private val shareInfo: MediaAlbumApi by lazy {
        ShareInfoImpl(mBuilder)
    }


    public fun requestShareList(t: Int) {
        ifViewAttached { view ->
            val appInfoList: Observable<List<AppInfoBean>> = shareInfo.getAppInfoList(t)
            val observerCallback = mBuilder.build(view)
            val observerCallback1 = ShareListObserver(view, observerCallback)
            appInfoList.subscribe(observerCallback1)
        }
    }
    public fun requestSaveToAlbum(fileInfo: DeviceFileInfo) {
        ifViewAttached { view ->
            val single = shareInfo.saveToAlbum(fileInfo)
            val observerCallback = mBuilder.build(view)
            val observerCallback1 = SaveToAlbumObserver(view, observerCallback)
            single.subscribe(observerCallback1)
        }
    }
}
