package app.device.menu

import app.device.menu3.DeviceSystemInfo
import com.lordenor.lib.mvp.MvpView

/**
 * Receives the system info list that WifiPresenter loads.
 */
interface WifiView : MvpView {
    fun showWifiList(data: List<DeviceSystemInfo>)
}
