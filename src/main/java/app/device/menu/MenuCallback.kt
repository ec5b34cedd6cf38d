/*
 * Extends DeviceMenuView with callbacks for menu item taps and long presses, setting changes
 * passed as key and value strings, and confirm or cancel actions.
 */
package app.device.menu

import app.device.menu2.DeviceMenuView
import com.lornenex.pro.dvr.vantrue.bean.MenuInfoBean

interface MenuCallback : DeviceMenuView {
    fun onMenuItemClick(bean: MenuInfoBean)
    fun onSettingChanged(key: String, value: String)
    fun onMenuItemLongClick(bean: MenuInfoBean)
    fun onConfirm()
    fun onCancel3()
}
