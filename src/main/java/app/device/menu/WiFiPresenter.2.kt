/*
 * Restarts the device Wi-Fi and changes its password for an attached WiFiView, and reads the
 * cached SSID and password. Both requests set load type 31 on the shared builder before the
 * callback is built. A password change is a two-step chain: it sets the password and then restarts
 * the Wi-Fi. Each step throws RequestException when its status is not "0".
 */
package app.device.menu

import android.content.Context
import com.lornenex.app.lib.device.BaseDeviceBridge
import com.lornenex.app.lib.device.DeviceManagerImpl
import com.lornenex.app.lib.device.exception.RequestException
import com.lornenex.app.lib.device.module.CommonInfo
import com.lornenex.app.lib.device.mvp.BaseUrlPresenter
import com.lordenor.lib.net.ObserverCallback

class WiFiPresenter(context: Context) : BaseUrlPresenter<WiFiView>(context) {
    /**
     * Built lazily from mBuilder, then reused for every request and every cache read.
     */
    private val device: BaseDeviceBridge by lazy {
        DeviceManagerImpl(mBuilder)
    }

    fun restart() {
        ifViewAttached {
            requestRestart(it)
        }
    }

    private fun requestRestart(view: WiFiView) {
        mBuilder.setLoadType(31)
        device.deviceWiFiRestart()
            .subscribe(object : ObserverCallback<CommonInfo>(mBuilder.build(view)) {
                // This onNext does nothing, so the restart's status never reaches the view.
                override fun onNext(info: CommonInfo) {

                }
            })
    }

    fun setPassword(pwd: String) {
        ifViewAttached {
            requestSetPassword(pwd, it)
        }
    }

    private fun requestSetPassword(pwd: String, view: WiFiView) {
        mBuilder.setLoadType(31)
        // The Wi-Fi restarts only after the password call emits a zero status, and the restart
        // status then decides success.
        device.deviceSetPwd(pwd)
            .flatMap {
                if (it.status != "0") {
                    throw RequestException()
                }
                device.deviceWiFiRestart()
            }.map {
                if (it.status != "0") {
                    throw RequestException()
                }
                return@map it
            }
            .subscribe(object : ObserverCallback<CommonInfo>(mBuilder.build(view)) {
                override fun onNext(info: CommonInfo) {
                    if (info.status == "0") {
                        view.onRestartSuccess()
                    } else {
                        view.onError()
                    }
                }
            })
    }

    fun getWifiPassword(): String? {
        // Returns null when no Wi-Fi info is cached, and the same holds for the SSID below.
        return device.getDeviceWiFiInfoByCache()?.password
    }

    fun getWifiSsid(): String? {
        return device.getDeviceWiFiInfoByCache()?.ssid
    }
}
