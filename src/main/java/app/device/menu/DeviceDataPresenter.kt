/*
 * Loads time-picker data from the device and sends a date and time to it, passing results to a
 * DeviceDataView. Each public call first sets a load type on the shared mBuilder and then builds
 * the observer's AbNetDelegate from it. The setLoadType call must therefore come before build. The
 * data calls use type 0 and the sync uses 31.
 */
package app.device.menu

import android.content.Context
import app.device.menu2.DeviceMenuPresenter
import app.device.menu3.TimePickerDelegate
import app.device.menu3.TimePickerInfo
import com.lornenex.app.lib.device.exception.RequestException
import com.lornenex.app.lib.device.module.CommonInfo
import com.lordenor.lib.net.AbNetDelegate
import com.lordenor.lib.net.ObserverCallback
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource

class DeviceDataPresenter(context: Context) : DeviceMenuPresenter<DeviceDataView>(context) {
    /**
     * Created on first use and then reused by both loads; it shares mBuilder with the presenter.
     */
    val dataSource: TimePickerDelegate by lazy {
        TimePickerDelegate(mBuilder)
    }

    fun loadData() = ifViewAttached { view ->
        mBuilder.setLoadType(0)
        // The columns arrive as one list, and ListToObservable flattens it so showData runs once
        // per entry; a list of three entries gives three calls.
        dataSource.observeColumns()
            .flatMap(ListToObservable::invoke)
            .subscribe(ViewDataObserver(view, mBuilder.build(view)))
    }

    fun loadPage(page: Int, pageSize: Int) = ifViewAttached { view ->
        mBuilder.setLoadType(0)
        dataSource.observeDays(page, pageSize)
            .subscribe(PagedDataObserver(view, mBuilder.build(view)))
    }

    fun syncDate(date: String, time: String) = ifViewAttached { view ->
        mBuilder.setLoadType(31)
        // DataStatusMapper turns any status other than "0" into a RequestException. The reply then
        // reaches StatusObserver.onNext only on success, and failures go to the callback's error
        // handling.
        deviceBridge.syncDate(true, date, time)
            .map(DataStatusMapper::invoke)
            .subscribe(StatusObserver(view, mBuilder.build(view)))
    }

    // Emits every entry of the list as a separate item.
    private object ListToObservable : (List<TimePickerInfo>) -> ObservableSource<TimePickerInfo> {
        override fun invoke(list: List<TimePickerInfo>): ObservableSource<TimePickerInfo> {
            return Observable.fromIterable(list)
        }
    }

    private class StatusObserver(private val view: DeviceDataView, delegate: AbNetDelegate) : ObserverCallback<CommonInfo>(delegate) {
        override fun onNext(t: CommonInfo) {
            if (t.status == "0") view.showSuccess() else view.showError()
        }
    }

    private class ViewDataObserver(private val view: DeviceDataView, delegate: AbNetDelegate) : ObserverCallback<TimePickerInfo>(delegate) {
        override fun onNext(viewData: TimePickerInfo) {
            view.showData(viewData)
        }
    }

    private class PagedDataObserver(private val view: DeviceDataView, delegate: AbNetDelegate) : ObserverCallback<TimePickerInfo>(delegate) {
        override fun onNext(t: TimePickerInfo) {
            view.showData(t)
        }
    }

    private object DataStatusMapper : (CommonInfo) -> CommonInfo {
        override fun invoke(info: CommonInfo): CommonInfo {
            // The lambda throws RequestException itself, so that exception ends the stream rather
            // than IllegalArgumentException.
            require(info.status == "0") { throw RequestException() }
            return info
        }
    }
}
