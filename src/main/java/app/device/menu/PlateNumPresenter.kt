/*
 * Loads and saves a plate number for an attached SettingView, using PlateNumberDelegate and the
 * device bridge. A load runs four steps in order: it fetches a menu index, seeds plate numbers,
 * reads the device's plate number, and maps that number to a key. The key is shown together with
 * the index. A save maps the text to a value and sends it as setting 2104.
 */
package app.device.menu

import android.content.Context
import app.device.menu2.DeviceMenuPresenter
import app.device.menu3.PlateNumberDelegate
import com.lornenex.app.lib.device.exception.RequestException
import com.lornenex.app.lib.device.module.CommonInfo
import com.lornenex.pro.dvr.vantrue.bean.MenuInfoBean
import com.lordenor.lib.net.ObserverCallback

class PlateNumPresenter(context: Context) : DeviceMenuPresenter<SettingView>(context) {
    /**
     * The load chain writes this value and onNext reads it, so it holds whatever fetchMenuType
     * emitted most recently.
     */
    private var index = 0
    private val repository by lazy {
        PlateNumberDelegate(mBuilder)
    }

    fun setMenu(menuInfo: MenuInfoBean) {
        ifViewAttached {
            requestMenu(menuInfo, it)
        }
    }

    private fun requestMenu(menuInfo: MenuInfoBean, view: SettingView) {
        repository.fetchMenuType(menuInfo)
            .flatMap {
                index = it
                return@flatMap repository.seedPlateNumbers()
            }.flatMap {
                return@flatMap deviceBridge.getPlateNumber()
            }.flatMap {
                return@flatMap repository.queryPlateKey(it)
            }
            .subscribe(object : ObserverCallback<String>(mBuilder.build(view)) {
                override fun onNext(info: String) {
                    view.showError2(index, info)
                }
            })
    }

    fun setPlateNum(plateNum: String) {
        ifViewAttached {
            requestPlate(plateNum, it)
        }
    }

    private fun requestPlate(plateNum: String, view: SettingView) {
        repository.queryPlateValue(plateNum)
            .flatMap {
                deviceBridge.deviceSetting("2104", "", it)
            }.map {
                // Any status other than "0" becomes a RequestException, which the callback
                // receives as an error rather than through onNext.
                if (it.status != "0") {
                    throw RequestException()
                }
                return@map it
            }
            .subscribe(object : ObserverCallback<CommonInfo>(mBuilder.build(view)) {
                override fun onNext(info: CommonInfo) {
                    if (info.status == "0") {
                        view.hideLoading2()
                    } else {
                        view.showEmpty()
                    }
                }
            })
    }
}
