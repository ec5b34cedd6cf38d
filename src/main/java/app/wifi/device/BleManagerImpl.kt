/*
 * Gets a Wi-Fi hotspot's name, password and on/off state from a device over Bluetooth LE, switches
 * the hotspot on or off with a one-byte write, and hands the credentials to a separate Wi-Fi
 * connector. Each public operation is an Observable chain. Each step wraps a private subscribe
 * function that blocks on a CountDownLatch until a Bluetooth LE callback fires or 30 seconds pass.
 * The steps share two mutable fields: the connected device and the writable characteristic.
 * Scanning or a direct MAC connect must run first, then characteristic discovery, then the state
 * read or write.
 */
package app.wifi.device

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothManager
import android.content.Context
import android.util.Log
import com.clj.fastble.data.BleDevice
import com.lornenex.app.lib.device.exception.WiFiException
import com.lornenex.pro.dvr.vantrue.crash.BluetoothException
import com.lornenex.pro.dvr.vantrue.crash.DeviceConnectException
import com.lornenex.pro.dvr.vantrue.crash.MultiDeviceException
import com.lornenex.pro.dvr.vantrue.crash.UnFindDeviceException
import com.lordenor.lib.net.AbNetDelegate
import com.lordenor.lib.utils.BaseUtils
import wifi.WifiController
import com.clj.fastble.BleManager
import com.clj.fastble.callback.BleScanCallback
import com.clj.fastble.callback.BleGattCallback
import com.clj.fastble.callback.BleWriteCallback
import com.clj.fastble.callback.BleReadCallback
import com.clj.fastble.exception.BleException
import com.clj.fastble.utils.HexUtil
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/**
 * Implements DeviceConnector. It holds one Bluetooth LE session at a time in connectedDevice, so
 * overlapping calls to connect, disconnect or isConnected share and overwrite the same state.
 */
