/*
 * Base for device-settings fragments built on the MVP fragment. The presenter supplies the device
 * id from its Wi-Fi SSID, and device status callbacks and errors are handled here. Subclasses
 * supply the menu group and flag that are used when the menus must be reloaded.
 */
package com.lornenex.pro.dvr.vantrue.base

import android.util.Log

import com.sanjiang.vantruecam.R

import app.device.menu2.DeviceMenuPresenter
import app.device.menu2.DeviceMenuView

import app.util2.ToastHelper

import com.lornenex.app.lib.device.exception.SdCardException
import com.lornenex.app.lib.device.module.CommonInfo
import com.lornenex.pro.dvr.vantrue.bean.MenuInfoBean

abstract class BaseDeviceSettingFrag<V : DeviceMenuView, P : DeviceMenuPresenter<V>> : BaseMVPFragment<V, P>(), DeviceMenuView {
    /**
     * Both abstract values are handed to requestMenus when command 3020 reports status "8".
     */
    abstract fun getMenuGroup(): String?
    abstract fun getMenuFlag(): Boolean
    override fun getDeviceId(): String? {
        return presenter.getWifiSsid()
    }

    override fun shouldRegisterCallbacks(): Boolean {
        return true
    }

    override fun showMenuList(dataList: List<MenuInfoBean>) {
        Log.e("TAG", "showMenuList: ")
    }


    override fun showMenuInfo(menuInfo: MenuInfoBean) {

    }

    /**
     * Only cmd "3020" is inspected, and any other command falls through with no handling at all,
     * not even the superclass's. Under 3020, status "1" or "11" starts the record poll, "8" shows
     * a toast and reloads the menus, and any other status goes to the superclass.
     */
    override fun handleCommonInfo(commonInfo: CommonInfo) {
        when (commonInfo.cmd) {
            "3020" -> {
                when (commonInfo.getStatus()) {
                    "1", "11" -> presenter.startRecordPoll()
                    //Sensor Num changed
                    "8" -> {
                        ToastHelper.showToastResourceIn(requireContext(), R.string.toast_sensor_num_changed)
                        presenter.requestMenus(getMenuGroup(), getMenuFlag())
                    }
                    else -> super.handleCommonInfo(commonInfo)
                }
            }
        }
    }

    /**
     * An SdCardException shows the SD-full toast instead of the superclass's error handling, and
     * every other error is passed up unchanged.
     */
    override fun showError(code: Int, msg: String?, throwable: Throwable?) {
        if (throwable is SdCardException) {
            ToastHelper.showToastResourceIn(_mActivity, R.string.sd_full)
        } else {
            super.showError(code, msg, throwable)
        }
    }
}
