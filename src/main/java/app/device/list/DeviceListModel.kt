/*
 * Serves the device list screen's data through RxJava Observables built on AbNetDelegate, with
 * each Wi-Fi, Bluetooth and device-info helper created lazily from the constructor builder.
 * initManager resets the device factory, binds a board manager chosen by NetworkManager, and
 * stores a fresh DeviceManagerImpl in bridge. loadDeviceList reads the saved devices and turns
 * each into a DeviceInfoBean with an image picked by board prefix, or yields one placeholder when
 * none are saved. getLatestDeviceIndex then finds the newest real entry in that list. connectWifi
 * and disconnectWifi first look up the stored Wi-Fi info by SSID, then hand off to the Bluetooth
 * or Wi-Fi connectors.
 */
package app.device.list

import android.graphics.BitmapFactory
import android.util.Log
import app.network.NetworkManager
import app.wifi.device.BleManagerImpl
import app.wifi.device.DeviceConnector
import app.wifi.device.ScanInfoImpl
import app.wifi.device.WiFiConnector
import app.wifi.device.WiFiManagerImpl
import app.wifi.device.WiFiScanner
import com.lornenex.app.lib.device.BaseDeviceBridge
import com.lornenex.app.lib.device.DeviceManagerImpl
import com.lornenex.app.lib.device.internal.action.BluetoothInfoAction
import com.lornenex.app.lib.device.internal.action.BluetoothInfoRepository
import com.lornenex.app.lib.device.internal.action.DeviceInfoAction
import com.lornenex.app.lib.device.internal.action.DeviceInfoRepository
import com.lornenex.app.lib.device.manager.DeviceFactory
import com.lornenex.app.lib.device.manager.DeviceManager
import com.lornenex.app.lib.device.module.DeviceInfo
import com.lornenex.app.lib.novatek.control.NovatekManager
import com.lornenex.app.lib.novatek.sunmu.SunMuManager
import com.lornenex.pro.dvr.vantrue.bean.DeviceInfoBean
import com.lornenex.pro.dvr.vantrue.crash.UnFindDeviceException
import com.lornenex.pro.dvr.vantrue.mvp.connect.model.DeviceSeriesInfo
import com.lordenor.lib.net.AbNetDelegate
import io.reactivex.rxjava3.core.Observable

/**
 * 设备列表相关模块
 */
class DeviceListModel(builder: AbNetDelegate.Builder) : AbNetDelegate(builder) {

    /**
     * Only initManager sets this. Each call clears it first and assigns it only after the board
     * manager is bound, so it stays null if setup throws.
     */
    var bridge: BaseDeviceBridge? = null
        private set

    /**
     * Created on the first read of deviceManager and then reused. It is a separate instance from
     * the one initManager stores in bridge, and initManager does not replace it.
     */
    private val deviceManagerProvider = lazy {
        DeviceManagerImpl(builder)
    }
    val deviceManager: BaseDeviceBridge
        get() = deviceManagerProvider.value

    /**
     * Each provider builds its helper only on first use, so a call path creates only the helpers
     * it touches.
     */
    private val settingModelProvider = lazy {
        WiFiManagerImpl(builder)
    }

    private val connectModelProvider = lazy {
        BleManagerImpl(builder)
    }
    private val connectModel: DeviceConnector
        get() = connectModelProvider.value

    private val bluetoothActionProvider = lazy {
        BluetoothInfoAction(builder)
    }
    private val bluetoothAction: BluetoothInfoRepository
        get() = bluetoothActionProvider.value

    private val wifiModelProvider = lazy {
        ScanInfoImpl(builder)
    }
    private val wifiModel: WiFiScanner
        get() = wifiModelProvider.value

    private val settingModel: WiFiConnector
        get() = settingModelProvider.value

    private val deviceActionProvider = lazy {
        DeviceInfoAction(builder)
    }

    private val deviceAction: DeviceInfoRepository
        get() = deviceActionProvider.value

