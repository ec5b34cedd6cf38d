/*
 * Drives a device menu screen, with each action wrapped in ifViewAttached. loadMenuList hands the
 * current menu to the repository, sends the built list to the view, and once that stream completes
 * starts refreshMenuItem. refreshMenuItem sends item updates to the view and keeps its
 * subscription until destroy disposes it. applyMenuSetting and applyToggleItem send a command
 * through deviceBridge and throw RequestException unless the reply status is "0". The repository
 * then turns the reply into an updated item, which the view shows, or shows a failure when that
 * item's cmd is null.
 */
package app.device.menu

import android.content.Context
import app.device.menu2.DeviceMenuPresenter
import app.device.menu3.DeviceMenuRepository
import io.reactivex.rxjava3.disposables.Disposable
import com.lornenex.app.lib.device.exception.RequestException
import com.lornenex.app.lib.device.module.CommonInfo
import com.lornenex.pro.dvr.vantrue.bean.MenuInfoBean
import com.lordenor.lib.net.ObserverCallback

class MenuPresenter(context: Context) : DeviceMenuPresenter<WiFiMenuView>(context) {
    /**
     * Built from mBuilder and deviceBridge on first access.
     */
    private val repo by lazy {
        DeviceMenuRepository(
            mBuilder,
            deviceBridge
        )
    }

    /**
     * Set in refreshMenuItem's onSubscribe; destroy disposes it and clears it.
     */
    private var disposable: Disposable? = null

    fun loadMenuList(currentMenu: MenuInfoBean) {
        ifViewAttached { view ->
            mBuilder.setLoadType(0x1f)

            repo.setCurrentMenu(currentMenu)
            repo.initList2()
                .subscribe(object : ObserverCallback<List<MenuInfoBean>>(mBuilder.build(view)) {
                    public override fun onNext(menuInfoBeans: List<MenuInfoBean>) {
                        view.showMenuList2(menuInfoBeans)
                    }

                    override fun onComplete() {
                        super.onComplete()
                        // Starts the item refresh only after the list stream completes, so the
                        // updates follow a list the view already shows.
                        refreshMenuItem()
                    }
                })
        }
    }

    fun refreshMenuItem() {
        ifViewAttached { view ->
            repo.refreshData2()
                .subscribe(object : ObserverCallback<MenuInfoBean>(mBuilder.build()) {
                    public override fun onNext(menuInfoBeans: MenuInfoBean) {
                        view.showMenuInfo2(menuInfoBeans)
                    }

                    override fun onSubscribe(d: io.reactivex.rxjava3.disposables.Disposable) {
                        disposable = d
                    }

                    override fun onComplete() {
                        // the subscription stays in disposable until destroy()
                    }
                })
        }
    }

    /**
     * Sends cmd with its last character removed, so a "xyz5" cmd goes out as "xyz"; an empty cmd
     * makes substring throw before any request. The value sent is itemVal.
     */
    fun applyMenuSetting(menuInfo: MenuInfoBean) {
        ifViewAttached { view ->
            mBuilder.setLoadType(0x1f)
            // the setting command is the menu command without its last character
            deviceBridge.deviceSetting(
                menuInfo.cmd.substring(0, menuInfo.cmd.length - 1),
                menuInfo.itemVal, ""
            )
                .map(SettingStatusCheck::invoke)
                .flatMap<MenuInfoBean> { repo.observeItemResult(menuInfo, it) }
                .subscribe(object : ObserverCallback<MenuInfoBean>(mBuilder.build(view)) {
                    public override fun onNext(it: MenuInfoBean) {
                        // A null cmd on the returned item is treated as a failed setting.
                        if (it.cmd != null) {
                            view.showMenuItem(it)
                        } else {
                            view.showFailure()
                        }
                    }
                })
        }
    }

    fun applyToggleItem(item: MenuInfoBean) {
        ifViewAttached { view ->
            mBuilder.setLoadType(0x1f)
            var itemKey: String
            // Flips the item in place before sending: key "1" becomes "0"/"off", and any other
            // key, null included, becomes "1"/"on". The item keeps the new values even if the
            // request later fails.
            if (item.itemKey == "1") {
                itemKey = "0"
                item.itemKey = itemKey
                item.itemVal = "off"
            } else {
                itemKey = "1"
                item.itemKey = itemKey
                item.itemVal = "on"
            }
            // Unlike applyMenuSetting, sends the full cmd with the new key as the value.
            deviceBridge.deviceSetting(item.cmd, itemKey, "")
                .map(ToggleStatusCheck::invoke)
                .flatMap<MenuInfoBean> { repo.observeItemResult(item, it) }
                .subscribe(object : ObserverCallback<MenuInfoBean>(mBuilder.build(view)) {
                    public override fun onNext(it: MenuInfoBean) {
                        if (it.cmd != null) {
                            view.showMenuItem(it)
                        } else {
                            view.showFailure()
                        }
                    }
                })
        }
    }

    override fun destroy() {
        super.destroy()
        // Ends the refresh subscription that onComplete leaves open.
        disposable?.dispose()
        disposable = null
    }

    /**
     * Passes the reply on only when status is exactly "0"; any other status, null included,
     * throws. The throw makes the stream fail, so observeItemResult is never reached.
     */
    private object SettingStatusCheck : Function1<CommonInfo, CommonInfo?> {
        override fun invoke(p1: CommonInfo): CommonInfo {
            if (p1.status != "0") {
                throw RequestException()
            } else {
                return p1
            }
        }

    }

    /**
     * Applies the same status rule as SettingStatusCheck to toggle replies.
     */
    private object ToggleStatusCheck : Function1<CommonInfo, CommonInfo?> {
        override fun invoke(p1: CommonInfo): CommonInfo {
            if (p1.status != "0") {
                throw RequestException();
            } else {
                return p1
            }
        }
    }
}
