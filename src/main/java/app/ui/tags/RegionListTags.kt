/*
 * Holds the constant tag string for the region list fragment.
 */
package app.ui.tags

object RegionListTags {
	const val regionListFragment = "RegionListFrag"
}
