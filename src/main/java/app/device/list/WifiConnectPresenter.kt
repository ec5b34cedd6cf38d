/*
 * Joins a Wi-Fi network by SSID and password for a WifiConnectView, through a lazily created
 * WiFiManagerImpl exposed as WiFiConnector. The connect call runs inside ifViewAttached, after a
 * load type is set on mBuilder and the delegate is built from it.
 */
package app.device.list

import android.content.Context
import com.lornenex.app.lib.device.mvp.BaseUrlPresenter
import com.lordenor.lib.net.AbNetDelegate
import com.lordenor.lib.net.ObserverCallback
import app.wifi.device.WiFiConnector
import app.wifi.device.WiFiManagerImpl

class WifiConnectPresenter(context: Context) : BaseUrlPresenter<WifiConnectView>(context) {

    private val api: Lazy<WiFiManagerImpl> = lazy {
        WiFiManagerImpl(mBuilder)
    }

    fun connectWifi(ssid: String, password: String) {
        ifViewAttached {
            onConnectWifi(ssid, password, it)
        }
    }

    private fun onConnectWifi(ssid: String, password: String, view: WifiConnectView) {
        mBuilder.setLoadType(31)
        // The anonymous callback overrides nothing, so the Boolean result is ignored and only
        // onConnectFinished reaches the view.
        getApi().connect(ssid, password, false).subscribe(object : ConnectCallback(view, mBuilder.build(view)) {

        })
    }

    fun getApi(): WiFiConnector {
        return api.value
    }

    open class ConnectCallback(private val view: WifiConnectView, delegate: com.lordenor.lib.net.AbNetDelegate) :
        ObserverCallback<Boolean>(delegate) {

        override fun onNext(t: Boolean) {
            onConnectResult(t)
        }

        override fun onComplete() {
            super.onComplete()
            view.onConnectFinished()
        }

        open fun onConnectResult(t: Boolean) {

        }
    }
}
