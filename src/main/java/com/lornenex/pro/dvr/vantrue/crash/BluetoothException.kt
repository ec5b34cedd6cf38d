package com.lornenex.pro.dvr.vantrue.crash

/**
 * Bluetooth is switched off, so the BLE scan for the camera cannot run.
 */
class BluetoothException : RuntimeException()