    /**
     * Runs on subscription, and the order of steps matters: the factory is reset and the board
     * manager class is bound before DeviceManagerImpl is constructed. If something fails after the
     * subscriber has disposed, the error is only printed; otherwise it goes to onError.
     */
    fun initManager(builder: AbNetDelegate.Builder): Observable<BaseDeviceBridge> {
        return createObservableOnSubscribe {
            try {
                Log.d(TAG, "initManager: 重置管理器")
                bridge = null
                DeviceFactory.resetDeviceManager()
                // 绑定主板型号
                if (NetworkManager.getInstance().isSpecialDevice()) {
                    DeviceManager.setDeviceMangerByCache(SunMuManager::class.java)
                } else {
                    DeviceManager.setDeviceMangerByCache(NovatekManager::class.java)
                }
                val manager = DeviceManagerImpl(builder)
                bridge = manager
                it.onNext(manager)
                it.onComplete()
            } catch (e: Exception) {
                if (it.isDisposed) {
                    e.printStackTrace()
                } else {
                    it.onError(e)
                }
            }
        }
    }

    /**
     * @description 连接设备：N5走蓝牙连接，其他设备扫描到WIFI后再连接
     */
    fun connectWifi(deviceInfo: DeviceInfoBean): Observable<Boolean> {
        // This !! runs when the method is called, not on subscription, so a null ssid throws
        // before any Observable is returned.
        val device = deviceInfo.ssid!!
        return deviceManager.getWiFiInfoBySsid(device).flatMap { wiFiInfo ->
            val ssId = wiFiInfo.ssid!!
            // A case-sensitive "N5" anywhere in the SSID takes the Bluetooth path. If a Bluetooth
            // record exists for the SSID, its MAC is checked with isConnected; otherwise the
            // no-argument connect() is used.
            if (ssId.contains("N5")) {
                val bleDeviceInfo = bluetoothAction.findBluetoothInfoBySsid(ssId)
                if (bleDeviceInfo != null) {
                    connectModel.isConnected(bleDeviceInfo.mac!!)
                } else {
                    connectModel.connect()
                }
            } else {
                // Other devices are scanned first and connected only if some scan result's
                // deviceName exactly equals the stored SSID. For example, a stored "E1_ABC" does
                // not match a scanned "e1_abc". A miss emits UnFindDeviceException, so the
                // subscriber sees an error rather than false.
                val info = DeviceSeriesInfo(wiFiInfo.ssid, 0x02)
                wifiModel.scanWiFi(false, info).flatMap {
                    val find = it.any { item ->
                        return@any item.deviceName == wiFiInfo.ssid
                    }
                    if (find) {
                        settingModel.connect(wiFiInfo.ssid, wiFiInfo.password, false)
                    } else {
                        Observable.error(UnFindDeviceException(""))
                    }
                }
            }
        }
    }

    /**
     * @description 断开wifi连接
     */
    fun disconnectWifi(deviceInfo: DeviceInfoBean?): Observable<Boolean> {
        // With a null argument this falls back to the first stored device; the !! throws if there
        // is none.
        val device = if (deviceInfo == null) deviceAction.getFirstDevice()!!.ssId else deviceInfo.ssid!!
        // The Wi-Fi lookup only has to succeed before disconnect runs. Its result is ignored, and
        // disconnect receives the original SSID string.
        return deviceManager.getWiFiInfoBySsid(device).flatMap {
            settingModel.disconnect(device)
        }
    }

    /**
     * 加载以前已连接的设备列表
     */
    fun loadDeviceList(): Observable<List<DeviceInfoBean>> {
        // Each emission of the saved device list is converted by createDeviceList, which adds a
        // placeholder when the list is empty.
        return deviceManager.getDeviceList().flatMap {
            createDeviceList(it)
        }
    }

