/*
 * Holds a single constant log tag string for file manager logging.
 */
package app.ota2

object OtaFileTags {
    const val TAG = "OTAFileManagerImpl"
}
