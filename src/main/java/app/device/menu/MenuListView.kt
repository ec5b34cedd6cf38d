/*
 * Screen contract for showing a submenu list and for showing or hiding a failure notice.
 */
package app.device.menu

import app.device.menu2.DeviceMenuView
import com.lornenex.pro.dvr.vantrue.bean.MenuInfoBean

interface MenuListView : DeviceMenuView {

    fun showMenuList3(menuList: List<MenuInfoBean>)

    fun showFailure()

    fun hideFailure()
}
