/*
 * Names the about-info preference file and its appearance and decode-mode keys.
 */
package app.about

object PrefKeys {
    const val PREF_ABOUT_INFO = "about_info"
    const val PREF_APPEARANCE = "appearance"
    const val PREF_DECODE_MODE = "decode_mode"
}
