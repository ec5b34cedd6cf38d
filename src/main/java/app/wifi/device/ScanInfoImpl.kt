/*
 * Scans for nearby camera devices over Bluetooth LE or Wi-Fi, tags each hit with a product image,
 * and keeps only the hits of a chosen series. scanWiFi starts one of the two scans and flatMaps
 * its list into createDeviceScan. Each scan blocks on a CountDownLatch until its callback reports
 * results or 30 seconds pass. Both scans need Wi-Fi to be on, and the BLE scan also needs the
 * Bluetooth adapter enabled. Each step sends its exceptions to the stream as errors, or logs them
 * with reportLog if the emitter is already disposed.
 */
package app.wifi.device

import android.bluetooth.BluetoothManager
import android.content.Context
import android.graphics.BitmapFactory
import android.net.wifi.ScanResult
import android.util.Log
import com.clj.fastble.BleManager
import com.clj.fastble.callback.BleScanCallback as BaseBleScanCallback
import com.sanjiang.vantruecam.R
import com.clj.fastble.data.BleDevice
import com.lornenex.app.lib.device.exception.WiFiException
import com.lornenex.pro.dvr.vantrue.crash.BluetoothException
import com.lornenex.pro.dvr.vantrue.mvp.connect.model.DeviceSeriesInfo
import com.lornenex.pro.dvr.vantrue.mvp.connect.model.ScanResultInfo
import com.lordenor.lib.net.AbNetDelegate
import com.lordenor.lib.utils.BaseUtils
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import wifi.WifiController
import wifi.WifiScanListener

class ScanInfoImpl(builder: AbNetDelegate.Builder) : AbNetDelegate(builder), WiFiScanner {

    /**
     * Collects Wi-Fi results whose SSID contains a fixed marker, using the BSSID as the address,
     * and releases the waiting scan once per result batch; a null list adds nothing but still
     * releases it.
     */
    private class WifiScanCallback constructor(
        private val latch: CountDownLatch,
        private val results: MutableList<ScanResultInfo>
    ) : WifiScanListener {

        override fun onWifiResults(list: MutableList<ScanResult>?) {
            list?.forEach {
                if (it.SSID.contains("VANTRUE")) {
                    results.add(ScanResultInfo(it.SSID, it.BSSID, 0, 0, 0, false))
                }
            }
            latch.countDown()
        }
    }

    /**
     * Collects only the devices in the finished BLE scan whose name contains the marker, keyed by
     * MAC address; onScanning only logs devices, and a null list or null name adds nothing.
     */
    private class BleScanCallback constructor(
        private val latch: CountDownLatch,
        private val results: MutableList<ScanResultInfo>
    ) : BaseBleScanCallback() {

        override fun onScanFinished(list: MutableList<BleDevice>?) {
            if (list != null) {
                for (result in list) {
                    if (result.name?.contains("VANTRUE") == true) {
                        results.add(
                            ScanResultInfo(
                                result.name,
                                result.mac,
                                0, 0, 0, false
                            )
                        )
                    }
                }
            }
            // The latch is released even for an empty or null list, so createBleScan stops waiting
            // before its 30-second limit.
            latch.countDown()
        }

        override fun onScanStarted(state: Boolean) {
        }

        override fun onScanning(device: BleDevice?) {
            Log.d("ScanInfoImpl", "onScanning: " + device?.name)
        }
    }

