package app.wifi.device

import a6.i0_2
import com.lornenex.pro.dvr.vantrue.mvp.connect.model.DeviceSeriesInfo

/**
 * Both calls emit the full flattened list that is shown to the user.
 */
interface DeviceSeriesChooser {
    fun getSeriesList(): i0_2<List<DeviceSeriesInfo>>
    fun selectSeries(deviceSeriesInfo: DeviceSeriesInfo): i0_2<List<DeviceSeriesInfo>>
}
