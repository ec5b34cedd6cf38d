package app.device.menu

import a6.i0_2
import a6.n0_2
import android.content.Context
import app.device.menu2.DeviceMenuPresenter
import com.lornenex.app.lib.device.exception.RequestException
import com.lornenex.app.lib.device.module.CommonInfo
import com.lornenex.app.lib.device.module.WiFiMenuInfo
import com.lornenex.pro.dvr.vantrue.bean.MenuInfoBean
import com.lordenor.lib.net.AbNetDelegate
import com.lordenor.lib.net.ObserverCallback

class MenuOptionPresenter(context: Context) : DeviceMenuPresenter<MenuOptionView>(context) {


    /**
     * When parentCmd is "10010" the "10008" position command is skipped and an empty CommonInfo
     * stands in, so the option is sent directly.
     */
    fun updateMenuOption(menuInfo: MenuInfoBean, option: WiFiMenuInfo.ItemBean.MenuListBean.OptionBean) {
        ifViewAttached { view ->
            (if (menuInfo.parentCmd == "10010")
                i0_2.y3(CommonInfo())
            else
                getDeviceBridge().deviceSetting("10008", menuInfo.position.toString(), ""))
                .p2(OptionSettingFunction(this, menuInfo, option))
                .O3(StatusCheckFunction)
                .a(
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
    ) : Function1<CommonInfo?, n0_2<out CommonInfo>?> {
        override fun invoke(info: CommonInfo?): n0_2<out CommonInfo> {
            return this.presenter.getDeviceBridge()
                .deviceSetting(menuInfo.cmd, option.index, "")
        }
    }

    object StatusCheckFunction : Function1<CommonInfo?, CommonInfo?> {
        override fun invoke(info: CommonInfo?): CommonInfo {
            // Null or non-"0" status throws RequestException, which fails the chain before
            // MenuOptionObserver.onNext.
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
            // Status is already "0" after StatusCheckFunction, so failures show up through the
            // error path, not through this else branch.
            if (t.status.equals("0")){
                view.onOptionSet(option)
            }else{
                view.onFailure()
            }
        }
    }
}
