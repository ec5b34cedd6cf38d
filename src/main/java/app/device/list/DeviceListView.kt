package app.device.list

import com.lornenex.pro.dvr.vantrue.bean.DeviceInfoBean
import com.lornenex.pro.dvr.vantrue.bean.OTAVersionInfo
import com.lordenor.lib.mvp.MvpView

interface DeviceListView : MvpView {

    /**
     * latestIndex is the position in deviceList of the camera connected last, or -1 when there is
     * none.
     */
    fun onDeviceListLoaded(latestIndex: Int, deviceList: List<DeviceInfoBean>)


    fun onDeviceInfo(deviceInfo: DeviceInfoBean)

    fun onOtaVersionLoaded(versionInfo: OTAVersionInfo)

    /**
     * Called instead of onOtaVersionLoaded when no version info is available.
     */
    fun onOtaVersionEmpty()

    fun onRequestFailed()

    fun onRequestFinished()

}
