/*
 * Loads device menus and stops recording for an attached view, each through one reactive chain on
 * the device bridge. Menu loading fetches the raw menu list, turns it into setting entries, then
 * narrows them to a list or to one entry. At each step the network manager's special-device flag
 * picks the remote or the local delegate. The builder's load type is set before each chain, and
 * the builder is then built into that chain's subscriber.
 */
package app.device.menu2

import io.reactivex.rxjava3.core.Observable
import android.content.Context
import app.device.menu3.DeviceSettingDelegate
import app.network.NetworkManager
import app.setting.SettingMenuDelegate
import com.lornenex.app.lib.device.BaseDeviceBridge
import com.lornenex.app.lib.device.DeviceManagerImpl
import com.lornenex.app.lib.device.module.CommonInfo
import com.lornenex.app.lib.device.module.RecordState
import com.lornenex.app.lib.device.mvp.BaseUrlPresenter
import com.lornenex.pro.dvr.vantrue.bean.MenuInfoBean
import com.lordenor.lib.net.ObserverCallback
import java.util.concurrent.TimeUnit

abstract class DeviceMenuPresenter<V : DeviceMenuView>(context: Context) : BaseUrlPresenter<V>(context) {

    /**
     * Created from the builder only on first access; the two delegates below are created the same
     * way.
     */
    val deviceBridge: BaseDeviceBridge by lazy { DeviceManagerImpl(mBuilder) }

    val localMenuRepo: DeviceSettingDelegate by lazy { DeviceSettingDelegate(mBuilder) }

    val remoteMenuRepo: SettingMenuDelegate by lazy { SettingMenuDelegate(mBuilder) }

    /**
     * Nothing runs when no view is attached. When isMenuList is false, menuCmd must be non-null
     * because of the !! in the single-entry branch.
     */
    fun requestMenus(menuCmd: String?, isMenuList: Boolean) {
        ifViewAttached { view -> loadMenus(isMenuList, menuCmd, view) }
    }

    private fun loadMenus(isMenuList: Boolean, menuCmd: String?, view: V) {
        mBuilder.setLoadType(31)
        // Both branches share the first two steps; only the last step and the result type differ,
        // a list for showMenuList or one entry for showMenuInfo.
        if (isMenuList) {
            deviceBridge.getMenuList()
                .flatMap<List<MenuInfoBean>>{ menuItemList ->
                    if (NetworkManager.getInstance().isSpecialDevice)
                        // Remote delegate when the device is special, local delegate otherwise;
                        // the flag is read again in the next step.
                        remoteMenuRepo.initSettingList(menuItemList) else
                        localMenuRepo.initSettingList(menuItemList)
                }.flatMap{ commandList ->
                    if (NetworkManager.getInstance().isSpecialDevice)
                        remoteMenuRepo.queryCmdList(commandList, menuCmd) else
                        localMenuRepo.filterCommandList(commandList, menuCmd)
                }
                .subscribe(object : ObserverCallback<List<MenuInfoBean>>(mBuilder.build(view)) {
                    override fun onNext(menuList: List<MenuInfoBean>) {
                        view.showMenuList(menuList)
                    }
                })
        } else {
            deviceBridge.getMenuList()
                .flatMap<List<MenuInfoBean>>{ menuItemList ->
                    if (NetworkManager.getInstance().isSpecialDevice)
                        remoteMenuRepo.initSettingList(menuItemList) else
                        localMenuRepo.initSettingList(menuItemList)
                }.flatMap{ commandList ->
                    if (NetworkManager.getInstance().isSpecialDevice)
                        // A null menuCmd makes !! throw inside flatMap, so the subscriber receives
                        // an error instead of a menu entry.
                        remoteMenuRepo.queryCmdItem(commandList, menuCmd!!) else
                        localMenuRepo.getCommandBean(commandList, menuCmd!!)
                }
                .subscribe(object : ObserverCallback<MenuInfoBean>(mBuilder.build(view)) {
                    override fun onNext(menuInfo: MenuInfoBean) {
                        view.showMenuInfo(menuInfo)
                    }
                })
        }
    }

    fun startRecordPoll() {
        ifViewAttached { view -> runRecordPoll(view) }
    }

    private fun runRecordPoll(view: DeviceMenuView) {
        mBuilder.setLoadType(0)
        // Sends one STOP request whose timing depends on the recording time the device reports.
        deviceBridge.getRecTime()
            .flatMap{
                // A reported time of 2 sends STOP at once, while 0 or 1 first waits on the
                // one-second timer.
                if (it > 1) {
                    deviceBridge.setRecordState(RecordState.STOP)
                } else {
                    // stop only after a one-second delay
                    Observable.timer(1, TimeUnit.SECONDS)
                        .flatMap{ deviceBridge.setRecordState(RecordState.STOP) }
                }
            }.subscribe(object : ObserverCallback<CommonInfo>(mBuilder.build(view)) {
                override fun onNext(t: CommonInfo) {

                }

                override fun onError(e: Throwable) {

                }
            })
    }

    fun getWifiSsid(): String? {
        // Returns null when no cached Wi-Fi info is present.
        return deviceBridge.getDeviceWiFiInfoByCache()?.ssid
    }
}
