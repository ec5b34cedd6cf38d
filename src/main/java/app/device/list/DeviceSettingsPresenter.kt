/*
 * Drives the device list screen: it loads saved devices, checks the phone's Wi-Fi, handshakes with
 * a camera, reconnects to it, checks for OTA firmware and removes devices, reporting each outcome
 * to an attached DeviceListView. Most flows set a load type (and sometimes a connect timeout) on
 * the shared mBuilder, then subscribe an ObserverCallback built from it. The camera handshake
 * chain appears twice, once after a plain bridge init and once after joining the device's Wi-Fi.
 * Its steps are: command list, a model-specific setup step, firmware version with a MAC check,
 * then device info. The one lazily created deviceService is shared by every flow and is released
 * before reconnecting and when a device is removed.
 */
package app.device.list

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Observer
import android.content.Context
import android.content.Intent
import com.lornenex.app.lib.device.config.DeviceConstants
import com.lornenex.app.lib.device.exception.CmdException
import app.network.NetworkManager
import app.ota2.DeviceOtaApi
import app.ota2.OtaVersionManager
import app.util2.LogHelper
import io.reactivex.rxjava3.disposables.Disposable
import com.lornenex.app.lib.device.exception.DeviceException
import com.lornenex.app.lib.device.exception.DeviceWifiException
import com.lornenex.app.lib.device.exception.LocationException
import com.lornenex.app.lib.device.exception.WiFiException
import com.lornenex.app.lib.device.module.AppState
import com.lornenex.app.lib.device.module.FWVersionInfo
import com.lornenex.app.lib.device.mvp.BaseUrlPresenter
import com.lornenex.pro.dvr.vantrue.bean.DeviceInfoBean
import com.lornenex.pro.dvr.vantrue.bean.OTAVersionInfo
import com.lordenor.lib.net.ObserverCallback

