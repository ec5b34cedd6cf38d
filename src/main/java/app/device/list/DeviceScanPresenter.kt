/*
 * Runs two device operations for a ScanResultView: checking whether the device with a given MAC is
 * connected, and scanning Wi-Fi for a device series. Each public call acts only inside
 * ifViewAttached's callback, with the view it supplies. It then sets a load type on the shared
 * mBuilder before building the delegate from it, so that order matters. Results return through the
 * nested callbacks, which forward them to the view.
 */
package app.device.list

import android.content.Context
import com.lornenex.app.lib.device.mvp.BaseUrlPresenter
import com.lornenex.pro.dvr.vantrue.mvp.connect.model.DeviceSeriesInfo
import com.lornenex.pro.dvr.vantrue.mvp.connect.model.ScanResultInfo
import com.lordenor.lib.net.AbNetDelegate
import com.lordenor.lib.net.ObserverCallback
import app.wifi.device.BleManagerImpl
import app.wifi.device.DeviceConnector
import app.wifi.device.ScanInfoImpl
import app.wifi.device.WiFiScanner

class DeviceScanPresenter(context: Context) : BaseUrlPresenter<ScanResultView>(context) {

    /**
     * The service is created on the first call to getScanService, so mBuilder is read only at that
     * point.
     */
    private val scanService: Lazy<ScanInfoImpl> = lazy {
        ScanInfoImpl(mBuilder)
    }

    private val bindService: Lazy<BleManagerImpl> = lazy {
        BleManagerImpl(mBuilder)
    }

    fun bind(mac: String) {
        ifViewAttached {
            onBindDevice(mac, it)
        }
    }

    private fun onBindDevice(mac: String, view: ScanResultView) {
        mBuilder.setLoadType(31)
        // The anonymous subclass overrides nothing, so the Boolean result is dropped and the view
        // only hears onBindComplete.
        getBindService().isConnected(mac).subscribe(object : BindCallback(view, mBuilder.build(view)) {
        })
    }

    fun getBindService(): DeviceConnector{
        return bindService.value
    }

    fun getScanService(): WiFiScanner {
        return scanService.value
    }

    fun scan(refresh: Boolean, deviceInfo: DeviceSeriesInfo) {
        ifViewAttached {
            onScanWifi(refresh, deviceInfo, it)
        }
    }

    private fun onScanWifi(refresh: Boolean, deviceInfo: DeviceSeriesInfo, view: ScanResultView) {
        mBuilder.setLoadType(47)
        getScanService().scanWiFi(refresh, deviceInfo).subscribe(object : ScanResultCallback(view, mBuilder.build(view)){

        })
    }

    /**
     * Subclasses can override onBindResult to receive the connection check result. onComplete runs
     * the base handling first, then notifies the view.
     */
    open class BindCallback(private val view: ScanResultView, delegate: AbNetDelegate) :
        ObserverCallback<Boolean>(delegate) {

        override fun onNext(t: Boolean) {
            onBindResult(t)
        }

        override fun onComplete() {
            super.onComplete()
            view.onBindComplete()
        }

        open fun onBindResult(t: Boolean) {

        }
    }

    open class ScanResultCallback(private val view: ScanResultView, delegate: AbNetDelegate) :
        ObserverCallback<List<ScanResultInfo>>(delegate) {

        override fun onNext(dataList: List<ScanResultInfo>) {
            view.onScanResults(dataList)
        }
    }
}
