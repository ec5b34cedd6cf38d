/*
 * Holds a log tag string and two mode constants valued 1 and 2.
 */
package app.devicesetting

object DeviceSettingListFragConfig {
 const val TAG = "DeviceSettingListFrag"
 const val MODE_FIRST = 1
 const val MODE_SECOND = 2
}
