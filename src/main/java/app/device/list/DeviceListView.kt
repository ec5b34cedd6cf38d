package app.device.list

import com.lornenex.pro.dvr.vantrue.bean.DeviceInfoBean
import com.lornenex.pro.dvr.vantrue.bean.OTAVersionInfo
import com.lordenor.lib.mvp.MvpView

interface DeviceListView : MvpView {

    /**
     * totalCount is passed separately from deviceList, so it need not equal its size.
     */
    fun onDeviceListLoaded(totalCount: Int, deviceList: List<DeviceInfoBean>)


    fun onDeviceInfo(deviceInfo: DeviceInfoBean)

    fun onOtaVersionLoaded(versionInfo: OTAVersionInfo)

    /**
     * Called instead of onOtaVersionLoaded when no version info is available.
     */
    fun onOtaVersionEmpty()

    fun onRequestFailed()

    fun onRequestFinished()

}
