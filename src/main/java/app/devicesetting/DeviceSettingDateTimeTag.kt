/*
 * Holds the log tag string for device date and time settings.
 */
package app.devicesetting

object DeviceSettingDateTimeTag {
    const val TAG = "DeviceSettingDateTimeFr"
}