class DeviceSettingsPresenter(context: Context) :
    BaseUrlPresenter<DeviceListView>(context) {

    /**
     * Created from mBuilder on first access and then reused, so release() and initManager() in the
     * different flows all act on this one instance.
     */
    private val deviceService: DeviceListModel by lazy {
        DeviceListModel(mBuilder)
    }

    /**
     * Used only for the OTA version query and the SSID connection check.
     */
    private val wifiService: DeviceOtaApi by lazy { OtaVersionManager(mBuilder) }

    /**
     * Load type 0 is set before the attachment check, so it changes mBuilder even when no view is
     * attached and nothing is fetched.
     */
    fun loadDeviceList(isCheckOta: Boolean = false) {
        mBuilder.setLoadType(0)
        ifViewAttached {
            fetchDeviceList(isCheckOta, it)
        }
    }

    private fun fetchDeviceList(isCheckOta: Boolean, view: DeviceListView) {
        // The view receives the latest index and the full list inside map, before the subscriber
        // sees the value, which is why onNext has nothing left to do.
        deviceService.loadDeviceList()
            .flatMap { deviceInfoList ->
                deviceService.getLatestDeviceIndex(deviceInfoList)
                    .map {
                        view.onDeviceListLoaded(it, deviceInfoList)
                        it
                    }
            }
            .subscribe(object : ObserverCallback<Int>(mBuilder.build(view)) {
                override fun onComplete() {
                    super.onComplete()
                    // The OTA-empty callback fires only after the list stream completes normally
                    // and only when the caller asked for an OTA check.
                    if (isCheckOta) {
                        view.onOtaVersionEmpty()
                    }
                }

                override fun onNext(t: Int) {
                }
            })
    }

    fun releaseDeviceService() {
        deviceService.release()
    }

    fun checkWifi(deviceInfo: DeviceInfoBean? = null) {
        ifViewAttached {
            checkWifiState(deviceInfo, it)
        }
    }

    private fun checkWifiState(deviceInfo: DeviceInfoBean?, view: DeviceListView) {
        // Load type 63 is set before any branch, so every error or failure report below uses it.
        mBuilder.setLoadType(63)
        try {
            // A null SSID means no Wi-Fi info, which is logged and reported as a failed request. A
            // non-null SSID from a non-brand device gets a DeviceWifiException error, and only a
            // brand device goes on to the handshake.
            if (NetworkManager.getInstance().fetchWifiSsid() != null) {
                if (!NetworkManager.getInstance().isBrandDevice) {
                    view.showError(79, "", DeviceWifiException())
                } else {
                    //查询固件版本
                    loadFirmwareWithBridge(view, deviceInfo)
                }
            } else {
                LogHelper.logError("未获取的WiFi信息", "WiFi异常")
                view.onRequestFailed()
            }
        } catch (exception: LocationException) {
            view.onRequestFinished()
        } catch (exception: WiFiException) {
            view.onRequestFailed()
        } catch (e: CmdException) {
            view.showError(95, null, e)
        }
    }

    /**
     * Public and takes the view directly, so unlike the other entry points it does not check that
     * a view is attached. A null deviceInfo skips the MAC check.
     */
    fun loadFirmwareWithBridge(
        view: DeviceListView,
        deviceInfo: DeviceInfoBean? = null
    ) {
        // This timeout stays on mBuilder for later requests that use it, since nothing here resets
        // it.
        mBuilder.setConnectTimeout(6)
        deviceService.initManager(mBuilder)
            .flatMap { bridge ->
                bridge.getSupportCmdList().flatMap {
                    // The step after the command list depends on the model: S2 devices get the
                    // welcome app state, F1 devices get the phone language, and all others go
                    // through Observable.just.
                    if (NetworkManager.getInstance().isS2Device) {
                        bridge.setAppState(AppState.WELCOME)
                    } else if (NetworkManager.getInstance().isF1Device) {
                        bridge.syncMobileLanguage()
                    } else {
                        Observable.just(it)
                    }
                }.flatMap {
                    // If a MAC is known and differs, the DeviceException ends the chain with an
                    // error before getDeviceInfo runs. For example, known "A" against reported "B"
                    // fails, while a null known MAC always passes. The device info result is
                    // dropped, and the firmware info flows on.
                    bridge.getFWVersion(true).map { result ->
                        if (deviceInfo?.mac != null && result.mac != deviceInfo.mac) {
                            throw DeviceException()
                        }
                        result
                    }.flatMap { result -> bridge.getDeviceInfo(true).map { result } } // only a camera that passed is stored
                }
            }
            .subscribe(object : ObserverCallback<FWVersionInfo>(mBuilder.build(view)) {
                // The intent names this app's package, so the socket-service action resolves only
                // within the app.
                override fun onNext(result: FWVersionInfo) {
                    // The handshake succeeded: the device screens bind the session service once it runs.
                    mContext.startService(Intent(DeviceConstants.ACTION_SOCKET_SERVICE).setPackage(mContext.packageName))
                }
            })
    }

    fun loadOtaVersion(deviceInfo: DeviceInfoBean) {
        ifViewAttached {
            checkOtaVersion(deviceInfo, it)
        }
    }

    private fun checkOtaVersion(deviceInfo: DeviceInfoBean, view: DeviceListView) {
        mBuilder.setLoadType(0)
        wifiService.checkOtaVersion(deviceInfo)
            .subscribe(object : ObserverCallback<OTAVersionInfo>(mBuilder.build(view)) {
                override fun onNext(otaVersionInfo: OTAVersionInfo) {
                    view.onOtaVersionLoaded(otaVersionInfo)
                }

                // This override does not call super, so only the loading indicator for the current
                // load type is hidden on an OTA error.
                override fun onError(e: Throwable) {
                    view.hideLoading(mBuilder.loadType, true)
                }
            })
    }

    /**
     * Holds the subscription from removeDevice so that a later reconnect can cancel a disconnect
     * still in progress.
     */
    private var disposable: Disposable? = null

    /**
     * 恢复设备连接状态
     * @param deviceInfo DeviceInfoBean
     */
    fun reconnectDevice(deviceInfo: DeviceInfoBean) {
        // Disposing an already disposed subscription does nothing, so repeated reconnects are
        // harmless even though the field is never cleared.
        disposable?.dispose()
        ifViewAttached {
            connectDeviceStep(deviceInfo, it)
        }
    }

    private fun connectDeviceStep(deviceInfo: DeviceInfoBean, view: DeviceListView) {
        mBuilder.setLoadType(31)
        mBuilder.setConnectTimeout(6)
        // Once the phone has joined the device's Wi-Fi, the old manager is released and a new one
        // is initialised with the load type and timeout set just above.
        deviceService.connectWifi(deviceInfo).flatMap {
            deviceService.release()
            deviceService.initManager(mBuilder)
        }.flatMap { bridge ->
            bridge.getSupportCmdList().flatMap {
                if (NetworkManager.getInstance().isS2Device) {
                    bridge.setAppState(AppState.WELCOME)
                } else if (NetworkManager.getInstance().isF1Device) {
                    bridge.syncMobileLanguage()
                } else {
                    Observable.just(it)
                }
            }.flatMap {
                bridge.getFWVersion(true).map { result ->
                    if (deviceInfo.mac != null && result.mac != deviceInfo.mac) {
                        throw DeviceException()
                    }
                    result
                }.flatMap { result -> bridge.getDeviceInfo(true).map { result } } // only a camera that passed is stored
            }
        }
            .subscribe(object : ObserverCallback<FWVersionInfo>(mBuilder.build(view)) {
                override fun onNext(t: FWVersionInfo) {
                    // The handshake succeeded: the device screens bind the session service once it runs.
                    mContext.startService(Intent(DeviceConstants.ACTION_SOCKET_SERVICE).setPackage(mContext.packageName))
                }
            })
    }

    fun refreshDeviceInfo(deviceInfo: DeviceInfoBean) {
        ifViewAttached {
            refreshDeviceInfoStep(deviceInfo, it)
        }
    }

    private fun refreshDeviceInfoStep(
        deviceInfo: DeviceInfoBean,
        view: DeviceListView
    ) {
        deviceService.initManager(mBuilder)
            .flatMap {
                // ssid and mac must be non-null. The !! would throw inside the flatMap lambda, and
                // RxJava turns that into an onError for the callback.
                it.removeDevice(deviceInfo.ssid!!, deviceInfo.mac!!)
            }
            .flatMap {
                wifiService.isSsidConnected(deviceInfo.ssid!!)
            }
            .subscribe(object : ObserverCallback<Any>(mBuilder.build(view)) {
                // The emission from isSsidConnected is cast to Boolean, and the view is then given
                // the same deviceInfo that was passed in.
                override fun onNext(t: Any) {
                    handleResult(t as Boolean)
                }

                private fun handleResult(t: Boolean) {
                    view.onDeviceInfo(deviceInfo)
                }
            })
    }

    fun removeDevice(deviceInfo: DeviceInfoBean?) {
        // A plain Observer is used, so no mBuilder state or view is involved. The manager is
        // released as soon as the disconnect is subscribed, before any result arrives.
        deviceService.disconnectWifi(deviceInfo)
            .subscribe(object : Observer<Any> {
                override fun onSubscribe(d: Disposable) {
                    disposable = d
                    deviceService.release()
                }

                override fun onNext(t: Any) {
                    handleResult(t as Boolean)
                }

                override fun onComplete() {
                }

                override fun onError(e: Throwable) {
                }

                private fun handleResult(t: Boolean) {
                }

            })
    }
}
