/*
 * View contract that receives one menu info bean, or a failure notice.
 */
package app.device.menu

import app.device.menu2.DeviceMenuView
import com.lornenex.pro.dvr.vantrue.bean.MenuInfoBean

interface MenuInfoView : DeviceMenuView {
    fun showMenuInfo4(menuInfoBean: MenuInfoBean)
    fun showFailure()
}
