// Stand-in for FastBle (com.clj.fastble:FastBleLib, not served from Maven Central): the singleton
// BLE manager with only what the app calls - init, the connection settings it chains, and a
// time-limited BLE scan over android.bluetooth.le that reports each device once and then the
// whole list, on the main thread, like the library; and the GATT link to one device - connect by
// device or MAC (services discovered before success), read and write a characteristic by service
// and characteristic UUID, each over android.bluetooth.BluetoothGatt, results on the main thread.
package com.clj.fastble;

import android.annotation.SuppressLint;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.clj.fastble.callback.BleGattCallback;
import com.clj.fastble.callback.BleReadCallback;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.callback.BleWriteCallback;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.data.BleDevice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class BleManager {

    private static final String TAG = "FastBle";
    /** The library's default scan time (BleScanRuleConfig), after which the scan finishes. */
    private static final long DEFAULT_SCAN_TIMEOUT = 10000L;

    private Application context;
    private BluetoothAdapter bluetoothAdapter;
    private boolean enableLog = true;
    private int reConnectCount = 0;
    private long reConnectInterval = 5000L;
    private long connectOverTime = 10000L;
    private int operateTimeout = 5000;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<BleDevice> scanResults = new ArrayList<>();
    private BleScanCallback scanCallback;
    private ScanCallback leScanCallback;
    private final Runnable scanTimeout = this::cancelScan;

    private BleManager() {
    }

    private static class Holder {
        private static final BleManager INSTANCE = new BleManager();
    }

    public static BleManager getInstance() {
        return Holder.INSTANCE;
    }

    public void init(Application app) {
        if (context == null && app != null) {
            context = app;
            BluetoothManager manager = (BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE);
            if (manager != null) {
                bluetoothAdapter = manager.getAdapter();
            }
        }
    }

    public BleManager enableLog(boolean enable) {
        enableLog = enable;
        return this;
    }

    /** Reconnect attempts after a lost connection and the wait between them. */
    public BleManager setReConnectCount(int count, long interval) {
        // The count and interval are only stored here: a failed connect attempt is reported once
        // through onConnectFail and never retried, whereas FastBle retries the connect that many
        // times with this wait between tries.
        reConnectCount = Math.max(count, 0);
        reConnectInterval = Math.max(interval, 0L);
        return this;
    }

    public BleManager setConnectOverTime(long time) {
        if (time > 0) {
            connectOverTime = time;
        }
        return this;
    }

    public BleManager setOperateTimeout(int timeout) {
        // Only stored here: read and write set no timer, so a request the device never answers
        // never calls its callback, whereas FastBle fails it with a timeout after this many
        // milliseconds.
        operateTimeout = timeout;
        return this;
    }

    /**
     * Scans for DEFAULT_SCAN_TIMEOUT ms: onScanStarted(success), onScanning once per new device
     * (by MAC), then onScanFinished with all devices found. With Bluetooth off or the scan refused,
     * only onScanStarted(false) is called.
     */
    @SuppressLint("MissingPermission")
    public synchronized void scan(BleScanCallback callback) {
        if (callback == null) {
            throw new IllegalArgumentException("BleScanCallback can not be Null!");
        }
        if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled()) {
            log("Bluetooth not enable!");
            callback.onScanStarted(false);
            return;
        }
        if (scanCallback != null) {
            log("scan action already exists, complete the previous scan action first");
            callback.onScanStarted(false);
            return;
        }
        BluetoothLeScanner scanner = bluetoothAdapter.getBluetoothLeScanner();
        if (scanner == null) {
            callback.onScanStarted(false);
            return;
        }
        scanResults.clear();
        scanCallback = callback;
        leScanCallback = new ScanCallback() {
            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                BleDevice device = new BleDevice(result.getDevice());
                mainHandler.post(() -> onDeviceFound(device));
            }

            @Override
            public void onScanFailed(int errorCode) {
                log("scan failed: " + errorCode);
                mainHandler.post(BleManager.this::cancelScan);
            }
        };
        try {
            scanner.startScan(leScanCallback);
        } catch (RuntimeException e) {
            log("scan refused: " + e);
            scanCallback = null;
            leScanCallback = null;
            callback.onScanStarted(false);
            return;
        }
        callback.onScanStarted(true);
        mainHandler.postDelayed(scanTimeout, DEFAULT_SCAN_TIMEOUT);
    }

    private synchronized void onDeviceFound(BleDevice device) {
        if (scanCallback == null) {
            return;
        }
        for (BleDevice known : scanResults) {
            if (known.getMac() != null && known.getMac().equals(device.getMac())) {
                return;
            }
        }
        scanResults.add(device);
        scanCallback.onScanning(device);
    }

    /** Stops a running scan early; the devices found so far go to onScanFinished. */
    @SuppressLint("MissingPermission")
    public synchronized void cancelScan() {
        mainHandler.removeCallbacks(scanTimeout);
        BleScanCallback callback = scanCallback;
        if (callback == null) {
            return;
        }
        scanCallback = null;
        if (bluetoothAdapter != null && bluetoothAdapter.getBluetoothLeScanner() != null) {
            try {
                bluetoothAdapter.getBluetoothLeScanner().stopScan(leScanCallback);
            } catch (RuntimeException e) {
                log("stop scan: " + e);
            }
        }
        leScanCallback = null;
        List<BleDevice> found = new ArrayList<>(scanResults);
        mainHandler.post(() -> callback.onScanFinished(found));
    }

    // ---------------- GATT link ----------------

    /** One connected (or connecting) device: its gatt and the callbacks waiting on it. */
    private final class Link extends BluetoothGattCallback {
        final BleDevice device;
        final BleGattCallback callback;
        BluetoothGatt gatt;
        boolean connected;
        boolean activeDisconnect;
        final Map<UUID, BleReadCallback> reads = new HashMap<>();
        final Map<UUID, BleWriteCallback> writes = new HashMap<>();
        final Runnable connectTimeout = () -> fail(new BleException(BleException.ERROR_CODE_TIMEOUT, "Timeout Exception Occurred!"));

        Link(BleDevice device, BleGattCallback callback) {
            this.device = device;
            this.callback = callback;
        }

        void fail(BleException e) {
            mainHandler.removeCallbacks(connectTimeout);
            synchronized (BleManager.this) {
                links.remove(device.getMac());
            }
            if (gatt != null) {
                gatt.close();
            }
            if (callback != null) {
                callback.onConnectFail(device, e);
            }
        }

        @SuppressLint("MissingPermission")
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            mainHandler.post(() -> {
                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    if (!g.discoverServices()) {
                        fail(new BleException(BleException.ERROR_CODE_GATT, "GATT discover services exception occurred!"));
                    }
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    if (connected) {
                        connected = false;
                        synchronized (BleManager.this) {
                            links.remove(device.getMac());
                        }
                        g.close();
                        if (callback != null) {
                            callback.onDisConnected(activeDisconnect, device, g, status);
                        }
                    } else {
                        fail(new BleException(BleException.ERROR_CODE_GATT, "Gatt Exception Occurred! status " + status));
                    }
                }
            });
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            mainHandler.post(() -> {
                mainHandler.removeCallbacks(connectTimeout);
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    connected = true;
                    if (callback != null) {
                        callback.onConnectSuccess(device, g, status);
                    }
                } else {
                    fail(new BleException(BleException.ERROR_CODE_GATT, "GATT discover services exception occurred!"));
                }
            });
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, byte[] value, int status) {
            BleReadCallback read;
            synchronized (BleManager.this) {
                read = reads.remove(c.getUuid());
            }
            if (read != null) {
                mainHandler.post(() -> {
                    if (status == BluetoothGatt.GATT_SUCCESS) {
                        read.onReadSuccess(value);
                    } else {
                        read.onReadFailure(new BleException(BleException.ERROR_CODE_GATT, "read status " + status));
                    }
                });
            }
        }

        @Override
        @SuppressWarnings("deprecation")
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            onCharacteristicRead(g, c, c.getValue(), status);
        }

        @Override
        @SuppressWarnings("deprecation")
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            BleWriteCallback write;
            synchronized (BleManager.this) {
                write = writes.remove(c.getUuid());
            }
            if (write != null) {
                byte[] value = c.getValue();
                mainHandler.post(() -> {
                    if (status == BluetoothGatt.GATT_SUCCESS) {
                        write.onWriteSuccess(1, 1, value);
                    } else {
                        write.onWriteFailure(new BleException(BleException.ERROR_CODE_GATT, "write status " + status));
                    }
                });
            }
        }
    }

    private final Map<String, Link> links = new HashMap<>();

    public BluetoothGatt connect(BleDevice bleDevice, BleGattCallback bleGattCallback) {
        return connect(bleDevice == null ? null : bleDevice.getDevice(), bleGattCallback);
    }

    public BluetoothGatt connect(String mac, BleGattCallback bleGattCallback) {
        BluetoothDevice device = null;
        if (bluetoothAdapter != null && mac != null && BluetoothAdapter.checkBluetoothAddress(mac.toUpperCase())) {
            device = bluetoothAdapter.getRemoteDevice(mac.toUpperCase());
        }
        return connect(device, bleGattCallback);
    }

    @SuppressLint("MissingPermission")
    private BluetoothGatt connect(BluetoothDevice device, BleGattCallback callback) {
        if (callback == null) {
            throw new IllegalArgumentException("BleGattCallback can not be Null!");
        }
        BleDevice bleDevice = new BleDevice(device);
        if (device == null || bluetoothAdapter == null || !bluetoothAdapter.isEnabled()) {
            callback.onConnectFail(bleDevice, new BleException(BleException.ERROR_CODE_OTHER, "Bluetooth not enable!"));
            return null;
        }
        Link link = new Link(bleDevice, callback);
        synchronized (this) {
            links.put(bleDevice.getMac(), link);
        }
        callback.onStartConnect();
        link.gatt = device.connectGatt(context, false, link);
        if (link.gatt == null) {
            link.fail(new BleException(BleException.ERROR_CODE_GATT, "GATT connect exception occurred!"));
            return null;
        }
        mainHandler.postDelayed(link.connectTimeout, connectOverTime);
        return link.gatt;
    }

    public synchronized boolean isConnected(BleDevice bleDevice) {
        Link link = bleDevice == null ? null : links.get(bleDevice.getMac());
        return link != null && link.connected;
    }

    public synchronized BluetoothGatt getBluetoothGatt(BleDevice bleDevice) {
        Link link = bleDevice == null ? null : links.get(bleDevice.getMac());
        return link != null && link.connected ? link.gatt : null;
    }

    private BluetoothGattCharacteristic characteristic(Link link, String uuidService, String uuidCharacteristic) {
        if (link == null || !link.connected || uuidService == null || uuidCharacteristic == null) {
            return null;
        }
        try {
            BluetoothGattService service = link.gatt.getService(UUID.fromString(uuidService));
            return service == null ? null : service.getCharacteristic(UUID.fromString(uuidCharacteristic));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    @SuppressLint("MissingPermission")
    public void read(BleDevice bleDevice, String uuidService, String uuidRead, BleReadCallback callback) {
        Link link;
        synchronized (this) {
            link = bleDevice == null ? null : links.get(bleDevice.getMac());
        }
        BluetoothGattCharacteristic c = characteristic(link, uuidService, uuidRead);
        if (c == null || (c.getProperties() & BluetoothGattCharacteristic.PROPERTY_READ) == 0) {
            callback.onReadFailure(new BleException(BleException.ERROR_CODE_OTHER, "this characteristic not support read!"));
            return;
        }
        synchronized (this) {
            link.reads.put(c.getUuid(), callback);
        }
        if (!link.gatt.readCharacteristic(c)) {
            synchronized (this) {
                link.reads.remove(c.getUuid());
            }
            callback.onReadFailure(new BleException(BleException.ERROR_CODE_OTHER, "gatt readCharacteristic fail"));
        }
    }

    @SuppressLint("MissingPermission")
    @SuppressWarnings("deprecation")
    public void write(BleDevice bleDevice, String uuidService, String uuidWrite, byte[] data, BleWriteCallback callback) {
        if (data == null) {
            callback.onWriteFailure(new BleException(BleException.ERROR_CODE_OTHER, "the data to be written is empty"));
            return;
        }
        Link link;
        synchronized (this) {
            link = bleDevice == null ? null : links.get(bleDevice.getMac());
        }
        BluetoothGattCharacteristic c = characteristic(link, uuidService, uuidWrite);
        if (c == null || (c.getProperties() & (BluetoothGattCharacteristic.PROPERTY_WRITE
                | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE)) == 0) {
            callback.onWriteFailure(new BleException(BleException.ERROR_CODE_OTHER, "this characteristic not support write!"));
            return;
        }
        synchronized (this) {
            link.writes.put(c.getUuid(), callback);
        }
        // The whole array goes out in one write and onWriteSuccess always reports packet 1 of 1,
        // whereas FastBle by default splits data longer than 20 bytes into 20-byte packets and
        // reports each one.
        c.setValue(data);
        if (!link.gatt.writeCharacteristic(c)) {
            synchronized (this) {
                link.writes.remove(c.getUuid());
            }
            callback.onWriteFailure(new BleException(BleException.ERROR_CODE_OTHER, "gatt writeCharacteristic fail"));
        }
    }

    @SuppressLint("MissingPermission")
    public void disconnectAllDevice() {
        List<Link> all;
        synchronized (this) {
            all = new ArrayList<>(links.values());
        }
        for (Link link : all) {
            link.activeDisconnect = true;
            if (link.gatt != null) {
                link.gatt.disconnect();
            }
        }
    }

    /** Drops every link and any running scan. */
    public void destroy() {
        List<Link> all;
        synchronized (this) {
            all = new ArrayList<>(links.values());
            links.clear();
        }
        for (Link link : all) {
            mainHandler.removeCallbacks(link.connectTimeout);
            if (link.gatt != null) {
                link.gatt.close();
            }
        }
        cancelScan();
    }

    private void log(String msg) {
        if (enableLog) {
            Log.i(TAG, msg);
        }
    }
}
