/*
 * View contract driven by WiFiMenuPresenter: it shows the option the device accepted, or a
 * failure.
 */
package app.device.menu

import app.device.menu2.DeviceMenuView
import com.lornenex.app.lib.device.module.WiFiMenuInfo.ItemBean.MenuListBean.OptionBean

interface WiFiOptionView : DeviceMenuView {
    fun showOption(optionBean: OptionBean)
    fun showFailure()
}
