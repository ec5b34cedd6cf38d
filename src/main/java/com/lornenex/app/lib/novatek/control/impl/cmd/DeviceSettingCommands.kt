/*
 * Extends DeviceCommands with calls that read, list and change device settings and remove firmware
 * files; implementers must supply both sets.
 */
package com.lornenex.app.lib.novatek.control.impl.cmd

import io.reactivex.rxjava3.core.Observable

import com.lornenex.app.lib.device.module.DeviceSettingItemInfo
import com.lornenex.app.lib.device.module.SettingInfo

interface DeviceSettingCommands : DeviceCommands {



    fun getSettingsByCmd(cmd: String): Observable<java.util.ArrayList<SettingInfo>>
    /**
     * Returns Unit, so unlike its neighbours it runs at the call rather than on subscription.
     */
    fun setDeviceCommand(command: String)
    fun getSettingsRaw(): Observable<String>

    fun getDeviceSettingList(info:Map<String,String>): Observable<List<DeviceSettingItemInfo>>

    /**
     * Deletes a same-named firmware file on the device before an upload.
     */
    fun deleteOTAFile(fileName: String): Observable<String>

}