    /**
     * 返回最近一个连接设备的索引
     */
    fun getLatestDeviceIndex(list: List<DeviceInfoBean>): Observable<Int> {
        return createObservableOnSubscribe {
            try {
                // Only a strictly larger time replaces the current best, so ties keep the earlier
                // index. For times 5, 9, 9 the result is 1. The result is -1 for an empty list, a
                // list starting with a placeholder, or a list whose times are all 0 or less.
                var currentTime = 0L
                var position = -1
                for (index in list.indices) {
                    val deviceInfoBean = list[index]
                    // ssid为空的是占位项，之后不再查找
                    if (deviceInfoBean.ssid == null) {
                        break
                    }
                    if (currentTime < deviceInfoBean.time) {
                        currentTime = deviceInfoBean.time
                        position = index
                    }
                }
                it.onNext(position)
                it.onComplete()
            } catch (e: Exception) {
                if (it.isDisposed) {
                    e.printStackTrace()
                } else {
                    it.onError(e)
                }
            }
        }
    }

    /**
     * 转换DeviceInfo至DeviceInfoBean, 构建列表
     */
    private fun createDeviceList(deviceList: List<DeviceInfo>): Observable<List<DeviceInfoBean>> {
        return createObservableOnSubscribe {
            try {
                val result = arrayListOf<DeviceInfoBean>()
                // The placeholder has a null ssid, which getLatestDeviceIndex treats as the end of
                // the list. Its time and image id are -1.
                if (deviceList.isEmpty()) {
                    // 没有设备时添加一个占位项
                    result.add(
                        DeviceInfoBean(
                            null, null,
                            null, (-1).toLong(),
                            -1, 0, 0, 1
                        )
                    )
                } else {
                    val deviceImgArray = arrayOf(
                        com.sanjiang.vantruecam.R.drawable.device_e1,
                        com.sanjiang.vantruecam.R.drawable.device_e2,
                        com.sanjiang.vantruecam.R.drawable.device_e3,
                        com.sanjiang.vantruecam.R.drawable.device_x4s,
                        com.sanjiang.vantruecam.R.drawable.device_s2,
                        com.sanjiang.vantruecam.R.drawable.device_f1,
                        com.sanjiang.vantruecam.R.drawable.device_n4,
                        com.sanjiang.vantruecam.R.drawable.device_n5
                    )
                    // imgIndex starts at 0, so a board matching none of the prefixes shows the e1
                    // image. Prefixes are tested in order and ignore case, so "X4S-Pro" gives 3.
                    deviceList.forEach { deviceInfo ->
                        var imgIndex = 0
                        when {
                            deviceInfo.board.startsWith("e1", true) -> {
                                imgIndex = 0
                            }
                            deviceInfo.board.startsWith("e2", true) -> {
                                imgIndex = 1
                            }
                            deviceInfo.board.startsWith("e3", true) -> {
                                imgIndex = 2
                            }
                            deviceInfo.board.startsWith("x4s", true) -> {
                                imgIndex = 3
                            }
                            deviceInfo.board.startsWith("s2", true) -> {
                                imgIndex = 4
                            }
                            deviceInfo.board.startsWith("f1", true) -> {
                                imgIndex = 5
                            }
                            deviceInfo.board.startsWith("n4", true) -> {
                                imgIndex = 6
                            }
                            deviceInfo.board.startsWith("n5", true) -> {
                                imgIndex = 7
                            }
                        }
                        // The bitmap is decoded only to read its width and height, and it is
                        // recycled as soon as the bean holds them. If decoding yields no bitmap,
                        // the dimension read throws and the catch below reports the failure.
                        val drawable = BitmapFactory.decodeResource(mContext.resources, deviceImgArray[imgIndex])
                        val deviceBean = DeviceInfoBean(
                            deviceInfo.ssId, deviceInfo.mac,
                            "", deviceInfo.createTime,
                            deviceImgArray[imgIndex], drawable.width,
                            drawable.height, 0
                        )
                        drawable.recycle()
                        result.add(deviceBean)
                    }
                }
                it.onNext(result)
                it.onComplete()
            } catch (e: Exception) {
                if (it.isDisposed) {
                    e.printStackTrace()
                } else {
                    it.onError(e)
                }
            }
        }
    }

    /**
     * Releases only the Bluetooth connector. If it was never used, this call creates it first
     * through its lazy provider.
     */
    fun release() {
        connectModel.release()
    }

    companion object {

        /**
         * Log tag used by initManager.
         */
        const val TAG = "DeviceListModel"
    }
}
