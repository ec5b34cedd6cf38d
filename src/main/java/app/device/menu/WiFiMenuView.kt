/*
 * View contract for the Wi-Fi menu screen. It receives a menu bean, a list of beans, a single
 * item, or a failure.
 */
package app.device.menu

import app.device.menu2.DeviceMenuView
import com.lornenex.pro.dvr.vantrue.bean.MenuInfoBean

interface WiFiMenuView : DeviceMenuView {

    fun showMenuInfo2(menuInfo: MenuInfoBean)

    fun showFailure()

    fun showMenuList2(menuList: List<MenuInfoBean>)

    fun showMenuItem(menuInfo: MenuInfoBean)

}
