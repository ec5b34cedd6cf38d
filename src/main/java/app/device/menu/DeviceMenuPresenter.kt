/*
 * Drives the device settings menu. Each public method runs only while a view is attached, sets the
 * shared mBuilder's load type (and once a timeout), chains deviceBridge or repository calls into
 * an Observable, and subscribes a nested ObserverCallback built from mBuilder.build(view). Device
 * replies whose status is not "0" are mostly turned into a RequestException inside the chain, so
 * the observers' onNext usually sees success. Because mBuilder is shared, its settings must be
 * made before build(view) in each call.
 */
package app.device.menu

import io.reactivex.rxjava3.core.Observable
import android.content.Context
import app.network.NetworkManager
import com.lornenex.app.lib.device.exception.RequestException
import com.lornenex.app.lib.device.module.CommonInfo
import com.lornenex.pro.dvr.vantrue.bean.MenuInfoBean
import com.lordenor.lib.net.AbNetDelegate
import com.lordenor.lib.net.ObserverCallback

class DeviceMenuPresenter(context: Context) : app.device.menu2.DeviceMenuPresenter<MenuCallback>(context) {

    fun requestSdValue(cmd: String) = ifViewAttached { view ->
        deviceBridge.getSdCardStatus().flatMap{
            // A status other than "0" throws, so the observer receives the SD value string only
            // when the device reports success.
            if (it.status != "0") throw RequestException()
            Observable.just(it.value)
        }.subscribe(SdValueObserver(view, cmd, mBuilder.build(view)))
    }

    fun formatSdCard() = ifViewAttached { view ->
        mBuilder.setLoadType(31)
        deviceBridge.getSdCardStatus().flatMap{
            // A value of "0" ends the chain with an error before formatSd is ever sent, so
            // formatting is requested only when the status value is something other than "0".
            if (it.value == "0") Observable.error(RequestException())
            else Observable.just(it)
        }.flatMap{
            deviceBridge.formatSd("1").map{
                if (it.status != "0") throw RequestException()
                it
            }
        }.subscribe(FormatObserver(view, mBuilder.build(view)))
    }

    fun loadMenuList(hasLoading: Boolean = true) = ifViewAttached { view ->
        if (hasLoading) mBuilder.setLoadType(31)
        else mBuilder.setLoadType(0)
        deviceBridge.getMenuList().flatMap<List<MenuInfoBean>>{
            // isSpecialDevice decides which repository turns the raw menu reply into beans; both
            // branches must return an Observable of the list.
            if (NetworkManager.getInstance().isSpecialDevice) remoteMenuRepo.initSettingList(it)
            else localMenuRepo.initSettingList(it)
        }.flatMap{ list ->
            if (NetworkManager.getInstance().isF1Device) {
                // For F1 devices, setting "2223" with "1" is sent once the list is built. Its
                // reply is dropped and the list passes on unchanged, but an error from it fails
                // the whole load.
                deviceBridge.deviceSetting("2223", "1", "").flatMap{
                    Observable.just(list)
                }
            } else {
                Observable.just(list)
            }
        }.subscribe(MenuListObserver(view, mBuilder.build(view)))
    }

    fun resetFactory2() = ifViewAttached { view ->
        mBuilder.setLoadType(31)
        deviceBridge.resetFactory("1").map{
            if (it.status != "0") throw RequestException()
            it
        }.subscribe(ResetObserver(view, mBuilder.build(view)))
    }

    fun fetchMenuItem(cmd: String) = ifViewAttached { view ->
        mBuilder.setLoadType(0)
        // Reads one item from the local repository only, with load type 0, and hands it to
        // onMenuItemLongClick.
        localMenuRepo.getMenuItemByCmd(cmd).subscribe(FetchItemObserver(view, mBuilder.build(view)))
    }

    fun checkAppState3() = ifViewAttached { view ->
        mBuilder.setLoadType(0)
        // The timeout is set before build(view), so the delegate for this check carries it.
        mBuilder.setConnectTimeout(2)
        deviceBridge.checkAppState().subscribe(AppStateObserver(mBuilder.build(view)))
    }

    fun toggleMenuItem(menuInfo: MenuInfoBean) = ifViewAttached { view ->
        mBuilder.setLoadType(31)
        // Sends the opposite of the current key: "1" sends "0", while "0" or any other value sends
        // "1".
        val enable = if (menuInfo.itemKey == "1") "0" else "1"
        deviceBridge.deviceSetting(menuInfo.cmd, enable, "").map{
            if (!it.status.equals("0")) throw RequestException()
            // The bean changes only once the camera has taken the value; on a refusal the row
            // keeps the camera's value.
            if (menuInfo.itemKey == "1") {
                menuInfo.itemKey = "0"
                menuInfo.itemVal = "off"
            } else {
                menuInfo.itemKey = "1"
                menuInfo.itemVal = "on"
            }
            it
        }.subscribe(ToggleObserver(view, menuInfo, mBuilder.build(view)))
    }


    class FetchItemObserver(private val view: MenuCallback, delegate: AbNetDelegate) : ObserverCallback<MenuInfoBean>(delegate) {
        override fun onNext(itemInfo: MenuInfoBean) {
            view.onMenuItemLongClick(itemInfo)
        }
    }

    /**
     * The app-state reply is discarded; only the delegate's own handling of loading and errors
     * takes effect.
     */
    class AppStateObserver(delegate: AbNetDelegate) : ObserverCallback<Unit>(delegate) {
        override fun onNext(t: Unit) {
        }
    }


    class ToggleObserver(private val view: MenuCallback, private val menuInfo: MenuInfoBean, delegate: AbNetDelegate) : ObserverCallback<CommonInfo>(delegate) {
        override fun onNext(t: CommonInfo) {
            // On "0" the bean, already flipped in the map above, goes to onMenuItemClick; other
            // statuses call onCancel3, although the map already throws for them.
            if (t.status.equals("0")) view.onMenuItemClick(menuInfo)
            else view.onCancel3()
        }
    }

    class ResetObserver(private val view: MenuCallback, delegate: AbNetDelegate) : ObserverCallback<CommonInfo>(delegate) {
        override fun onNext(t: CommonInfo) {
            if (t.status == "0") view.onConfirm()
            else view.onCancel3()
        }
    }


    class MenuListObserver(private val view: MenuCallback, delegate: AbNetDelegate) : ObserverCallback<List<MenuInfoBean>>(delegate) {
        override fun onNext(menuList: List<MenuInfoBean>) {
            view.showMenuList(menuList)
        }
    }

    class FormatObserver(private val view: MenuCallback, delegate: AbNetDelegate) : ObserverCallback<CommonInfo>(delegate) {
        override fun onNext(t: CommonInfo) {
            if (t.status == "0") view.onConfirm()
            else view.onCancel3()
        }
    }

    /**
     * Returns cmd with the value so the view can tell which setting asked.
     */
    class SdValueObserver(private val view: MenuCallback, private val cmd: String, delegate: AbNetDelegate) : ObserverCallback<String>(delegate) {
        override fun onNext(sdValue: String) {
            view.onSettingChanged(sdValue, cmd)
        }
    }
}
