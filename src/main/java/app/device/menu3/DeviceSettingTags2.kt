/*
 * Declares one string constant, gpsInfoTag, inside a singleton object.
 */
package app.device.menu3

object DeviceSettingTags2 {

    const val gpsInfoTag = "DeviceSettingGPSInfoImp"
}
