package app.device.menu

import android.content.Context
import com.lornenex.app.lib.device.exception.RequestException
import com.lornenex.app.lib.device.module.CommonInfo
import com.lornenex.pro.dvr.vantrue.bean.MenuInfoBean
import com.lordenor.lib.net.AbNetDelegate
import com.lordenor.lib.net.ObserverCallback

class ItemTogglePresenter(context: Context) : app.device.menu2.DeviceMenuPresenter<ItemToggleView>(context) {

    fun toggleItem(menuInfo: MenuInfoBean) = ifViewAttached { view ->
        mBuilder.setLoadType(31)
        // The bean is changed before the request, and onFailure() gets no copy of the old state to
        // restore.
        if (menuInfo.itemKey == "1") {
            menuInfo.itemVal = "off"
            menuInfo.itemKey = "0"
        } else {
            menuInfo.itemVal = "on"
            menuInfo.itemKey = "1"
        }
        // Unlike DeviceMenuPresenter.toggleMenuItem, the key is flipped first and then sent, so
        // the device receives the new state.
        deviceBridge.deviceSetting(menuInfo.cmd, menuInfo.itemKey, "").map{
            if (!it.status.equals("0")) throw RequestException()
            it
        }.subscribe(ItemToggleObserver(view, menuInfo, mBuilder.build(view)))
    }


    class ItemToggleObserver(private val view: ItemToggleView, private val menuInfo: MenuInfoBean, delegate: AbNetDelegate) : ObserverCallback<CommonInfo>(delegate) {
        override fun onNext(t: CommonInfo) {
            if (t.status.equals("0")) view.onItemChanged(menuInfo)
            else view.onFailure()
        }
    }
}
