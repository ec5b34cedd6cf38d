/*
 * Immutable value holder pairing an item name and value with an integer position.
 */
package app.device.menu3

data class DeviceSystemInfo(val itemName: String,val itemValue: String,val position: Int)
