/*
 * Holds a log tag string with the same value as DeviceSettingChildListFragTag.
 */
package app.devicesetting

object DeviceSettingChildListTag {
    const val TAG = "DeviceSettingChildListF"
}
