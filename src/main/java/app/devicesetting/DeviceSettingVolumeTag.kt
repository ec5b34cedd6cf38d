/*
 * Holds the log tag string for device volume settings.
 */
package app.devicesetting

object DeviceSettingVolumeTag {
    const val TAG = "DeviceSettingVolumeFrag"
}
