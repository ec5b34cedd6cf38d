/*
 * Holds the log tag string for device Wi-Fi password settings.
 */
package app.devicesetting

object DeviceSettingWifiPasswordTag {
   const val TAG = "DeviceSettingWiFiPasswo"
}
