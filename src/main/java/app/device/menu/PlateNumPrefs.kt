/*
 * Declares one string constant that only this file can see.
 */
package app.device.menu

private const val PREF_NAME = "DeviceSettingPlateNumPr"
