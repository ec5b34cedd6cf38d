/*
 * Returns the single most recent WiFi record by ordering mDeviceWiFiInfoDao rows on Time. The
 * query runs synchronously on the caller's thread.
 */
package com.lornenex.app.lib.device.internal.action

import com.lornenex.app.lib.device.db.DeviceWiFiInfoDao
import com.lornenex.app.lib.device.internal.AbstractDeviceDaoProvider
import com.lornenex.app.lib.device.module.DeviceWiFiInfo
import com.lordenor.lib.net.AbNetDelegate

class WiFiInfoAction(builder: AbNetDelegate.Builder) : AbstractDeviceDaoProvider(builder), WiFiInfoRepository {
    override fun getWiFiInfo(): DeviceWiFiInfo {
        // Descending Time with limit 1 picks the latest row.
        return mDeviceWiFiInfoDao.queryBuilder()
            .orderDesc(DeviceWiFiInfoDao.Properties.Time)
            .limit(1)
            .unique()
    }
}
