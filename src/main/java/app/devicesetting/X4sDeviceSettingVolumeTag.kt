/*
 * Holds the log tag string for the X4S device volume settings.
 */
package app.devicesetting

object X4sDeviceSettingVolumeTag {
    const val TAG = "X4SDeviceSettingVolumeFrag"
}
