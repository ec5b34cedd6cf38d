/*
 * Holds one volatile flag shared between threads; @JvmField lets Java code read and write it as a
 * plain static field.
 */
package com.lornenex.app.lib.novatek.db

/**
 * Process-wide flag for the remote file list: NovatekDeviceFileInfoListImpl sets RESET_STATE once
 * it has stopped recording and live preview, so later list loads ask the camera at once;
 * LivePreviewAct clears it when the live preview is shown again.
 */
object StateUtils {
    @JvmField
    @Volatile
    var RESET_STATE: Boolean = false
}
