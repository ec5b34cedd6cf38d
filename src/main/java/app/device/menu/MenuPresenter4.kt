/*
 * Drives a device menu screen: it loads menu items from MenuListDelegate and sends setting changes
 * or switch toggles to the device through deviceBridge. Each device reply must have status "0"
 * before the delegate is asked for the updated items. The items then go to the MenuView, or
 * showEmpty is called when the list comes back empty. loadMenu stores the menu info in the
 * delegate before it observes the delegate's items.
 */
package app.device.menu

import android.content.Context
import app.device.menu2.DeviceMenuPresenter
import app.device.menu3.MenuListDelegate
import com.lornenex.app.lib.device.exception.RequestException
import com.lornenex.app.lib.device.module.CommonInfo
import com.lornenex.pro.dvr.vantrue.bean.MenuInfoBean
import com.lordenor.lib.net.ObserverCallback

class MenuPresenter4(context: Context) : DeviceMenuPresenter<MenuView>(context) {

    private val model by lazy { MenuListDelegate(mBuilder) }

    /**
     * Hands info to the delegate first, then subscribes to the item stream and shows each list it
     * emits.
     */
    fun loadMenu(info: MenuInfoBean) {
        ifViewAttached {
            mBuilder.setLoadType(0)
            model.setMenuInfo(info)
            model.observeMenuItems()
                .subscribe(object : ObserverCallback<List<MenuInfoBean>>(mBuilder.build(it)) {
                    override fun onNext(result: List<MenuInfoBean>) {
                        it.showMenuList(result)
                    }
                })
        }
    }

    /**
     * Sends info's current itemVal under its cmd; if the reply is accepted, the delegate emits the
     * updated items for info.
     */
    fun applyMenuSetting(info: MenuInfoBean) {
        ifViewAttached {
            mBuilder.setLoadType(31)
            deviceBridge.deviceSetting(
                info.cmd, info.itemVal, ""
            )
                .map(StatusCheck::invoke)
                .flatMap{
                    // Here it is the checked CommonInfo reply, not the view.
                    model.observeMenuItemUpdate(info, it)
                }.subscribe(object : ObserverCallback<List<MenuInfoBean>>(mBuilder.build(it)) {
                    override fun onNext(result: List<MenuInfoBean>) {
                        if (result.isNotEmpty()) {
                            it.showMenuItems(result)
                        } else {
                            it.showEmpty()
                        }
                    }
                })
        }
    }

    fun toggleMenuItem(info: MenuInfoBean) {
        ifViewAttached {
            mBuilder.setLoadType(31)
            // The flipped switch value is sent to the device: "1" becomes "0", anything else "1".
            val newCmd = if (info.itemKey == "1") "0" else "1"
            // info is only changed inside flatMap, so a rejected reply (RequestException) or a
            // failed request leaves itemKey and itemVal as they were.
            deviceBridge.deviceSetting(
                info.cmd, newCmd, ""
            )
                .map(ToggleStatusCheck::invoke)
                .flatMap{
                    // Accepted, so the item takes the new itemKey and itemVal that
                    // observeMenuItemUpdate reads.
                    info.itemKey = newCmd
                    info.itemVal = if (newCmd == "1") "on" else "off"
                    model.observeMenuItemUpdate(info, it)
                }.subscribe(object : ObserverCallback<List<MenuInfoBean>>(mBuilder.build(it)) {
                    override fun onNext(result: List<MenuInfoBean>) {
                        if (result.isNotEmpty()) {
                            // Example: itemKey "1" sends "0", sets itemVal to "off" and passes
                            // true here; itemKey "0" or any other value sends "1", sets "on" and
                            // passes false.
                            it.setToggleState(newCmd == "0")
                            it.showMenuItems(result)
                        } else {
                            it.showEmpty()
                        }
                    }
                })
        }
    }

    /**
     * A reply passes through only when its status is "0"; any other status throws
     * RequestException, which ends the stream before flatMap runs.
     */
    private object StatusCheck : (CommonInfo) -> CommonInfo {
        override fun invoke(result: CommonInfo): CommonInfo {
            return if (result.status == "0") result else throw RequestException()
        }
    }

    /**
     * Applies the same status rule as StatusCheck, used for toggle replies.
     */
    private object ToggleStatusCheck : (CommonInfo) -> CommonInfo {
        override fun invoke(result: CommonInfo): CommonInfo {
            return if (result.status == "0") result else throw RequestException()
        }
    }
}
