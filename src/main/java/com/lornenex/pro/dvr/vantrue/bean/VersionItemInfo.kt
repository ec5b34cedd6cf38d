/*
 * A mutable holder with no logic. A row fills only the fields its itemType uses and leaves the
 * rest null, false or 0.
 */
package com.lornenex.pro.dvr.vantrue.bean

/**
 * One row of the OTA version list. itemType picks the row layout (ITEM_TYPE_* in OTAInfoKt): 0 device
 * (icon, its size, deviceName), 1 current front and rear versions, 2 current single version,
 * 3 divider, 4 a newer version offered for download (fileSize, fileIsDownload, isFront).
 */
class VersionItemInfo {
    /**
     * The default 0 is the device row.
     */
    var itemType: Int = 0

    /** Title and value of the (front) version shown in the row. */
    var versionName: String? = null
    var versionVal: String? = null

    /** Title and value of the rear version, for the two-column row. */
    var rearVersionName: String? = null
    /**
     * Single-version rows leave both rear fields null and use only versionName and versionVal.
     */
    var rearVersionVal: String? = null

    /** Readable size of the offered package. */
    var fileSize: String? = null

    /** True when the offered package is already downloaded and matches its MD5. */
    var fileIsDownload: Boolean = false

    /** True for the front camera's package, false for the rear one. */
    var isFront: Boolean = false

    /** Device picture (drawable id) and the size it is shown at. */
    var icon: Int = 0
    var iconWidth: Int = 0
    var iconHeight: Int = 0
    /**
     * The name shown on the device row, where itemType is 0.
     */
    var deviceName: String? = null
}
