/*
 * Holds a single constant log tag string for version manager logging.
 */
package app.ota2

object OtaVersionTags {
    const val TAG = "OTAVersionManager"
}
