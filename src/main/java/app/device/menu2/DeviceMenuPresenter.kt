package app.device.menu2

import a6.i0_2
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

    val deviceBridge: BaseDeviceBridge by lazy { DeviceManagerImpl(mBuilder) }

    val localMenuRepo: DeviceSettingDelegate by lazy { DeviceSettingDelegate(mBuilder) }

    val remoteMenuRepo: SettingMenuDelegate by lazy { SettingMenuDelegate(mBuilder) }

    /**
     * Both modes run the same device menu fetch and setup; isMenuList only decides whether all
     * matching menus or one menu item is shown.
     */
    fun requestMenus(menuCmd: String?, isMenuList: Boolean) {
        ifViewAttached { view -> loadMenus(isMenuList, menuCmd, view) }
    }

    private fun loadMenus(isMenuList: Boolean, menuCmd: String?, view: V) {
        // Load type must be set before mBuilder.build(view) creates the callback below.
        mBuilder.setLoadType(31)
        if (isMenuList) {
            deviceBridge.menuList
                .p2 { menuItemList ->
                    if (NetworkManager.getInstance().isSpecialDevice)
                        // The special-device check is read again at each step, so both steps
                        // follow the network state current when each one runs.
                        remoteMenuRepo.initSettingList3(menuItemList) else
                        localMenuRepo.initSettingList2(menuItemList)
                }.p2 { commandList ->
                    if (NetworkManager.getInstance().isSpecialDevice)
                        remoteMenuRepo.queryCmdList(commandList, menuCmd) else
                        localMenuRepo.filterCommandList(commandList, menuCmd)
                }
                .a(object : ObserverCallback<List<MenuInfoBean>>(mBuilder.build(view)) {
                    override fun onNext(menuList: List<MenuInfoBean>) {
                        view.showMenuList(menuList)
                    }
                })
        } else {
            // menuCmd must be non-null here, or the !! in the second step throws inside the stream
            // and the callback receives the error.
            deviceBridge.menuList
                .p2 { menuItemList ->
                    if (NetworkManager.getInstance().isSpecialDevice)
                        remoteMenuRepo.initSettingList3(menuItemList) else
                        localMenuRepo.initSettingList2(menuItemList)
                }.p2 { commandList ->
                    if (NetworkManager.getInstance().isSpecialDevice)
                        // For a single item, menuCmd picks one entry from the command list instead
                        // of filtering it.
                        remoteMenuRepo.queryCmdItem(commandList, menuCmd!!) else
                        localMenuRepo.getCommandBean(commandList, menuCmd!!)
                }
                .a(object : ObserverCallback<MenuInfoBean>(mBuilder.build(view)) {
                    override fun onNext(menuInfo: MenuInfoBean) {
                        view.showMenuInfo(menuInfo)
                    }
                })
        }
    }

    fun startRecordPoll() {
        ifViewAttached { view -> runRecordPoll(view) }
    }

    /**
     * Sends a STOP record state; a recording time of 1 or less waits one second before stopping.
     */
    private fun runRecordPoll(view: DeviceMenuView) {
        mBuilder.setLoadType(0)
        // Load type 0 is set just before the callback is built, like 31 for menus.
        deviceBridge.recTime
            .p2 {
                if (it > 1) {
                    deviceBridge.setRecordState(RecordState.STOP)
                } else {
                    // stop only after a one-second delay
                    i0_2.m7(1, TimeUnit.SECONDS)
                        .p2 { deviceBridge.setRecordState(RecordState.STOP) }
                }
            }.a(object : ObserverCallback<CommonInfo>(mBuilder.build(view)) {
                override fun onNext(t: CommonInfo) {

                }

                // Errors are dropped on purpose so a failed stop leaves the view unchanged.
                override fun onError(e: Throwable) {

                }
            })
    }

    /**
     * Reads only the cached Wi-Fi info; null when nothing is cached.
     */
    fun getWifiSsid(): String? {
        return deviceBridge.getDeviceWiFiInfoByCache()?.ssid
    }
}
