/*
 * Presenter for a device settings menu. It loads menu items through a lazily built
 * WifiMenuDelegate and sends changes with deviceBridge.deviceSetting. Each write sets load type
 * 31, turns any reply status other than "0" into a RequestException, and passes the reply to
 * observeItemUpdate. It shows the returned item, or a failure when that item's cmd is null.
 * applyWifiBand keeps the "_5G" suffix of the cached Wi-Fi SSID in step with a band value.
 */
package app.device.menu

import android.content.Context
import app.device.menu2.DeviceMenuPresenter
import app.device.menu3.WifiMenuDelegate
import com.lornenex.app.lib.device.exception.RequestException
import com.lornenex.app.lib.device.module.DeviceWiFiInfo
import com.lornenex.pro.dvr.vantrue.bean.MenuInfoBean
import com.lordenor.lib.net.ObserverCallback

/**
 * <pre>
 *     desc   : 设备菜单设置
 * </pre>
 */

class MenuPresenter2(context: Context) : DeviceMenuPresenter<MenuInfoView>(context) {

    /**
     * Created on first access from the base presenter's mBuilder and deviceBridge, so every method
     * here shares one delegate.
     */
    private val repository: WifiMenuDelegate by lazy {
        WifiMenuDelegate(mBuilder,deviceBridge)
    }

    //读取菜单列表
    fun loadMenu(menuInfo: MenuInfoBean) = ifViewAttached {
        mBuilder.setLoadType(0)
        // The delegate is given the parent item before observeMenuItems is called, so the list it
        // emits is for this item.
        repository.setMenuInfo(menuInfo)
        repository.observeMenuItems()
            .subscribe(object : ObserverCallback<List<MenuInfoBean>>(mBuilder.build(it)) {
                override fun onNext(meuList: List<MenuInfoBean>) {
                    it.showMenuList(meuList)
                }
            })
     }

    /**
     * 开关功能
     */
    fun toggleItem(item: MenuInfoBean) = ifViewAttached {
        mBuilder.setLoadType(31)
        // The item's local state is flipped only once the device accepts the new value.
        val value = if (item.itemKey != "1") "1" else "0"
        deviceBridge.deviceSetting(item.cmd, value, "")
            .map { info ->
                when (info.status) {
                    "0" -> info.also {
                        // Runs only in the status "0" branch, so the item changes before
                        // observeItemUpdate receives it.
                        item.itemKey = value
                        item.itemVal = if (value == "1") "on" else "off"
                    }
                    else -> throw RequestException()
                }
            }
            .flatMap { info -> repository.observeItemUpdate(item, info) }
            .subscribe(object : ObserverCallback<MenuInfoBean>(mBuilder.build(it)) {
                override fun onNext(detail: MenuInfoBean) {
                    // A returned item without a cmd counts as a failed update, even though the
                    // device call itself succeeded.
                    if(detail.cmd != null){
                        it.showMenuInfo(detail)
                    }else{
                        it.showFailure()
                    }

                }
            })
    }

    /**
     * 设置item值
     */
    fun setMenuValue(item: MenuInfoBean) = ifViewAttached {
        mBuilder.setLoadType(31)
        // Drops the last character of cmd, e.g. "22121" becomes "22121".length-1 chars, "2212"; an
        // empty cmd makes substring throw. Unlike toggleItem, itemVal is sent as it stands and the
        // item is not changed locally.
        val cmd = item.cmd.substring(0,item.cmd.length-1)
        deviceBridge.deviceSetting(cmd, item.itemVal, "")
            .map { info ->
                when (info.status) {
                    "0" -> info
                    else -> throw RequestException()
                }
            }
            .flatMap { info -> repository.observeItemUpdate(item, info) }
            .subscribe(object : ObserverCallback<MenuInfoBean>(mBuilder.build(it)) {
                override fun onNext(detail: MenuInfoBean) {
                    if(detail.cmd != null){
                        it.showMenuInfo(detail)
                    }else{
                        it.showFailure()
                    }
                }
            })

    }
    /**
     * 设置item值
     */
    fun setMenuValueAlt(item: MenuInfoBean) = ifViewAttached {
        mBuilder.setLoadType(31)
        // Same trimming and flow as setMenuValue.
        val cmd = item.cmd.substring(0,item.cmd.length-1)
        deviceBridge.deviceSetting(cmd, item.itemVal, "")
            .map { info ->
                when (info.status) {
                    "0" -> info
                    else -> throw RequestException()
                }
            }
            .flatMap { info -> repository.observeItemUpdate(item, info) }
            .subscribe(object : ObserverCallback<MenuInfoBean>(mBuilder.build(it)) {
                override fun onNext(detail: MenuInfoBean) {
                    if(detail.cmd != null){
                        it.showMenuInfo(detail)
                    }else{
                        it.showFailure()
                    }
                }
            })

    }
    /**
     * 切换5G时同步缓存的wifi名称后缀
     */
    fun applyWifiBand(cmd: String, value: String) {
        // The SSID is read from the cache; when the cache is empty (null), nothing is changed.
        val wifiInfo: DeviceWiFiInfo? = deviceBridge.getDeviceWiFiInfoByCache()
        when (cmd) {
            "2212" -> {
                wifiInfo?.let {
                    if (value == "1") {
                        // The contains check keeps the suffix from doubling: "Cam" becomes
                        // "Cam_5G", and a second call with "1" writes nothing.
                        if (!it.ssid.contains("_5G")) {
                            it.ssid = it.ssid + "_5G"
                            deviceBridge.updateDeviceWiFiInfoCache(it)
                                .subscribe(object :
                                    ObserverCallback<DeviceWiFiInfo>(mBuilder.build()) {
                                    // The updated info is not used; the subscription only starts
                                    // the cache write.
                                    override fun onNext(wifi: DeviceWiFiInfo) {}
                                })
                        }
                    } else {
                        if (it.ssid.contains("_5G")) {
                            // replace removes every "_5G" in the name, not only a trailing one,
                            // e.g. "Cam_5G" becomes "Cam".
                            it.ssid = it.ssid.replace("_5G", "")
                            deviceBridge.updateDeviceWiFiInfoCache(it)
                                .subscribe(object :
                                    ObserverCallback<DeviceWiFiInfo>(mBuilder.build()) {
                                    override fun onNext(wifi: DeviceWiFiInfo) {}
                                })
                        }
                    }
                }
            }
        }
    }

}
