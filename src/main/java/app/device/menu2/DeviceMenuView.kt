/*
 * Callbacks through which the presenter delivers a loaded menu list or a single entry.
 */
package app.device.menu2

import com.lornenex.pro.dvr.vantrue.bean.MenuInfoBean
import com.lordenor.lib.mvp.MvpView

interface DeviceMenuView : MvpView {

    fun showMenuList(data: List<MenuInfoBean>)

    fun showMenuInfo(info: MenuInfoBean)
}
