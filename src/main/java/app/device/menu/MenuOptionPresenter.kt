/*
 * Applies one option of a device menu through a short RxJava chain and reports the outcome to a
 * MenuOptionView. updateMenuOption starts either from an empty CommonInfo or from a first device
 * setting request keyed on the menu position. It then flatMaps into the real option setting,
 * checks the status, and hands the result to MenuOptionObserver. Each nested function class holds
 * one step, so the chain reads as prepare, set, check, notify.
 */
package app.device.menu

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import android.content.Context
import app.device.menu2.DeviceMenuPresenter
import com.lornenex.app.lib.device.exception.RequestException
import com.lornenex.app.lib.device.module.CommonInfo
import com.lornenex.app.lib.device.module.WiFiMenuInfo
import com.lornenex.pro.dvr.vantrue.bean.MenuInfoBean
import com.lordenor.lib.net.AbNetDelegate
import com.lordenor.lib.net.ObserverCallback

class MenuOptionPresenter(context: Context) : DeviceMenuPresenter<MenuOptionView>(context) {


    fun updateMenuOption(menuInfo: MenuInfoBean, option: WiFiMenuInfo.ItemBean.MenuListBean.OptionBean) {
        ifViewAttached { view ->
            (if (menuInfo.parentCmd == "10010")
                Observable.just(CommonInfo())
            else
                deviceBridge.deviceSetting("10008", menuInfo.position.toString(), ""))
                .flatMap(OptionSettingFunction(this, menuInfo, option)::invoke)
                .map(StatusCheckFunction::invoke)
                .subscribe(
                    MenuOptionObserver(
                        view,
                        option,
                        mBuilder.build(view)
                    )
                )
        }
    }

    class OptionSettingFunction(
        private val presenter: MenuOptionPresenter,
        private val menuInfo: MenuInfoBean,
        private val option: WiFiMenuInfo.ItemBean.MenuListBean.OptionBean
    ) : Function1<CommonInfo?, ObservableSource<out CommonInfo>?> {
        /**
         * Ignores the incoming info and sends the menu's cmd with the option's index, so one
         * setting request goes out per upstream emission.
         */
        override fun invoke(info: CommonInfo?): ObservableSource<out CommonInfo> {
            return this.presenter.deviceBridge
                .deviceSetting(menuInfo.cmd, option.index, "")
        }
    }

    object StatusCheckFunction : Function1<CommonInfo?, CommonInfo?> {
        override fun invoke(info: CommonInfo?): CommonInfo {
            // A null info, or any status other than "0", throws RequestException, which ends the
            // chain with an error instead of reaching onNext.
            if (!info?.status.equals("0"))
                throw RequestException()
            return info!!
        }
    }

    class MenuOptionObserver(
        private val view: MenuOptionView,
        private val option: WiFiMenuInfo.ItemBean.MenuListBean.OptionBean,
        delegate: AbNetDelegate
    ) : ObserverCallback<CommonInfo>(delegate) {
        override fun onNext(t: CommonInfo) {
            if (t.status.equals("0")){
                view.onOptionSet(option)
            }else{
                view.onFailure()
            }
        }
    }
}
