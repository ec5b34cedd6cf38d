// Stand-in for FastBle (com.clj.fastble:FastBleLib, not served from Maven Central): a device seen
// by a BLE scan - name and MAC of its Bluetooth device.
package com.clj.fastble.data;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;

/**
 * Unlike FastBle's BleDevice, this keeps no RSSI, scan record or timestamp.
 */
public class BleDevice {

    private final BluetoothDevice mDevice;

    public BleDevice(BluetoothDevice device) {
        mDevice = device;
    }

    public BluetoothDevice getDevice() {
        return mDevice;
    }

    @SuppressLint("MissingPermission")
    public String getName() {
        return mDevice != null ? mDevice.getName() : null;
    }

    public String getMac() {
        return mDevice != null ? mDevice.getAddress() : null;
    }
}
