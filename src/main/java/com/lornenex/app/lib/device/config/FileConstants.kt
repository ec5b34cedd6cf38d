package com.lornenex.app.lib.device.config

/**
 * Process-wide settings of the file lists.
 */
object FileConstants {

    /** Pattern of the time shown for each album entry (set at start-up by FolderConfigProvider). */
    @JvmField
    var ALBUM_TIME_PATTERN: String = "HH:mm:ss"

    /** Whether the file list is in selection (edit) mode. */
    @JvmField
    var EDIT_MODE: Boolean = false
}
