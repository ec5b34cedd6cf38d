/*
 * Declares the Bluetooth record queries and the save that BluetoothInfoAction fulfils over its
 * DAO.
 */
package com.lornenex.app.lib.device.internal.action

import com.lornenex.app.lib.device.module.DeviceBluetoothInfo

interface BluetoothInfoRepository {
    fun getAllBluetoothInfos(): List<DeviceBluetoothInfo>
    fun findBluetoothInfoBySsid(ssid: String): DeviceBluetoothInfo?
    fun saveBluetoothInfo(bluetoothInfo: DeviceBluetoothInfo): Long
}
