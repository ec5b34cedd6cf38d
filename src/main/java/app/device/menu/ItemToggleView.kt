/*
 * View callbacks reporting whether a single item toggle succeeded or failed.
 */
package app.device.menu

import app.device.menu2.DeviceMenuView
import com.lornenex.pro.dvr.vantrue.bean.MenuInfoBean

interface ItemToggleView : DeviceMenuView {
    fun onItemChanged(menuInfo: MenuInfoBean)
    fun onFailure()
}
