/*
 * Declares one file-private name constant, with the file compiled to a class named GpsInfoPrefs.
 */
@file:JvmName("GpsInfoPrefs")

package app.device.menu

private const val PREF_NAME = "DeviceSettingGPSInfoPre"
