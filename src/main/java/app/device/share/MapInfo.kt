/*
 * Holds one map option's display name and its current selection flag.
 */
package app.device.share

data class MapInfo(val itemName: String, var isSelected: Boolean)
