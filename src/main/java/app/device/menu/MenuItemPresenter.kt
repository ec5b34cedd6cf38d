package app.device.menu

import android.content.Context
import app.device.menu2.DeviceMenuPresenter
import com.lornenex.app.lib.device.exception.RequestException
import com.lornenex.app.lib.device.module.CommonInfo
import com.lornenex.pro.dvr.vantrue.bean.MenuInfoBean
import com.lordenor.lib.net.AbNetDelegate
import com.lordenor.lib.net.ObserverCallback

class MenuItemPresenter(context: Context) : DeviceMenuPresenter<ItemView>(context) {

    fun toggle(item: MenuInfoBean) = ifViewAttached { view ->
        mBuilder.setLoadType(31)
        // Work out the flipped switch value and send it to the device; the item is updated once the device accepts it.
        val value = if (item.itemKey == "1") "0" else "1"
        // The third argument is always an empty string here.
        deviceBridge.deviceSetting(item.cmd, value, "")
            .map(CommandStatusMapper::invoke)
            .subscribe(ToggleObserver(view, item, mBuilder.build(view)))
    }

    /**
     * Any status other than "0" becomes a RequestException, which ends the stream with an error.
     */
    private object CommandStatusMapper : (CommonInfo) -> CommonInfo {
        override fun invoke(info: CommonInfo): CommonInfo {
            require(info.status == "0") { throw RequestException() }
            return info
        }
    }

    private class ToggleObserver(
        private val view: ItemView,
        private val item: MenuInfoBean,
        delegate: AbNetDelegate
    ) : ObserverCallback<CommonInfo>(delegate) {
        override fun onNext(t: CommonInfo) {
            if (t.status == "0") {
                // The device accepted the new value, so flip the item's key and value now.
                item.apply {
                    val on = itemKey != "1"
                    itemKey = if (on) "1" else "0"
                    itemVal = if (on) "on" else "off"
                }
                view.showMenuItem(item)
            } else {
                view.showFailure()
            }
        }
    }
}
