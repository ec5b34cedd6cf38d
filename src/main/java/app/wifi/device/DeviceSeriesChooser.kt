/*
 * Contract that ChooseDeviceInfoImpl fulfils: fetch the series rows, then get the updated list
 * after choosing one.
 */
package app.wifi.device

import io.reactivex.rxjava3.core.Observable
import com.lornenex.pro.dvr.vantrue.mvp.connect.model.DeviceSeriesInfo

interface DeviceSeriesChooser {
    fun getSeriesList(): Observable<List<DeviceSeriesInfo>>
    fun selectSeries(deviceSeriesInfo: DeviceSeriesInfo): Observable<List<DeviceSeriesInfo>>
}
