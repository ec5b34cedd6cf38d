/*
 * View contract for a menu with an empty state, loading, item lists and a boolean toggle state.
 */
package app.device.menu

import app.device.menu2.DeviceMenuView
import com.lornenex.pro.dvr.vantrue.bean.MenuInfoBean

interface MenuView : DeviceMenuView {

    fun showEmpty()

    fun hideLoading()

    fun showMenuItems(result: List<MenuInfoBean>)

    fun setToggleState(result: Boolean)
}
