/*
 * Connects the OTA update screen to device services for status, OTA file info, version list,
 * upgrade result, WiFi disconnect and a WiFi-based upgrade. Each refresh or start method runs only
 * while a view is attached, then hands the presenter and view to a companion function. That
 * function sets a load type on the shared mBuilder, builds a callback delegate from it, subscribes
 * to a service stream and passes the result to the view. Services are created lazily from mBuilder
 * and exposed through interface-typed getters.
 */
package app.ota

import android.content.Context
import app.ota2.DeviceOtaApi
import app.ota2.OtaFileApi
import app.ota2.OtaFileManagerImpl
import app.ota2.OtaVersionManager
import app.ota2.OtaVersionRepository
import app.ota2.VersionListApi
import app.wifi.device.ScanInfoImpl
import app.wifi.device.WiFiManagerImpl
import app.wifi.device.WiFiScanner
import app.wifi.device.WiFiConnector
import com.lornenex.app.lib.device.internal.action.WiFiInfoAction
import com.lornenex.app.lib.device.internal.action.WiFiInfoRepository
import com.lornenex.app.lib.device.module.CommonInfo
import com.lornenex.app.lib.device.mvp.BaseUrlPresenter
import com.lornenex.pro.dvr.vantrue.bean.OTAFileInfo
import com.lornenex.pro.dvr.vantrue.bean.OTAUpdateLog
import com.lornenex.pro.dvr.vantrue.bean.UpgradeResult
import com.lornenex.pro.dvr.vantrue.bean.VersionItemInfo
import com.lornenex.pro.dvr.vantrue.crash.UnFindDeviceException
import com.lornenex.pro.dvr.vantrue.mvp.connect.model.DeviceSeriesInfo
import com.lordenor.lib.net.ObserverCallback
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable

class OTAVersionUpdatePresenter(context: Context) : BaseUrlPresenter<OTAVersionUpdateView>(context) {


    /**
     * Each service is built from mBuilder only on its first value access.
     */
    private val upgradeService = lazy { OtaVersionManager(mBuilder) }
    private val configService = lazy { OtaFileManagerImpl(mBuilder) }
    private val versionService = lazy { OtaVersionRepository(mBuilder) }
    private val deviceService = lazy { WiFiInfoAction(mBuilder) }
    private val wifiService = lazy { ScanInfoImpl(mBuilder) }
    private val connectService = lazy { WiFiManagerImpl(mBuilder) }

    fun getConfigService(): OtaFileApi = configService.value

    fun getWifiService(): WiFiScanner = wifiService.value
    fun getVersionService(): VersionListApi = versionService.value
    fun getUpgradeService(): DeviceOtaApi = upgradeService.value

    fun getDeviceService(): WiFiInfoRepository = deviceService.value
    fun getConnectService(): WiFiConnector = connectService.value

    fun refreshStatus() {
        ifViewAttached {
            fetchStatus(this, it)
        }
    }

    fun refreshUpgradeResult() {
        ifViewAttached {
            fetchUpgradeResult(this, it)
        }
    }

    /**
     * Reads the current WiFi info without checking whether a view is attached.
     */
    fun getWifiInfo() = deviceService.value.getWiFiInfo()

    fun refreshOtaFileInfo(){
        ifViewAttached {
            fetchOtaFileInfo(this, it)
        }
    }


    fun startWifiUpgrade() {
        ifViewAttached {
            upgradeViaWifi(this, it)
        }
    }

    /**
     * Disconnects from the SSID in the current WiFi info; the observer does nothing on any event,
     * so the outcome never reaches the view.
     */
    fun disconnectWifi() {
        try {
            val wifiInfo = deviceService.value.getWiFiInfo()
            connectService.value.disconnect(wifiInfo.ssid).subscribe(object:
                Observer<Boolean> {
                override fun onComplete() {

                }

                override fun onError(e: Throwable) {
                }

                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(t: Boolean) {
                }

            })
        }catch (e: Exception){
            // Catches exceptions thrown synchronously by getWiFiInfo, disconnect or subscribe, not
            // errors delivered through the stream.
            e.printStackTrace()
        }
    }

    fun refreshVersionList() {
        ifViewAttached {
            fetchVersionList(this, it)
        }
    }
    fun getUpdateLog(): OTAUpdateLog?{
        return upgradeService.value.getUpdateLog()
    }

