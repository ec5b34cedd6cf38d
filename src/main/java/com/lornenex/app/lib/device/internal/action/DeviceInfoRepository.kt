/*
 * Declares the device lookups and the Observable list queries that DeviceInfoAction implements
 * over its DAO.
 */
package com.lornenex.app.lib.device.internal.action

import io.reactivex.rxjava3.core.Observable
import com.lornenex.app.lib.device.module.DeviceInfo

interface DeviceInfoRepository {
    fun getFirstDevice(): DeviceInfo?
    fun observeAllDevices(): Observable<List<DeviceInfo>>
    fun observeMatchingDevices(deviceInfo: DeviceInfo): Observable<List<DeviceInfo>>
    fun findDeviceBySsid(ssid: String): DeviceInfo?
}
