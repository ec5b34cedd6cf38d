/*
 * Presents device menu settings to a MenuInfoView2, and each public call acts only while a view is
 * attached. Loading resolves the menu through MenuOptionIndexSelector and passes the result to
 * showMenuInfo3. Saving first resolves the chosen option, then sends a device setting command and
 * reports whether the save worked. The bean is then shown the same way. Both requests set the
 * builder's load type to 0 before the callback is built from that builder.
 */
package app.device.menu

import android.content.Context
import app.device.menu2.DeviceMenuPresenter
import app.device.menu3.MenuOptionIndexSelector
import com.lornenex.app.lib.device.module.WiFiMenuInfo
import com.lornenex.pro.dvr.vantrue.bean.MenuInfoBean
import com.lordenor.lib.net.ObserverCallback

class MenuSettingPresenter2(context: Context) :
    DeviceMenuPresenter<MenuInfoView2>(context) {

    /**
     * Created on first use from the shared mBuilder, and reused by both the load and the save
     * request.
     */
    private val repository by lazy {
        MenuOptionIndexSelector(mBuilder)
    }

    fun loadMenu(menuInfo: MenuInfoBean) {
        ifViewAttached {
            requestMenuLoad(menuInfo, it)
        }
    }

    private fun requestMenuLoad(menuInfo: MenuInfoBean, view: MenuInfoView2) {
        mBuilder.setLoadType(0)
        repository.observeIndexSelection(menuInfo)
            .subscribe(object : ObserverCallback<MenuInfoBean>(mBuilder.build(view)) {
                override fun onNext(menuInfo: MenuInfoBean) {
                    view.showMenuInfo3(menuInfo)
                }
            })
    }

    fun setMenuOption(
        option: WiFiMenuInfo.ItemBean.MenuListBean.OptionBean,
        menuInfo: MenuInfoBean
    ) {
        ifViewAttached {
            requestMenuSetting(option, menuInfo, it)
        }
    }

    private fun requestMenuSetting(
        option: WiFiMenuInfo.ItemBean.MenuListBean.OptionBean, menuInfo: MenuInfoBean, view: MenuInfoView2) {
        mBuilder.setLoadType(0)
        repository.observeIdSelection(option, menuInfo)
            .flatMap { menuInfoBean ->
                // "off" sends the item value, anything else sends the item key
                deviceBridge.deviceSetting(
                    menuInfoBean.cmd,
                    if (menuInfoBean.itemKey == "off") menuInfoBean.itemVal else menuInfoBean.itemKey,
                    ""
                ).map {
                    // Only a status string of exactly "0" counts as saved, and any other status
                    // goes to onFailure.
                    if (it.status == "0") {
                        view.onMenuSaved(menuInfoBean)
                    } else {
                        view.onFailure()
                    }
                    // The bean is emitted on both branches, so the view redraws the menu even
                    // after a failed save.
                    return@map menuInfoBean
                }
            }
            .subscribe(object : ObserverCallback<MenuInfoBean>(mBuilder.build(view)) {
                override fun onNext(menuInfo: MenuInfoBean) {
                    view.showMenuInfo3(menuInfo)
                }
            })
    }
}
