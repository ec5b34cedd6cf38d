/*
 * Runs a device status screen: it loads one menu's info, reads the battery voltage on request or
 * on a timer, and applies a chosen option. startPolling starts the voltage timer and keeps it in
 * pollTimer until disposePollTimer clears it. An option change sends command "2226" and rejects
 * any reply whose status is not "0". Only after that does MenuOptionDelegate select the option,
 * and its result decides between onOptionSet and onFailure.
 */
package app.device.menu

import io.reactivex.rxjava3.core.Observable
import android.content.Context
import app.device.menu2.DeviceMenuPresenter
import app.device.menu3.MenuOptionDelegate
import io.reactivex.rxjava3.disposables.Disposable
import com.lornenex.app.lib.device.exception.RequestException
import com.lornenex.app.lib.device.module.CommonInfo
import com.lornenex.app.lib.device.module.VoltageInfo
import com.lornenex.app.lib.device.module.WiFiMenuInfo
import com.lornenex.pro.dvr.vantrue.bean.MenuInfoBean
import com.lordenor.lib.net.ObserverCallback
import java.util.concurrent.TimeUnit
import io.reactivex.rxjava3.schedulers.Schedulers

class StatusPresenter(
    context: Context
) : DeviceMenuPresenter<DeviceSettingView>(context) {

    private val model: MenuOptionDelegate by lazy {
        MenuOptionDelegate(mBuilder, deviceBridge)
    }
    /**
     * Holds the running voltage poll, or null when no poll is running.
     */
    var pollTimer: Disposable? = null

    /**
     * 加载配置
     */
    fun loadMenu(menuInfo: MenuInfoBean) {
        ifViewAttached { view ->
            doLoadMenu(menuInfo, view)
        }
    }

    /**
     * 加载电压
     */
    fun refreshVoltage() {
        ifViewAttached { view ->
            doRefreshVoltage(view)
        }
    }

    /**
     * 更新配置选项
     */
    fun applyOption(option: WiFiMenuInfo.ItemBean.MenuListBean.OptionBean) {
        ifViewAttached { view ->
            doApplyOption(option, view)
        }
    }

    /**
     * Disposes any earlier timer first, so only one poll runs at a time. The first tick fires at
     * once and then every 10000 ms (10 s), delivered on the main thread.
     */
    fun startPolling() {
        disposePollTimer()
        pollTimer = Observable.interval(0, 10000, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(io.reactivex.rxjava3.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(::doPollSource)
    }

    private fun doPollSource(value: Long) {
        // Goes through refreshVoltage, so each tick passes the same ifViewAttached check as a
        // manual refresh.
        refreshVoltage()
    }

    fun disposePollTimer() {
        // Does nothing when no timer is set.
        pollTimer?.let {
            it.dispose()
            pollTimer = null
        }
    }

    private fun doLoadMenu(infoBean: MenuInfoBean, view: DeviceSettingView) {
        mBuilder.setLoadType(0)
        // The menu must be set on the delegate before observeMenuInfo reads it.
        model.setMenuInfo(infoBean)
        model.observeMenuInfo()
            .subscribe(object : ObserverCallback<MenuInfoBean>(mBuilder.build(view)) {
                override fun onNext(t: MenuInfoBean) {
                    view.showMenuInfo(t)
                }
            })
    }

    private fun doRefreshVoltage(view: DeviceSettingView) {
        mBuilder.setLoadType(0)
        deviceBridge.refreshBatteryVoltage()
            .subscribe(object : ObserverCallback<VoltageInfo>(mBuilder.build(view)) {
                override fun onNext(t: VoltageInfo) {
                    view.showVoltage(t)
                }
            })
    }

    private fun doApplyOption(
        item: WiFiMenuInfo.ItemBean.MenuListBean.OptionBean,
        view: DeviceSettingView
    ) {
        mBuilder.setLoadType(31)
        deviceBridge.deviceSetting("2226", item.index, "")
            .map(StatusCheckFunc::invoke)
            .flatMap{
                return@flatMap model.selectOption(item, it)
            }
            .subscribe(object : ObserverCallback<WiFiMenuInfo.ItemBean.MenuListBean.OptionBean>(mBuilder.build(view)) {
                override fun onNext(t: WiFiMenuInfo.ItemBean.MenuListBean.OptionBean) {
                    // A selected option without an index is reported as a failure.
                    if (t.index != null) {
                        view.onOptionSet(t)
                    } else {
                        view.onFailure()
                    }
                }
            })
    }

    private object StatusCheckFunc : (CommonInfo) -> CommonInfo {
        override fun invoke(it: CommonInfo): CommonInfo {
            if (it.status != "0") {
                throw RequestException()
            }
            return it
        }
    }
}
