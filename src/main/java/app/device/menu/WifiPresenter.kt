/*
 * Loads the device's system info list and passes it to a WifiView. It also reads the Wi-Fi SSID
 * from the device manager's cache.
 */
package app.device.menu

import android.content.Context
import app.device.menu3.DeviceSystemInfo
import app.device.menu3.SystemInfoDelegate
import com.lornenex.app.lib.device.BaseDeviceBridge
import com.lornenex.app.lib.device.DeviceManagerImpl
import com.lornenex.app.lib.device.mvp.BaseUrlPresenter
import com.lordenor.lib.net.AbNetDelegate
import com.lordenor.lib.net.ObserverCallback

class WifiPresenter(context: Context) : BaseUrlPresenter<WifiView>(context) {
    private val deviceManager: DeviceManagerImpl by lazy {
        DeviceManagerImpl(mBuilder)
    }

    private val settingsRepository: SystemInfoDelegate by lazy {
        SystemInfoDelegate(mBuilder, deviceBridge)
    }

    fun getRepository() = settingsRepository

    /**
     * Exposes the lazily created DeviceManagerImpl. SystemInfoDelegate receives this same
     * instance, so both work against one manager.
     */
    val deviceBridge: BaseDeviceBridge
        get() = deviceManager

    /**
     * Null whenever getDeviceWiFiInfoByCache returns null.
     */
    val wifiSsid: String?
        get() = deviceBridge.getDeviceWiFiInfoByCache()?.ssid

    fun loadWifiList() = ifViewAttached { view ->
        mBuilder.setLoadType(31)
        // The load type is set before build, so the observer's delegate carries it.
        settingsRepository.getSystemInfo().subscribe(WifiListObserver(view, mBuilder.build(view)))
    }

    private class WifiListObserver(private val view: WifiView, delegate: AbNetDelegate) : ObserverCallback<List<DeviceSystemInfo>>(delegate) {
        override fun onNext(t: List<DeviceSystemInfo>) {
            view.showWifiList(t)
        }
    }
}
