/*
 * Holds the constant tag string for the region selector dialog.
 */
package app.ui.tags

object RegionSelectorTags {
	const val regionSelectorDialog = "RegionSelectorDialog"
}
