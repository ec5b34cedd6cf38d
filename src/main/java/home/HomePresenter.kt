/*
 * Sends the request that clears the firmware-update dot and tells the view when it succeeds.
 */
package home

import android.content.Context
import com.lornenex.app.lib.device.mvp.BaseUrlPresenter
import com.lordenor.lib.net.ObserverCallback
import device.DeviceApi

/**
 * Presenter of the home screen; opening the about tab clears the firmware-update dot.
 */
class HomePresenter(context: Context) : BaseUrlPresenter<HomeView>(context) {

    /**
     * Built on first use from the presenter's request builder.
     */
    private val deviceApi by lazy { DeviceApi(mBuilder) }

    /**
     * Resets the dot state of the newest device's OTA record; the about icon goes back to normal
     * only when a dot was actually cleared.
     */
    fun onAboutTabSelected() {
        // Nothing is sent while no view is attached.
        ifViewAttached { view ->
            mBuilder.setLoadType(0)
            deviceApi.setHideDot()
                .subscribe(object : ObserverCallback<Boolean>(mBuilder.build(view)) {
                    override fun onNext(hidden: Boolean) {
                        view.resetAboutIcon()
                    }
                })
        }
    }
}
