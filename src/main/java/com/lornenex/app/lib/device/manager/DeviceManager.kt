/*
 * Stores which IDeviceManager class to use as its name in shared preferences and later loads that
 * class by reflection to hand to DeviceFactory. NovatekManager is used when nothing is stored, and
 * a stored choice only takes effect at the next initManager call.
 */
package com.lornenex.app.lib.device.manager

import com.lornenex.app.lib.device.manager.IDeviceManager
import com.lornenex.app.lib.novatek.control.NovatekManager
import com.lordenor.lib.cache.SharedPreferencesProvider
import com.lordenor.lib.utils.BaseUtils

class DeviceManager {

    companion object {
        /**
         * 保存设备管理器类名
         */
        fun setDeviceMangerByCache(deviceManager: Class<out IDeviceManager?>) {
            SharedPreferencesProvider.putValue(BaseUtils.getContext(),TARGET_MANGER, deviceManager.name)
        }

        fun initManager() {
            // Class.forName throws ClassNotFoundException for a stored name that no longer exists,
            // and the cast checks only that the result is a Class, not that it implements
            // IDeviceManager.
            val expected = Class.forName(
                SharedPreferencesProvider.getStringOrDefault(
                    BaseUtils.getContext(),
                    TARGET_MANGER,
                    NovatekManager::class.java.name
                )
            ) as Class<out IDeviceManager>
            DeviceFactory.setDeviceManager(expected)
        }
    }
}
