/*
 * View contract that receives series lists from both DeviceSeriesPresenter calls.
 */
package app.device.list

import com.lornenex.pro.dvr.vantrue.mvp.connect.model.DeviceSeriesInfo
import com.lordenor.lib.mvp.MvpView

interface DeviceSeriesView : MvpView {

    fun onSeriesLoaded(dataList: List<DeviceSeriesInfo>)
}
