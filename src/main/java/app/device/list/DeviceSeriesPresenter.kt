/*
 * Loads the list of device series, and applies a chosen series, for a DeviceSeriesView through a
 * lazily built DeviceSeriesChooser. Each call runs inside ifViewAttached, builds a delegate from
 * the shared mBuilder and subscribes a callback. That callback hands the returned list to
 * onSeriesLoaded. Errors go to the base callback's handling first, then print their stack trace.
 */
package app.device.list

import android.content.Context
import com.lornenex.app.lib.device.mvp.BaseUrlPresenter
import com.lornenex.pro.dvr.vantrue.mvp.connect.model.DeviceSeriesInfo
import com.lordenor.lib.net.AbNetDelegate
import com.lordenor.lib.net.ObserverCallback
import app.wifi.device.ChooseDeviceInfoImpl
import app.wifi.device.DeviceSeriesChooser

class DeviceSeriesPresenter(context: Context) : BaseUrlPresenter<DeviceSeriesView>(context) {

    private val seriesApi: Lazy<DeviceSeriesChooser> = lazy {
        ChooseDeviceInfoImpl(mBuilder)
    }

    fun getSeriesApi(): DeviceSeriesChooser {
        return seriesApi.value
    }

    fun loadSeries() {
        ifViewAttached {
            onLoadSeries(it)
        }
    }

    private fun onLoadSeries(view: DeviceSeriesView) {
        mBuilder.setLoadType(0)
        getSeriesApi().getSeriesList().subscribe(object : SeriesLoadCallback(view, mBuilder.build(view)) {

        })
    }

    fun selectSeries(seriesInfo: DeviceSeriesInfo) {
        ifViewAttached {
            onSelectSeries(seriesInfo, it)
        }
    }

    private fun onSelectSeries(seriesInfo: DeviceSeriesInfo, view: DeviceSeriesView) {
        // No load type is set here, so the delegate is built with whatever load type mBuilder last
        // held, for example 0 after loadSeries.
        getSeriesApi().selectSeries(seriesInfo).subscribe(object : SeriesSelectCallback(view, mBuilder.build(view)) {


        })
    }


    open class SeriesLoadCallback(
        private val view: DeviceSeriesView,
        delegate: AbNetDelegate
    ) : ObserverCallback<List<DeviceSeriesInfo>>(delegate) {

        override fun onNext(dataList: List<DeviceSeriesInfo>) {
            view.onSeriesLoaded(dataList)
        }

        override fun onError(e: Throwable) {
            super.onError(e)
            e.printStackTrace()
        }
    }

    /**
     * Handles results the same way as SeriesLoadCallback, because a selection also answers with a
     * full series list shown through onSeriesLoaded.
     */
    open class SeriesSelectCallback(
        private val view: DeviceSeriesView,
        delegate: AbNetDelegate
    ) : ObserverCallback<List<DeviceSeriesInfo>>(delegate) {

        override fun onNext(dataList: List<DeviceSeriesInfo>) {
            view.onSeriesLoaded(dataList)
        }

        override fun onError(e: Throwable) {
            super.onError(e)
            e.printStackTrace()
        }
    }
}
