package com.lornenex.app.lib.novatek.control.impl.cmd

import a6.i0_2

import com.lornenex.app.lib.device.module.DeviceSettingItemInfo
import com.lornenex.app.lib.device.module.SettingInfo

/**
 * Adds raw and per-command setting access on top of DeviceCommands.
 */
interface DeviceSettingCommands : DeviceCommands {



    fun getSettingsByCmd(cmd: String): i0_2<java.util.ArrayList<SettingInfo>>
    fun setDeviceCommand(command: String)
    fun getSettingsRaw(): i0_2<String>

    /**
     * Builds setting items from a key/value map, such as the one getDeviceSettingInfo emits.
     */
    fun getDeviceSettingList(info:Map<String,String>): i0_2<List<DeviceSettingItemInfo>>

}
