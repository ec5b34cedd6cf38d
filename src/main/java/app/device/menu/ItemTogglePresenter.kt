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
        // The device receives the new state; the bean changes only once the camera has taken it,
        // so on a refusal the row keeps the camera's value.
        val enable = if (menuInfo.itemKey == "1") "0" else "1"
        deviceBridge.deviceSetting(menuInfo.cmd, enable, "").map{
            if (!it.status.equals("0")) throw RequestException()
            menuInfo.itemVal = if (enable == "1") "on" else "off"
            menuInfo.itemKey = enable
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
