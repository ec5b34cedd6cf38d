/*
 * Holds the store fragment's tag and three key strings for dictionary and region entries.
 */
package app.ui.tags

object StoreTags {
	const val storeFragment = "StoreFrag"
	const val dictInfoKey = "dict_info"
	const val regionInfoKey = "region_info"
	const val regionDataKey = "region_data"
}
