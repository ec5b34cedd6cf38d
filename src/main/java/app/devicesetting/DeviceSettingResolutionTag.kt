/*
 * Holds the log tag string for device resolution settings.
 */
package app.devicesetting

object DeviceSettingResolutionTag {
    const val TAG = "DeviceSettingResolution"
}
