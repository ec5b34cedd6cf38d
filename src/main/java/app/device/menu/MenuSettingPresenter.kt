/*
 * Saves or changes a device menu entry and sends the result back to a MenuInfoView2. Both entry
 * points run inside ifViewAttached, set a load type on the shared mBuilder, and let
 * MenuOptionSelector produce the starting MenuInfoBean. saveMenuInfo shows the selected bean
 * directly. applyOption first sends the bean's cmd and itemKey to the device, reports success or
 * failure through the view, and then shows the bean.
 */
package app.device.menu

import io.reactivex.rxjava3.core.ObservableSource
import android.content.Context
import app.device.menu2.DeviceMenuPresenter
import app.device.menu3.MenuOptionSelector
import com.lornenex.app.lib.device.module.CommonInfo
import com.lornenex.app.lib.device.module.WiFiMenuInfo
import com.lornenex.pro.dvr.vantrue.bean.MenuInfoBean
import com.lordenor.lib.net.AbNetDelegate
import com.lordenor.lib.net.ObserverCallback

class MenuSettingPresenter(context: Context) : DeviceMenuPresenter<MenuInfoView2>(context) {
    /**
     * Created on first use, and shares mBuilder with the presenter.
     */
    val model by lazy { MenuOptionSelector(mBuilder) }

    fun saveMenuInfo(menuInfo: MenuInfoBean) {
        ifViewAttached { view ->
            mBuilder.setLoadType(0)
            val observable = model.observeIndexSelection(menuInfo)
            observable.subscribe(MenuInfoObserver(view, mBuilder.build(view)))
        }
    }


    fun applyOption(
        option: WiFiMenuInfo.ItemBean.MenuListBean.OptionBean,
        menuInfo: MenuInfoBean
    ) {
        ifViewAttached { view ->
            mBuilder.setLoadType(31)
            model.observeKeySelection(option, menuInfo)
                .flatMap(MenuSettingFunction(
                    this@MenuSettingPresenter,
                    view
                ))
                .subscribe(
                    MenuSettingObserver(
                        view,
                        mBuilder.build(view)
                    )
                )
        }
    }

    class MenuInfoObserver(
        private val view: MenuInfoView2,
        delegate: AbNetDelegate
    ) : ObserverCallback<MenuInfoBean>(delegate) {
        override fun onNext(menu: MenuInfoBean) {
            view.showMenuInfo3(menu)
        }
    }

    class MenuSettingFunction(
        private val presenter: MenuSettingPresenter,
        private val view: MenuInfoView2
    ) :
        Function1<MenuInfoBean, ObservableSource<out MenuInfoBean>> {
        override fun invoke(bean: MenuInfoBean): ObservableSource<out MenuInfoBean> {
            val model = this.presenter.deviceBridge
            val str = bean.cmd
            // The device result is mapped back to the same bean, so the downstream observer
            // receives the menu rather than the raw CommonInfo.
            return model.deviceSetting(str, bean.itemKey, "").map(
                SettingResultFunction(
                    view, bean

                )
            )
        }

        private class SettingResultFunction(
            private val view: MenuInfoView2,
            private val menuInfo: MenuInfoBean
        ) : Function1<CommonInfo, MenuInfoBean> {
            override fun invoke(info: CommonInfo): MenuInfoBean {
                // Status "0" counts as saved. The bean is returned in either case, so
                // MenuSettingObserver still calls showMenuInfo3 after onFailure has run.
                if (!info.status.equals("0")) {
                    view.onFailure()
                } else {
                    view.onMenuSaved(menuInfo)
                }
                return menuInfo
            }
        }
    }

    class MenuSettingObserver(
        private val view: MenuInfoView2,
        delegate: AbNetDelegate
    ) : ObserverCallback<MenuInfoBean>(delegate) {
        override fun onNext(menu: MenuInfoBean) {
            view.showMenuInfo3(menu)
        }
    }
}
