/*
 * Holds the log tag string for the device setting child list fragment.
 */
package app.devicesetting

object DeviceSettingChildListFragTag {
    const val TAG = "DeviceSettingChildListF"
}