    /**
     * Sets an image and its size on each entry in place, then emits a new list filtered by series;
     * names match case-insensitively, so "n5x" gets the N5 image.
     */
    private fun createDeviceScan(
        scanList: MutableList<ScanResultInfo>,
        deviceInfo: DeviceSeriesInfo
    ) = createObservableOnSubscribe<List<ScanResultInfo>> { e ->
        try {
            val size = scanList.size
            for (i in 0 until size) {
                val scanResultInfo = scanList[i]
                // A null name throws here and reaches the catch, so the whole stream fails rather
                // than skipping that entry.
                val deviceName = scanResultInfo.deviceName!!
                // Product picture by model prefix of the device name; E1 is the fallback.
                val id = when {
                    deviceName.startsWith("E1", true) -> R.drawable.device_e1
                    deviceName.startsWith("E2", true) -> R.drawable.device_e2
                    deviceName.startsWith("E3", true) -> R.drawable.device_e3
                    deviceName.startsWith("X4S", true) -> R.drawable.device_x4s
                    deviceName.startsWith("S2", true) -> R.drawable.device_s2
                    deviceName.startsWith("F1", true) -> R.drawable.device_f1
                    deviceName.startsWith("N4", true) -> R.drawable.device_n4
                    deviceName.startsWith("N5", true) -> R.drawable.device_n5
                    else -> R.drawable.device_e1
                }
                scanResultInfo.iconRes = id
                // The image is decoded only to store its pixel size on the entry, and is recycled
                // right after.
                val bitmap = BitmapFactory.decodeResource(mContext.resources, id)
                scanResultInfo.width = bitmap.width
                scanResultInfo.height = bitmap.height
                scanList[i] = scanResultInfo
                bitmap.recycle()
            }

            // Keep only the devices of the selected series.
            val scanListNew = mutableListOf<ScanResultInfo>()
            for (scanResult in scanList) {
                // Example: with itemName "E2", "e2-1A" is kept and "E3-1A" is dropped; a name that
                // got the E1 fallback image is kept only if it starts with the series name.
                if (scanResult.deviceName!!.startsWith(deviceInfo.itemName!!, true)) {
                    scanListNew.add(scanResult)
                }
            }
            e.onNext(scanListNew)
            e.onComplete()
        } catch (exception: Exception) {
            // Once the subscriber has disposed, the error is logged through reportLog instead of
            // being emitted to a stream with no observer.
            if (e.isDisposed) {
                reportLog(null, exception)
            } else {
                e.onError(exception)
            }
        }
    }

    private fun createBleScan() = createObservableOnSubscribe<MutableList<ScanResultInfo>> { e ->
        try {
            val bleManager = BaseUtils.getApplication()
                .getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager

            // With Bluetooth off, a BluetoothException is thrown before any scan starts; Wi-Fi
            // must also be on, even though this path only scans BLE.
            if (!bleManager.adapter.isEnabled) {
                throw BluetoothException()
            }

            val wifiController = WifiController
            if (!wifiController.getInstance().isWifiEnabled()) {
                throw WiFiException("WiFi没有打开")
            }

            // BleManager is set up again on every scan: one reconnect attempt after 5000 ms, and
            // 5000 ms connect and operation timeouts.
            BleManager.getInstance().init(BaseUtils.getApplication())
            BleManager.getInstance().enableLog(false).setReConnectCount(1, 5000L).setConnectOverTime(5000L).setOperateTimeout(5000)

            val scanResults = mutableListOf<ScanResultInfo>()
            val latch = CountDownLatch(1)
            BleManager.getInstance().scan(BleScanCallback(latch, scanResults))
            try {
                // Blocks the subscribing thread for up to 30 seconds; on timeout the list is
                // emitted as filled so far, and only an interrupt cancels the scan.
                latch.await(30L, TimeUnit.SECONDS)
            } catch (e: InterruptedException) {
                BleManager.getInstance().cancelScan()
            }
            e.onNext(scanResults)
            e.onComplete()
        } catch (exception: Exception) {
            if (e.isDisposed) {
                reportLog(null, exception)
            } else {
                e.onError(exception)
            }
        }
    }

    private fun createWifiScan() = createObservableOnSubscribe<MutableList<ScanResultInfo>> { e ->
        try {
            val wifiController = WifiController
            if (!wifiController.getInstance().isWifiEnabled()) {
                throw WiFiException("WiFi没有打开")
            }
            val scanResults = mutableListOf<ScanResultInfo>()

            val latch = CountDownLatch(1)
            // The scan starts before the wait, and the first result batch releases the latch.
            wifiController.getInstance().scan(WifiScanCallback(latch, scanResults)).start()
            try {
                latch.await(30, TimeUnit.SECONDS)
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }
            e.onNext(scanResults)
            e.onComplete()
        } catch (exception: Exception) {
            if (e.isDisposed) {
                reportLog(null, exception)
            } else {
                e.onError(exception)
            }
        }
    }

    /**
     * scanType true selects the BLE scan and false the Wi-Fi scan; either list then goes to
     * createDeviceScan with deviceInfo.
     */
    override fun scanWiFi(
        scanType: Boolean,
        deviceInfo: DeviceSeriesInfo
    ) = (if (scanType) {
        createBleScan()
    } else {
        createWifiScan()
    }).flatMap { createDeviceScan(it, deviceInfo) }

    companion object {
        const val TAG = "ScanInfoImpl"
    }
}
