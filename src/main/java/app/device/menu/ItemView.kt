/*
 * Declares how a screen shows one menu item or reports a failure.
 */
package app.device.menu

import app.device.menu2.DeviceMenuView
import com.lornenex.pro.dvr.vantrue.bean.MenuInfoBean

interface ItemView : DeviceMenuView {
    fun showMenuItem(menu: MenuInfoBean)
    fun showFailure()
}
