// Stand-in for FastBle (com.clj.fastble:FastBleLib, not served from Maven Central): the singleton
// BLE manager with only what the app calls - init, the connection settings it chains, and a
// time-limited BLE scan over android.bluetooth.le that reports each device once and then the
// whole list, on the main thread, like the library.
package com.clj.fastble;

import android.annotation.SuppressLint;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.data.BleDevice;

import java.util.ArrayList;
import java.util.List;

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

    private void log(String msg) {
        if (enableLog) {
            Log.i(TAG, msg);
        }
    }
}
