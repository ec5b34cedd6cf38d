/*
 * Callbacks for MenuOptionPresenter that confirm an applied option or report a failed request.
 */
package app.device.menu

import app.device.menu2.DeviceMenuView
import com.lornenex.app.lib.device.module.WiFiMenuInfo

interface MenuOptionView : DeviceMenuView {
    fun onOptionSet(option: WiFiMenuInfo.ItemBean.MenuListBean.OptionBean)

    fun onFailure()
}
