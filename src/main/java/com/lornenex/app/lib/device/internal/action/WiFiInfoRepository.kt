/*
 * Declares the latest WiFi record lookup that WiFiInfoAction implements.
 */
package com.lornenex.app.lib.device.internal.action

import com.lornenex.app.lib.device.module.DeviceWiFiInfo

interface WiFiInfoRepository {
    fun getWiFiInfo(): DeviceWiFiInfo
}
