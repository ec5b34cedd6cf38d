/*
 * Drives a submenu list screen by loading a menu's children and by writing device settings when a
 * child is clicked or toggled. Each public method wraps a private worker in ifViewAttached. A
 * worker sends the setting through deviceBridge, shows or hides the failure notice based on the
 * reply status, and then reloads the list through the delegate into showMenuList3. mBuilder's load
 * type is set just before each callback is built from it: 0 for loads and 31 for writes.
 */
package app.device.menu

import android.content.Context
import app.device.menu2.DeviceMenuPresenter
import app.device.menu3.MenuItemListDelegate
import app.network.NetworkManager
import io.reactivex.rxjava3.core.Observable
import com.lornenex.pro.dvr.vantrue.bean.MenuInfoBean
import com.lordenor.lib.net.ObserverCallback

class MenuPresenter3(
    context: Context
) : DeviceMenuPresenter<MenuListView>(context) {

    /**
     * Built lazily on first use, and shares mBuilder with this presenter's callbacks.
     */
    private val model: MenuItemListDelegate by lazy {
        MenuItemListDelegate(mBuilder)
    }

    /**
     * 加载菜单子级
     */
    fun loadMenu(menuInfo: MenuInfoBean) {
        ifViewAttached { view ->
            loadMenuItems(menuInfo, view)
        }
    }

    /**
     * 点击子项，按子项的命令和键值修改设置
     */
    fun onItemClick(
        menuInfo: MenuInfoBean,
        clickInfo: MenuInfoBean
    ) {
        ifViewAttached { view ->
            updatePropertyByCmd(menuInfo, clickInfo, view)
        }
    }

    /**
     * 切换子项的开关值并修改设置
     */
    fun onItemToggle(
        menuInfo: MenuInfoBean,
        clickInfo: MenuInfoBean
    ) {
        ifViewAttached { view ->
            updatePropertyByVal(menuInfo, clickInfo, view)
        }
    }

    private fun loadMenuItems(infoBean: MenuInfoBean, view: MenuListView) {
        mBuilder.setLoadType(0)
        model.observeMenuItems(infoBean)
            .subscribe(object : ObserverCallback<List<MenuInfoBean>>(mBuilder.build(view)) {
                override fun onNext(t: List<MenuInfoBean>) {
                    view.showMenuList3(t)
                }
            })
    }

    /**
     * Sends the clicked item's cmd with its itemKey as the value. The list is reloaded whatever
     * the status, so a refused setting still refreshes the screen, with the failure notice shown.
     */
    private fun updatePropertyByCmd(
        parentBean: MenuInfoBean, parentItem: MenuInfoBean,
        view: MenuListView
    ) {
        mBuilder.setLoadType(31)
        deviceBridge.deviceSetting(parentItem.cmd, parentItem.itemKey, "")
            .flatMap{
                if (it.status == "0")
                    view.hideFailure()
                else
                    view.showFailure()
                model.observeMenuItemsByCmd(parentBean, parentItem)
            }
            .subscribe(object : ObserverCallback<List<MenuInfoBean>>(mBuilder.build(view)) {
                override fun onNext(t: List<MenuInfoBean>) {
                    view.showMenuList3(t)
                }
            })
    }

    private fun updatePropertyByVal(
        parentBean: MenuInfoBean,
        item: MenuInfoBean,
        view: MenuListView
    ) {
        mBuilder.setLoadType(31)
        // Any itemVal other than "1" counts as off and flips to "1", while "1" flips to "0". The
        // flip is written into item before anything is sent.
        val checked = item.itemVal == "1"
        item.itemVal = if (checked) "0" else "1"
        // Worked example: turning an item off sends "4" on a special device and "0" otherwise.
        // Turning it on sends the item's position, so position 2 sends "2".
        val itemVal = if (item.itemVal == "0") {
            if (NetworkManager.getInstance().isSpecialDevice) "4" else "0"
        } else item.position.toString()
        // Only a special device turning an item on takes this chained path. "4" marks a special
        // device turning an item off, which uses the single-setting branch below.
        if (NetworkManager.getInstance().isSpecialDevice && itemVal != "4") {
            // 设置完成后再下发 2114 命令
            deviceBridge.deviceSetting(parentBean.cmd, itemVal, "")
                .flatMap{
                    // Sends 2114 only after the setting succeeds, so the result checked below is
                    // the 2114 reply, or the setting's own reply when the device refused it.
                    if (it.status == "0") deviceBridge.deviceSetting("2114", "0", "") else Observable.just(it)
                }
                .flatMap{
                    if (it.status == "0")
                        view.hideFailure()
                    else
                        view.showFailure()
                    // Reloads by value using item, which already holds the flipped itemVal.
                    model.observeMenuItemsByValue(parentBean, item)
                }
                .subscribe(object : ObserverCallback<List<MenuInfoBean>>(mBuilder.build(view)) {
                    override fun onNext(t: List<MenuInfoBean>) {
                        view.showMenuList3(t)
                    }
                })
        } else {
            // Sends one setting, then runs the same status check and reload as the special-device
            // path.
            deviceBridge.deviceSetting(parentBean.cmd, itemVal, "")
                .flatMap{
                    if (it.status == "0")
                        view.hideFailure()
                    else
                        view.showFailure()
                    model.observeMenuItemsByValue(parentBean, item)
                }
                .subscribe(object : ObserverCallback<List<MenuInfoBean>>(mBuilder.build(view)) {
                    override fun onNext(t: List<MenuInfoBean>) {
                        view.showMenuList3(t)
                    }
                })
        }
    }
}