    /**
     * These helpers take the presenter explicitly, so they reach its services and mBuilder only
     * through that argument.
     */
    companion object {
        @JvmStatic
        private fun fetchStatus(presenter: OTAVersionUpdatePresenter, view: OTAVersionUpdateView) {
            presenter.mBuilder.setLoadType(31)
            val service = presenter.getConfigService().getCommonInfo()
            val delegate = presenter.mBuilder.build(view)
            service.subscribe(object : ObserverCallback<CommonInfo>(delegate) {
                override fun onNext(t: CommonInfo) {
                    // Status "0" maps to true; any other value, for example "1", shows false.
                    view.showStatus(t.status == "0")
                }
            })
        }

        @JvmStatic
        private fun fetchUpgradeResult(
            presenter: OTAVersionUpdatePresenter,
            view: OTAVersionUpdateView
        ) {
            presenter.mBuilder.setLoadType(0)
            // The default result is shown if the stream completes without emitting; if it emits
            // several times, the last value wins.
            var upgradeResult = UpgradeResult()
            val service = presenter.getUpgradeService().getUpgradeResult()
            val delegate = presenter.mBuilder.build(view)
            service.subscribe(object : ObserverCallback<UpgradeResult>(delegate) {
                override fun onNext(t: UpgradeResult) {
                    upgradeResult = t
                }

                override fun onComplete() {
                    super.onComplete()
                    // The view is updated once, on completion, not on each emission.
                    view.showUpgradeStatus(upgradeResult)
                }
            })
        }


        @JvmStatic
        private fun fetchOtaFileInfo(
            presenter: OTAVersionUpdatePresenter,
            view: OTAVersionUpdateView
        ) {
            presenter.mBuilder.setLoadType(31)
            // The default file info is shown if the stream completes without emitting.
            var fileInfo = OTAFileInfo()
            presenter.getConfigService().getOtaFile().subscribe(
                object : ObserverCallback<OTAFileInfo>(presenter.mBuilder.build()) {
                    override fun onNext(t: OTAFileInfo) {
                        fileInfo = t
                    }


                    override fun onComplete() {
                        super.onComplete()
                        view.showOtaFileInfo(fileInfo)
                    }

                }
            )
        }


        @JvmStatic
        private fun fetchVersionList(
            presenter: OTAVersionUpdatePresenter,
            view: OTAVersionUpdateView
        ) {
            presenter.mBuilder.setLoadType(31)
            presenter.getVersionService().getVersionList().let { it ->
                val delegate = presenter.mBuilder.build(view)
                it.subscribe(object : ObserverCallback<List<VersionItemInfo>>(delegate) {
                    override fun onNext(t: List<VersionItemInfo>) {
                        // Each emitted list goes straight to the view.
                        view.showVersionList(t)
                    }

                })
            }
        }
        /**
         * Scans for the device's own SSID, connects only if the scan finds it, then requests the
         * upgrade result and shows it when the chain completes.
         */
        @JvmStatic
        private fun upgradeViaWifi(presenter: OTAVersionUpdatePresenter, view: OTAVersionUpdateView) {
            presenter.mBuilder.setLoadType(31)
            // Check wifi
            val wifiInfo = presenter.getDeviceService().getWiFiInfo()
            // The scan target is named after the SSID from the current WiFi info.
            val seriesInfo =
                DeviceSeriesInfo(itemName = wifiInfo.ssid, itemType = 2)

            // Stays null until onNext fires, so an empty or failed chain shows nothing.
            var upgradeResult: UpgradeResult? = null
            // Connect wifi
            presenter.getWifiService().scanWiFi(
                false, deviceInfo =
                seriesInfo
            )
                .flatMap {
                    // Connection goes ahead only if a scanned device name equals the SSID;
                    // otherwise UnFindDeviceException ends the chain through onError.
                    if (it.any { t -> t.deviceName == wifiInfo.ssid }) {
                        presenter.getConnectService().connect(
                            wifiInfo.ssid,
                            wifiInfo.password,
                            false
                        )
                    } else {
                        Observable.error(UnFindDeviceException(""))
                    }
                }
                .flatMap {
                    // The connect emission is ignored; each one triggers a new upgrade-result
                    // request.
                    presenter.getUpgradeService().getUpgradeResult()
                }
                .let { t ->
                    t.subscribe(object : ObserverCallback<UpgradeResult>(presenter.mBuilder.build(view)){
                        override fun onNext(t: UpgradeResult) {
                           upgradeResult = t
                        }

                        override fun onComplete() {
                            super.onComplete()
                            // Guards against completion with no emitted result.
                            upgradeResult.let {
                                if (it != null)
                                view.showUpgradeResult(it)
                            }

                        }

                    })
                }


        }
    }

}
