/*
 * Declares the asynchronous operations for devices and OTA firmware: listing and removing devices,
 * reading local or remote version info, app and device authorisation, downloading, fetching and
 * checking the OTA file, and tracking the last connected device. Every member but setVersionIgnore
 * returns an RxJava Observable, so nothing runs until a caller subscribes. BaseDeviceManager
 * builds an OtaDeviceDelegate as its instance and passes most of its own calls through to it.
 */
package com.lornenex.app.lib.device.internal.ota

import io.reactivex.rxjava3.core.Observable
import com.lornenex.app.lib.device.module.DeviceInfo
import com.lornenex.app.lib.device.module.DeviceVersionInfo
import com.lornenex.app.lib.device.module.DeviceWiFiInfo
import com.lornenex.app.lib.device.module.FWVersionInfo
import java.io.File

interface RemoteVersionService {

    /**
     * 获取设备列表
     */
    fun getDeviceList(): Observable<List<DeviceInfo>>

    /**
     * 删除设备
     */
    fun removeDevice(ssid: String, mac: String): Observable<DeviceInfo>

    /**
     * 获取本地或远程版本信息
     */
    fun getVersionInfo(isRemote: Boolean): Observable<DeviceVersionInfo>

    fun appAuth(): Observable<String>

    fun startDownloadOta(): Observable<Int>

    fun startDownloadOtaByDevice(): Observable<Int>

    fun verifyVersion(versionInfo: FWVersionInfo): Observable<Boolean>

    /**
     * BaseDeviceManager.uploadFile takes the emitted file's name to delete the same-named file on
     * the device before uploading this one.
     */
    fun getOtaFile(): Observable<File>

    /**
     * The only member that returns no Observable, so its work happens during the call.
     */
    fun setVersionIgnore()

    fun verifyOtaFile(): Observable<String>

    fun verifyDeviceOTA(): Observable<Boolean>

    fun getLastConnectDevice(): Observable<String>

    fun lastDeviceVerify(deviceInfo: DeviceInfo, versionInfo: FWVersionInfo, wifiInfo: DeviceWiFiInfo): Observable<Boolean>

    fun deviceAuth(): Observable<Int>

    fun deviceVerify(deviceInfo: DeviceInfo, versionInfo: FWVersionInfo, wifiInfo: DeviceWiFiInfo): Observable<Boolean>
}
