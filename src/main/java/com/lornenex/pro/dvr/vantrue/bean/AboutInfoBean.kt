package com.lornenex.pro.dvr.vantrue.bean

/**
 * View types for the about list, numbered in order from 0 to 7.
 */
const val ABOUT_VIEW_TYPE_APP_INFO = 0x00
const val ABOUT_VIEW_TYPE_OTA_INFO = 0x01
const val ABOUT_VIEW_TYPE_APPEARANCE = 0x02
const val ABOUT_VIEW_TYPE_PLAYER = 0x03
const val ABOUT_VIEW_TYPE_CACHE = 0x04
const val ABOUT_VIEW_TYPE_PRIVACY = 0x05
const val ABOUT_VIEW_TYPE_FAQ = 0x06
const val ABOUT_VIEW_TYPE_CONTACT = 0x07

/**
 * One row of the about list. AboutManager names the constructor values appVersion (the row's
 * value: text, or the stored Boolean of the appearance/decoder switches), type (view type above)
 * and image (contact icon); the row holders read them as itemValue, viewType and itemIcon.
 * otherParameters marks the version dot ("" = show) and the switch rows; itemName is the title of
 * a row that shows one (the firmware-update row).
 */
class AboutInfoBean @JvmOverloads constructor(
    appVersion: Any? = null,
    type: Int,
    var otherParameters: String? = null,
    image: Int = 0,
    var itemName: String? = null,
) {
    var itemValue: Any? = appVersion
    val viewType: Int = type
    val itemIcon: Int = image
}
