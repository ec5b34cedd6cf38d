/*
 * Turns a chosen Wi-Fi menu option into device setting requests and reports the result to the
 * attached WiFiOptionView. Both public methods act only while a view is attached and pass it to a
 * private sender. Each sender picks the command, calls deviceBridge, turns a status other than "0"
 * into a RequestException, and subscribes through an ObserverCallback. Load type 31 is set on the
 * shared mBuilder before that callback is built from it.
 */
package app.device.menu

import android.content.Context
import app.device.menu2.DeviceMenuPresenter
import app.network.NetworkManager
import com.lornenex.app.lib.device.config.DeviceConstants
import com.lornenex.app.lib.device.exception.RequestException
import com.lornenex.app.lib.device.module.CommonInfo
import com.lornenex.app.lib.device.module.WiFiMenuInfo.ItemBean.MenuListBean.OptionBean
import com.lornenex.pro.dvr.vantrue.bean.MenuInfoBean
import com.lordenor.lib.net.ObserverCallback
import java.util.concurrent.TimeUnit

class WiFiMenuPresenter(context: Context) : DeviceMenuPresenter<WiFiOptionView>(context) {

    /**
     * Sends the option index under the menu's command, or under its single second-level command on
     * E1 devices.
     */
    fun applyMenuOption(menuInfo: MenuInfoBean, option: OptionBean) {
        ifViewAttached {
            sendOptionCommand(menuInfo, option, it)
        }
    }

    /**
     * Unlike applyMenuOption, this handles combined "+" indexes and the follow-up request some
     * menus need.
     */
    fun applyOptionChange(menuInfo: MenuInfoBean, option: OptionBean) {
        ifViewAttached {
            sendOptionChange(option, menuInfo, it)
        }
    }

    private fun sendOptionCommand(menuInfo: MenuInfoBean, option: OptionBean, view: WiFiOptionView) {
        mBuilder.setLoadType(31)
        val secondList = menuInfo.secondList
        // On an E1 device, a menu with exactly one second-level entry is set through that entry's
        // cmd. A null, empty or longer list falls back to the menu's own cmd.
        val cmd = if (secondList != null && secondList.size == 1 && NetworkManager.getInstance().isE1Device) {
            secondList[0].cmd
        } else {
            menuInfo.cmd
        }
        deviceBridge.deviceSetting(
            cmd,
            option.index!!,
            ""
        ).map{
            // Any status other than "0" is raised as RequestException, so it takes the observer's
            // error path rather than onNext.
            if (!it.status.equals("0")) throw RequestException()
            it
        }.subscribe(object : ObserverCallback<CommonInfo>(mBuilder.build(view)) {
            override fun onNext(t: CommonInfo) {
                if (t.status.equals("0")){
                    view.showOption(option)
                }else{
                    view.showFailure()
                }
            }
        })
    }

    private fun sendOptionChange(option: OptionBean, menuInfo: MenuInfoBean, view: WiFiOptionView) {
        mBuilder.setLoadType(31)
        // Only menus 200201 and 200202 split a "+" index. Any other index goes on to the later
        // branches and is sent unsplit.
        if (option.index?.contains("+") == true && (menuInfo.cmd == "200202" || menuInfo.cmd == "200201")) {
            var changePip = 0
            var changeStylePip = "0"
            // the option index carries "<cmd>+<par>"
            val list = option.index!!.split("+")
            val cmd = list[0]
            val par = list[1]
            if ("3122" == cmd) {
                changePip = 0
                changeStylePip = "2"
            } else if ("3120" == cmd) {
                changePip = 3
                changeStylePip = "1"
            } else if ("2132" == cmd) {
                changePip = 5
                changeStylePip = "0"
            }
            // On this model with an S2 device, three requests run in order, about one second
            // apart: style via 2002, then the split cmd and par, then the camera pip. Only the
            // last response's status is checked.
            if (DeviceConstants.DVR_VERSION == "VT-EBF301" && NetworkManager.getInstance().isS2Device) {
                deviceBridge.deviceSetting("2002", changeStylePip, "")
                    .delay(1000L, TimeUnit.MILLISECONDS)
                    .concatMap{
                        deviceBridge.deviceSetting(cmd, par, "")
                    }
                    .delay(1000L, TimeUnit.MILLISECONDS)
                    .concatMap{
                        deviceBridge.setCurCameraPip(changeStylePip, changePip)
                    }
                    .map{
                        if (!it.status.equals("0")) throw RequestException()
                        it
                    }.subscribe(object : ObserverCallback<CommonInfo>(mBuilder.build(view)) {
                        override fun onNext(t: CommonInfo) {
                            if (t.status.equals("0")){
                                view.showOption(option)
                            }else{
                                view.showFailure()
                            }
                        }
                    })
            } else {
                deviceBridge.deviceSetting(
                    cmd,
                    par,
                    ""
                ).map{
                    if (!it.status.equals("0")) throw RequestException()
                    it
                }.subscribe(object : ObserverCallback<CommonInfo>(mBuilder.build(view)) {
                    override fun onNext(t: CommonInfo) {
                        if (t.status.equals("0")){
                            view.showOption(option)
                        }else{
                            view.showFailure()
                        }
                    }
                })
            }
        } else if ("2114" == menuInfo.cmd && "0" != option.index) {
            // Command 2114 with a non-"0" index is followed by setting 2101 to "4". Only the
            // second response's status is checked.
            deviceBridge.deviceSetting(menuInfo.cmd!!, option.index!!, "")
                .flatMap{
                    deviceBridge.deviceSetting("2101", "4", "")
                }
                .map{
                    if (!it.status.equals("0")) throw RequestException()
                    it
                }.subscribe(object : ObserverCallback<CommonInfo>(mBuilder.build(view)) {
                    override fun onNext(t: CommonInfo) {
                        if (t.status.equals("0")){
                            view.showOption(option)
                        }else{
                            view.showFailure()
                        }
                    }
                })
        } else {
            // Every other case sends the option index unchanged under the menu's cmd.
            deviceBridge.deviceSetting(menuInfo.cmd!!, option.index!!, "")
                .map{
                    if (!it.status.equals("0")) throw RequestException()
                    it
                }.subscribe(object : ObserverCallback<CommonInfo>(mBuilder.build(view)) {
                    override fun onNext(t: CommonInfo) {
                        if (t.status.equals("0")){
                            view.showOption(option)
                        }else{
                            view.showFailure()
                        }
                    }
                })
        }
    }
}