class BleManagerImpl(builder: AbNetDelegate.Builder) : AbNetDelegate(builder),
    DeviceConnector {
    /**
     * Both connect success callbacks write the name and MAC of the last connected device here,
     * under the keys bluetooth_name and bluetooth_mac.
     */
    private val sharedPreferences by lazy {
        mContext.getSharedPreferences("device_info", Context.MODE_PRIVATE)
    }
    /**
     * Built lazily from the same builder. It only receives the SSID and password read over
     * Bluetooth LE.
     */
    private val wifiService: WiFiConnector by lazy { WiFiManagerImpl(builder) }
    /**
     * Set only by a connect success callback. Cleared before each connect attempt and by release.
     * Discovery, reads and writes all target this device.
     */
    private var connectedDevice: BleDevice? = null
    /**
     * Set during discovery to a writable characteristic of the matched service. The open and close
     * commands are both written to it.
     */
    private var writeCharacteristic: BluetoothGattCharacteristic? = null

    companion object {
        const val TAG = "BleManagerImpl"
        /**
         * Used as a map key, not to find a service: discovery keys its map by characteristic UUID
         * string, so this entry holds the state value read from that characteristic.
         */
        const val WIFI_SERVICE_UUID = "e1453a21-c808-49b8-8ab1-7b2239290344"
        const val SSID_UUID = "50c12e68-6f2f-472a-831f-d0d8b1917f83"
        const val PASSWORD_UUID = "bb93a952-c808-49b7-8ab0-26f15afca77d"
        const val WIFI_OPEN_CMD = "31"      //开启WiFi
        const val WIFI_CLOSE_CMD = "30"     //关闭WiFi
    }

    /**
     *   获取WiFi热点信息流程：
     *   01.获取BLE设备信息
     *   02.链接BLE对应的设备
     *   03.发现BLE设备的服务，获取WiFi热点信息，连接WiFi热点
     */
    override fun connect(): Observable<Boolean> {
        // Reuses a live connection and skips scanning. Otherwise it scans, connects and discovers.
        // Either way the map may have the hotspot switched on, and its SSID and password entries
        // then go to wifiService. A missing entry is passed as null.
        return when {
            connectedDevice != null && BleManager.getInstance().isConnected(connectedDevice) -> getWiFiInfo()
            else -> getBleDevice()
        }
            .flatMap { wifiInfo -> setWifiInfo(wifiInfo) }
            .flatMap { wifiInfo -> wifiService.connect(wifiInfo[SSID_UUID], wifiInfo[PASSWORD_UUID], true) }
    }


    // 断开连接
    override fun disconnect(mac: String?): Observable<Boolean> {
        // Connects by MAC only when no live connection exists, then reads the characteristics to
        // find the writable one before writing the close command.
        return when {
            connectedDevice != null && BleManager.getInstance().isConnected(connectedDevice) -> getWiFiInfo()
            else -> connectByMac(mac!!)
                .flatMap { getWiFiInfo() }
        }
            .flatMap { wifiInfo -> writeWifiInfo(wifiInfo) }
    }

    //获取Wifi热点信息流程
    override fun isConnected(mac: String): Observable<Boolean> {
        // Does a fresh direct connect by MAC on every call, then follows the same read, switch-on
        // and Wi-Fi join steps as connect. It emits the Wi-Fi connector's result, not a connection
        // check.
        return connectByMac(mac)
            .flatMap { getWiFiInfo() }
            .flatMap { wifiInfo -> setWifiInfo(wifiInfo) }
            .flatMap { wifiInfo -> wifiService.connect(wifiInfo[SSID_UUID], wifiInfo[PASSWORD_UUID], true) }
    }

    //关闭WiFi热点
    private fun writeWifiInfo(wifiInfo: MutableMap<String, String>): Observable<Boolean> {
        // Emits true only when the state entry equals "0" after the close write.
        return createObservableOnSubscribe {
            closeWifiSubscribe(wifiInfo, it)
        }
    }

    /*
    * 连接蓝牙设备
    */
    private fun connectDevice(bleDevice: BleDevice): Observable<Boolean> {
        return createObservableOnSubscribe {
            connectBleDeviceSubscribe(bleDevice, it)
        }
    }

    /*
    * 通过Mac地址直连蓝牙
    */
    private fun connectByMac(mac: String): Observable<Boolean> {
        return createObservableOnSubscribe {
            connectMacSubscribe(mac, it)
        }
    }

    /*
    *   获取BLE设备
    */
    private fun getBleDevice(): Observable<MutableMap<String, String>> {
        // Scan, connect, then discover. The Boolean from connectDevice is ignored, because that
        // step emits only on success and errors otherwise.
        return createObservableOnSubscribe<BleDevice> {
            getBleDeviceInfoSubscribe(it)
        }.flatMap { bleDevice ->
            connectDevice(bleDevice)
        }.flatMap {
            getWiFiInfo()
        }
    }

    /*
    *   发现BLE的服务
    */
    private fun getWiFiInfo(): Observable<MutableMap<String, String>> {
        return createObservableOnSubscribe {
            discoverCharacteristics(it)
        }
    }

    //WiFi关闭时通过蓝牙开启WiFi
    private fun setWifiInfo(initialWifiInfo: MutableMap<String, String>): Observable<MutableMap<String, String>> {
        return createObservableOnSubscribe {
            readWifiStateSubscribe(initialWifiInfo, it)
        }
    }

    // 释放资源
    override fun release() {
        // Drops the cached device and characteristic before tearing down the library. Any later
        // operation must go back through a path that calls init again.
        connectedDevice = null
        writeCharacteristic = null
        BleManager.getInstance().disconnectAllDevice()
        BleManager.getInstance().destroy()
    }

    // ==================== 以下为BLE的工具方法 ====================

    /**
     * 蓝牙连接相关操作实现
     */
    private fun getBleDeviceInfoSubscribe(emitter: ObservableEmitter<BleDevice>) {
        // Runs on the subscribing thread and blocks it for up to 30 seconds while scanning. It
        // checks that both Bluetooth and phone Wi-Fi are on before doing any Bluetooth LE work.
        try {
            val bluetoothManager = BaseUtils.getApplication()
                .getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
            val bluetoothAdapter = bluetoothManager.adapter
            if (!bluetoothAdapter.isEnabled) {
                throw BluetoothException()
            }
            // Phone Wi-Fi must be on because the chain ends by joining the device's hotspot
            // through wifiService.
            if (!WifiController.getInstance().isWifiEnabled()) {
                throw WiFiException("请打开WiFi")
            }
            //初始化蓝牙
            BleManager.getInstance().init(BaseUtils.getApplication())
            //配置蓝牙参数
            BleManager.getInstance().enableLog(false)
                .setReConnectCount(1, 5000)
                .setConnectOverTime(10000)
                .setOperateTimeout(5000)

            // These captured locals are written on the callback thread and read after await. The
            // latch count-down orders those writes before the reads.
            var scanDevice: BleDevice? = null
            val audioLatch = CountDownLatch(1)
            var scanException: Throwable? = null
            //搜索蓝牙设备(根据name判断蓝牙设备)
            BleManager.getInstance().scan(object : BleScanCallback() {
                override fun onScanStarted(success: Boolean) {
                }

                override fun onScanning(device: BleDevice?) {
                    Log.d(TAG, "onScanning: ${device?.name}")
                }

                override fun onScanFinished(results: MutableList<BleDevice>?) {
                    Log.d(TAG, "onScanFinished: ${results?.size.toString()}")
                    // Only the first finish callback that finds no device yet decides the result
                    // and releases the latch.
                    if (scanDevice == null) {
                        val device = mutableListOf<BleDevice>()
                        results?.forEach {
                            // Devices with a null name fail the == true check and are skipped.
                            if (it.name?.startsWith("VANTRUE") == true) {
                                device.add(it)
                            }
                        }
                        Log.d(TAG, "找到[${device.size}]台设备")
                        // Two or more matches raise MultiDeviceException with the list. One match
                        // is chosen. Zero matches leave scanDevice null, which becomes
                        // UnFindDeviceException below.
                        if (device.size > 1) {
                            scanException = MultiDeviceException(device)
                        } else {
                            scanDevice = if (device.isEmpty()) null else device[0]
                        }
                        audioLatch.countDown()
                    }
                }

            })
            try {
                // The Boolean result is ignored. On timeout scanDevice stays null, so the call
                // ends in UnFindDeviceException unless a multi-device error was recorded.
                audioLatch.await(30, TimeUnit.SECONDS)
            } catch (e: InterruptedException) {
                // On interrupt the scan is cancelled and the same result checks run.
                BleManager.getInstance().cancelScan()
            }
            // 检查扫描结果
            scanException?.let { throw it }

            Log.d(TAG, "getBleDeviceInfo: ")
            // 判断设备
            val currentDevice =
                scanDevice ?: throw UnFindDeviceException("未找到设备")
            emitter.onNext(currentDevice)
            emitter.onComplete()

        } catch (e: Exception) {
            // Any failure here disconnects and destroys the manager, so the next attempt starts
            // from init.
            BleManager.getInstance().disconnectAllDevice()
            BleManager.getInstance().destroy()
            // Once the subscriber has disposed, onError is not called. The error goes to reportLog
            // instead, and the same pattern ends every subscribe function here.
            if (emitter.isDisposed) {
                reportLog(null, e)
            } else {
                emitter.onError(e)
            }
        }
    }
    /**
     * Connects to a scanned device and blocks until a success, failure or disconnect callback, or
     * 30 seconds. It emits true only when a success callback ran.
     */
    private fun connectBleDeviceSubscribe(bleDevice: BleDevice, emitter: ObservableEmitter<Boolean>){
        try {
            val connectLatch = CountDownLatch(1)
            connectedDevice = null
            //定义一个变量接收一个可空异常
            var connectException: Throwable? = null
            //连接蓝牙设备
            BleManager.getInstance().connect(
                bleDevice,
                object : BleGattCallback() {
                    override fun onConnectFail(device: BleDevice?, exception: BleException?) {
                        Log.e(TAG, "onConnectFail: 蓝牙连接失败")
                        // Only the library's description text is kept, which may be null, so the
                        // original exception type is lost.
                        connectException = Throwable(exception?.description)
                        connectLatch.countDown()
                    }

                    override fun onStartConnect() {
                        Log.e(TAG, "onStartConnect: 开始连接蓝牙")
                    }

                    override fun onConnectSuccess(device: BleDevice?, gatt: BluetoothGatt?, status: Int) {
                        Log.e(TAG, "onConnectSuccess: 蓝牙连接成功")
                        // This assignment is the single signal of success checked after the wait.
                        connectedDevice = device
                        //存入对应的mac地址与蓝牙名称
                        sharedPreferences.edit()
                            .putString("bluetooth_name", device?.name)
                            .putString("bluetooth_mac", device?.mac)
                            .apply()
                        connectLatch.countDown()
                    }

                    override fun onDisConnected(
                        isActiveDisConnected: Boolean,
                        device: BleDevice?,
                        gatt: BluetoothGatt?,
                        status: Int
                    ) {
                        Log.d(TAG, "onDisConnected: ")
                        // A disconnect before success releases the waiter with connectedDevice
                        // still null, which leads to DeviceConnectException(true).
                        connectLatch.countDown()
                    }
                })
            //等待异步操作完成
            try {
                connectLatch.await(30, TimeUnit.SECONDS)
            } catch (e: InterruptedException) {
                // On interrupt release clears connectedDevice, so the check below throws.
                release()
            }

            // Success is judged only by whether a success callback set connectedDevice, not by the
            // wait result. The field is cleared before connecting, so an earlier value cannot pass.
            if (connectedDevice == null) {
                throw connectException ?: DeviceConnectException(true)
            }
            emitter.onNext(true)
            emitter.onComplete()
        } catch (e: Exception) {
            if (emitter.isDisposed) {
                reportLog(null, e)
            } else {
                emitter.onError(e)
            }
        }
    }
    /**
     * Same checks, init and settings as the scan path, but connects straight to the given MAC
     * string without scanning.
     */
    private fun connectMacSubscribe(mac: String, emitter: ObservableEmitter<Boolean>){
        try {
            val bluetoothManager = BaseUtils.getApplication()
                .getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
            val bluetoothAdapter = bluetoothManager.adapter
            if (!bluetoothAdapter.isEnabled) {
                throw BluetoothException()
            }
            if (!WifiController.getInstance().isWifiEnabled()) {
                throw WiFiException("请打开WiFi")
            }
            //初始化蓝牙
            BleManager.getInstance().init(BaseUtils.getApplication())
            //配置蓝牙参数
            BleManager.getInstance().enableLog(false)
                .setReConnectCount(1, 5000)
                .setConnectOverTime(10000)
                .setOperateTimeout(5000)

            val latch = CountDownLatch(1)
            var exception: Throwable? = null
            // Cleared before connecting so only this attempt's success callback can set it.
            connectedDevice = null
            //直连方式连接蓝牙
            BleManager.getInstance().connect(mac, object : BleGattCallback() {
                override fun onConnectFail(device: BleDevice?, bleException: BleException?) {
                    Log.e(TAG, "onConnectFail: 蓝牙连接失败")
                    // Keeps only the failure's description text, which may be null.
                    exception = Throwable(bleException?.description)
                    latch.countDown()
                }

                override fun onStartConnect() {
                    Log.d(TAG, "onStartConnect: 直连方式连接蓝牙")
                }

                override fun onConnectSuccess(device: BleDevice?, gatt: BluetoothGatt?, status: Int) {
                    Log.d(TAG, "onConnectSuccess: 蓝牙连接成功")
                    connectedDevice = device
                    //存入对应的mac地址与蓝牙名称
                    sharedPreferences.edit()
                        .putString("bluetooth_name", device?.name)
                        .putString("bluetooth_mac", device?.mac)
                        .apply()
                    latch.countDown()
                }

                override fun onDisConnected(
                    b: Boolean,
                    bleDevice: BleDevice?,
                    bluetoothGatt: BluetoothGatt?,
                    i: Int,
                ) {
                    Log.d(TAG, "onDisConnected: ")
                    latch.countDown()
                }
            })
            //等待异步操作完成
            try {
                // Timeout, failure and disconnect all fall through to the same null check.
                latch.await(30, TimeUnit.SECONDS)
            } catch (e: InterruptedException) {
                release()
            }

            // Success is judged only by connectedDevice, exactly as in connectBleDeviceSubscribe.
            if (connectedDevice == null) {
                throw exception ?: DeviceConnectException(true)
            }
            emitter.onNext(true)
            emitter.onComplete()
        } catch (e: Exception) {
            if (emitter.isDisposed) {
                reportLog(null, e)
            } else {
                emitter.onError(e)
            }
        }
    }

    /**
     * 发现并缓存 BLE 的服务
     */
    private fun discoverCharacteristics(emitter: ObservableEmitter<MutableMap<String, String>>){
        // Reads the readable characteristics of one fixed service into a map and remembers its
        // writable characteristic. It emits whatever the map holds when the wait ends.
        try{
            // 初始化并发控制工具
            var countDownLatch = CountDownLatch(3)
            //用来执行读取BLE特征的任务
            val threadPool: ExecutorService = Executors.newFixedThreadPool(1)    // 创建一个固定大小的线程池
            //获取已连接设备的 BluetoothGatt
            val bluetoothGatt = BleManager.getInstance().getBluetoothGatt(connectedDevice)
            // Keys are characteristic UUID strings and values are the raw bytes decoded as UTF-8.
            // A failed read leaves its key absent.
            val wifiState = mutableMapOf<String, String>()
            for (service in bluetoothGatt.services) {
                // Compares the service's UUID as a lowercase string against a fixed literal. Other
                // services are ignored.
                if (service.uuid.toString() == "e1453a21-1492-468d-b9cc-7b2239290344") {
                    for (characteristic in service.characteristics) {
                        val properties = characteristic.properties
                        if ((properties and BluetoothGattCharacteristic.PROPERTY_READ) > 0) {
                            // 创建任务并执行
                            threadPool.execute(
                                GattCharacteristicReader(characteristic, countDownLatch, wifiState)
                            )
                        }
                        // A characteristic can be both readable and writable. If several are
                        // writable, the last one in list order is kept.
                        if ((properties and BluetoothGattCharacteristic.PROPERTY_WRITE) > 0) {
                            writeCharacteristic=characteristic
                        }
                    }
                }
            }
            //等待全部线程读取完成
            try {
                // On timeout or interrupt the method still emits, with whatever entries have been
                // read so far.
                countDownLatch.await(30, TimeUnit.SECONDS)
            } catch (e: InterruptedException) {
            }
            // shutdown lets queued readers finish but accepts no new tasks.
            threadPool.shutdown()
            emitter.onNext(wifiState)
            emitter.onComplete()
        } catch (e: Exception) {
            if (emitter.isDisposed) {
                reportLog(null, e)
            } else {
                emitter.onError(e)
            }
        }
    }

    /**
     * 检查WiFi状态，WiFi关闭时写入开启WiFi的指令
     *
     * @param wifiStateMap 包含 Wi-Fi 特征的状态的 Map
     */
    private fun readWifiStateSubscribe(wifiStateMap: MutableMap<String, String>, emitter: ObservableEmitter<MutableMap<String, String>>){
        // Writes the open command only when the state entry is exactly "0". A missing entry is
        // null and skips the write. The same map always moves on to the next step.
        try {
            Log.d(TAG, "getWiFiState: 获取WiFi状态:${wifiStateMap[WIFI_SERVICE_UUID]}")
            if (wifiStateMap[WIFI_SERVICE_UUID] == "0") {
                //0为关闭WiFi，1为打开WiFi
                val countDownLatch = CountDownLatch(1)
                BleManager.getInstance().write(
                    connectedDevice,
                    writeCharacteristic?.service?.uuid.toString(),
                    writeCharacteristic?.uuid.toString(),
                    HexUtil.hexStringToBytes(WIFI_OPEN_CMD),
                    object : BleWriteCallback() {
                        override fun onWriteSuccess(current: Int, total: Int, justWrite: ByteArray?) {
                            // 将字节数组转换为字符串
                            wifiStateMap[WIFI_SERVICE_UUID] = String(justWrite!!, Charsets.UTF_8)
                            Log.d(TAG, "onWriteSuccess: ${String(justWrite, Charsets.UTF_8)}")
                            // 释放锁
                            countDownLatch.countDown()
                        }

                        // A failed write only releases the wait. The map keeps its "0" and the
                        // chain continues to the Wi-Fi join.
                        override fun onWriteFailure(exception: BleException?) {

                            countDownLatch.countDown()
                        }

                    }
                )
                //等待异步操作完成
                try {
                    countDownLatch.await(30, TimeUnit.SECONDS)
                } catch (e: InterruptedException) {
                }
            }
            // Emits the same map instance, now possibly updated, for the SSID and password lookup.
            emitter.onNext(wifiStateMap)
            emitter.onComplete()
        } catch (e: Exception) {
            if(emitter.isDisposed) {
                reportLog(null, e)
            }else {
                emitter.onError(e)
            }
        }

    }
    /**
     * Writes the close command and blocks until the write callback fires or 30 seconds pass, then
     * tears the session down.
     */
    private fun closeWifiSubscribe(wifiState: MutableMap<String, String>, emitter: ObservableEmitter<Boolean>){
        try{
            Log.d(TAG, "closeWiFi: 准备关闭WiFi")
            val countDownLatch = CountDownLatch(1)
            // 向指定服务和特征写入关闭 Wi-Fi 的数据
            BleManager.getInstance().write(
                connectedDevice,
                writeCharacteristic?.service?.uuid.toString(),
                writeCharacteristic?.uuid.toString(),
                HexUtil.hexStringToBytes(WIFI_CLOSE_CMD),
                object : BleWriteCallback() {
                    override fun onWriteFailure(exception: BleException?) {
                        // 关闭 Wi-Fi 失败
                        countDownLatch.countDown()
                    }

                    override fun onWriteSuccess(current: Int, total: Int, justWrite: ByteArray?) {
                        // 关闭 Wi-Fi 成功，更新 Wi-Fi 服务状态
                        wifiState[WIFI_SERVICE_UUID] = String(justWrite!!, Charsets.UTF_8)
                        Log.d(TAG, "onWriteSuccess:WiFi关闭状态： ${String(justWrite, Charsets.UTF_8)}")
                        // 释放锁
                        countDownLatch.countDown()
                    }

                }
            )
            // 等待异步操作完成
            try {
                countDownLatch.await(30, TimeUnit.SECONDS)
            } catch (e: InterruptedException) {
            }

            // 检查关闭 Wi-Fi 是否成功
            val isSuccess = wifiState[WIFI_SERVICE_UUID] == "0"
            // Runs whether or not the write succeeded, so every disconnect ends the Bluetooth LE
            // session and clears the cached device.
            release()
            emitter.onNext(isSuccess)
            emitter.onComplete()
        } catch (e: Exception) {
            if(emitter.isDisposed) {
                reportLog(null, e)
            }else {
                emitter.onError(e)
            }
        }
    }

    // 封装 BLE 特征读取操作
    inner class GattCharacteristicReader(
        private val characteristic: BluetoothGattCharacteristic,
        private val taskCountDownLatch: CountDownLatch,
        private val wiFiStateMaps: MutableMap<String, String>
    ) : Runnable {
        /**
         * Each reader has its own latch, so run does not return until this one read reports back
         * or 30 seconds pass.
         */
        private val readLatch = CountDownLatch(1)
        /**
         * Runs on the single pool thread and uses the same connectedDevice for every read.
         */
        override fun run() {
            // 读取指定的 BLE 特征
            BleManager.getInstance().read(connectedDevice,
                characteristic.service.uuid.toString(),
                characteristic.uuid.toString(),
                object : BleReadCallback() {
                    override fun onReadFailure(exception: BleException?) {
                        // 读取失败
                        Log.e(TAG, "onReadFailure:${characteristic.uuid}\n $exception")
                        // Failures are only logged. The map gets no entry for this characteristic.
                        readLatch.countDown()
                    }

                    override fun onReadSuccess(data: ByteArray?) {
                        // 读取成功
                        wiFiStateMaps[characteristic.uuid.toString()] =
                            String(data!!, Charsets.UTF_8)
                        Log.d(TAG, "onReadSuccess: ${characteristic.uuid}")
                        readLatch.countDown()
                    }

                })

            // 等待读取操作完成
            try {
                readLatch.await(30, TimeUnit.SECONDS)
            } catch (e: InterruptedException) {
            }
            // 任务完成计数
            taskCountDownLatch.countDown()
        }
    }
}
