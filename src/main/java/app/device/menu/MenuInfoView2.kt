/*
 * Extends DeviceMenuView with callbacks that show a menu bean, confirm it was saved, or report
 * failure.
 */
package app.device.menu

import app.device.menu2.DeviceMenuView
import com.lornenex.pro.dvr.vantrue.bean.MenuInfoBean

interface MenuInfoView2 : DeviceMenuView {
    fun showMenuInfo3(menuInfo: MenuInfoBean)

    fun onMenuSaved(menuInfo: MenuInfoBean)

    fun onFailure()
}
