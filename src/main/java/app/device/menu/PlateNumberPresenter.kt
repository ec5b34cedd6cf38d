/*
 * Reads and writes a plate number setting on the device for a SettingView. In updateMenuInfo, the
 * menu type yields an index, which is stored on the presenter. Plate numbers are then seeded, the
 * current plate number is fetched from the device, and its key is looked up and passed to
 * IndexObserver along with the stored index. updatePlateNumber turns the typed plate number into a
 * value, sends it as a device setting, checks the status, and tells the view. The index field is
 * the only state shared between steps, so it must be written before IndexObserver reads it.
 */
package app.device.menu

import io.reactivex.rxjava3.core.ObservableSource
import android.content.Context
import app.device.menu2.DeviceMenuPresenter
import app.device.menu3.PlateNumberDelegate
import com.lornenex.app.lib.device.exception.RequestException
import com.lornenex.app.lib.device.module.CommonInfo
import com.lornenex.pro.dvr.vantrue.bean.MenuInfoBean
import com.lordenor.lib.net.AbNetDelegate
import com.lordenor.lib.net.ObserverCallback

class PlateNumberPresenter(context: Context) : DeviceMenuPresenter<SettingView>(context) {
    val model by lazy { PlateNumberDelegate(mBuilder) }
    /**
     * Written by IndexSetFunction and read by IndexObserver in the same chain. It starts at 0,
     * which is what a read returns before that chain has emitted.
     */
    private var index = 0

    fun updateMenuInfo(menuInfo: MenuInfoBean) {
        ifViewAttached { view ->
            model.fetchMenuType(menuInfo)
                .flatMap(IndexSetFunction(this)::invoke)
                .flatMap(
                    PlateNumberFunction(
                        this
                    )::invoke
                )
                .flatMap(
                    PlateSettingFunction(
                        this
                    )::invoke
                )
                .subscribe(
                    IndexObserver(
                        view,
                        this,
                        mBuilder.build(view)
                    )
                )
        }
    }


    fun updatePlateNumber(plateNum: String) {
        ifViewAttached { view ->
            model.queryPlateValue(plateNum)
                .flatMap(PlateNumberSettingFunction(this)::invoke)
                .map(StatusCheckFunction::invoke)
                .subscribe(
                    PlateSettingObserver(
                        view,
                        mBuilder.build(view)
                    )
                )
        }
    }


    class IndexSetFunction(private val presenter: PlateNumberPresenter) : Function1<Int?, ObservableSource<out Int>?> {
        override fun invoke(integer: Int?): ObservableSource<out Int> {
            // A null emission throws NullPointerException here, ending the chain with an error
            // before seeding starts.
            presenter.index = integer!!
            return presenter.model.seedPlateNumbers()
        }
    }

    class PlateNumberFunction(private val presenter: PlateNumberPresenter) : Function1<Int?, ObservableSource<out CommonInfo>?> {
        override fun invoke(integer: Int?): ObservableSource<out CommonInfo> {
            // The seeded value is ignored; its arrival only triggers the plate number request.
            return this.presenter.deviceBridge.getPlateNumber()
        }
    }

    class PlateSettingFunction(private val presenter: PlateNumberPresenter) : Function1<CommonInfo?, ObservableSource<out String>?> {
        override fun invoke(info: CommonInfo?): ObservableSource<out String> {
            return presenter.model.queryPlateKey(info!!)
        }
    }


    class IndexObserver(private val view: SettingView, private val presenter: PlateNumberPresenter, delegate: AbNetDelegate) : ObserverCallback<String>(delegate) {
        override fun onNext(info: String) {
            view.showError2(presenter.index, info)
        }
    }

    class PlateNumberSettingFunction(private val presenter: PlateNumberPresenter) : Function1<String?, ObservableSource<out CommonInfo>> {
        override fun invoke(info: String?): ObservableSource<out CommonInfo> {
            // The plate value goes in the third argument with an empty second one, whereas the
            // menu setters pass their key second.
            return presenter.deviceBridge.deviceSetting("2104", "", info!!)
        }
    }

    object StatusCheckFunction : Function1<CommonInfo?, CommonInfo?> {
        override fun invoke(info: CommonInfo?): CommonInfo {
            // A null info, or a status other than "0", throws RequestException, so failures end
            // the chain as errors handled by the delegate's callback.
            if (!info?.status.equals("0"))
                throw RequestException()
            return info!!
        }
    }

    class PlateSettingObserver(private val view: SettingView, delegate: AbNetDelegate) : ObserverCallback<CommonInfo>(delegate) {
        override fun onNext(info: CommonInfo) {
            if (info.status.equals("0")) view.hideLoading2()
            else view.showEmpty()
        }
    }
}
