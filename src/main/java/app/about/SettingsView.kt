/*
 * Lists the calls SettingsPresenter makes on its screen: connection state, a url, toggle and
 * switch results keyed by the index passed in, the about list, OTA status and dot, and a reset
 * notice.
 */
package app.about

import com.lornenex.pro.dvr.vantrue.bean.AboutInfoBean
import com.lordenor.lib.mvp.MvpView

interface SettingsView : MvpView {
    fun setDeviceState(isConnected: Boolean)
    fun showUrl(result: String)
    fun showMessage(msg: String)
    fun setToggleState(isChecked: Boolean, buttonId: Int)
    fun setSwitchState(isChecked: Boolean, buttonId: Int)
    fun showAboutInfo(list: List<AboutInfoBean>)
    fun showOtaUpdateAvailable()
    fun showOtaUpToDate()
    /** OTA 小红点显隐：dot_state==1 时 true。 */
    fun setOtaDotVisible(visible: Boolean)
    fun onDeviceReset()
}
