/*
 * Serves the Bluetooth record contract with direct, synchronous greenDAO calls on the inherited
 * mDeviceBluetoothInfoDao. Reads and writes run on the caller's thread and use no Observable
 * wrapping.
 */
package com.lornenex.app.lib.device.internal.action

import com.lornenex.app.lib.device.db.DeviceBluetoothInfoDao
import com.lornenex.app.lib.device.internal.AbstractDeviceDaoProvider
import com.lornenex.app.lib.device.module.DeviceBluetoothInfo
import com.lordenor.lib.net.AbNetDelegate

class BluetoothInfoAction(builder: AbNetDelegate.Builder) : AbstractDeviceDaoProvider(builder), BluetoothInfoRepository {
    override fun getAllBluetoothInfos(): List<DeviceBluetoothInfo> {
        return mDeviceBluetoothInfoDao.queryBuilder().list()
    }

    override fun findBluetoothInfoBySsid(ssid: String): DeviceBluetoothInfo? {
        // greenDAO unique() returns null when no row has this SSID and throws if more than one row
        // matches.
        return mDeviceBluetoothInfoDao.queryBuilder().where(DeviceBluetoothInfoDao.Properties.ssidProperty.eq(ssid)).unique()
    }

    override fun saveBluetoothInfo(bluetoothInfo: DeviceBluetoothInfo): Long {
        // insertOrReplace overwrites any stored row with the same primary key, and the returned
        // Long is that row's id.
        return mDeviceBluetoothInfoDao.insertOrReplace(bluetoothInfo)
    }
}
