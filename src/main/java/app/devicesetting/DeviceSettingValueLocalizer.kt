/*
 * Turns a raw setting value from the camera into display text by running it through an ordered
 * chain of checks, where the first check that holds wins, and an object wrapper forwards to the
 * same extension function. Exact matches, compared in lowercase, are tested first. After them come
 * substring and suffix tests that fill a string resource with the digits pulled from the value.
 */
package app.devicesetting

import android.content.Context
import com.sanjiang.vantruecam.R

/**
 * Maps a raw setting value reported by the camera to its localized display text.
 * Values that match none of the known forms are returned unchanged.
 */
fun String.localizeSettingValue(context: Context): String {
    val s = this@localizeSettingValue
    // Keeps every digit of the value in order and drops everything else, so "10 Days" gives "10";
    // only the duration branches pass this to their format strings.
    val numberInString = s.filter { c -> c.isDigit() }
    return when {
        // Each replace branch runs only when the whole value equals its token ignoring case, so
        // the case-insensitive replace swaps the entire string for the resource text; for example,
        // "ON" becomes the setting_on text.
        s.lowercase() == "font" -> s.replace("Font", context.getString(R.string.front), true)
        s.lowercase() == "font+cabin" -> s.replace("Font+Cabin", context.getString(R.string.front_cabin), true)
        s.lowercase() == "font+cabin+rear" -> s.replace("Font+Cabin+Rear", context.getString(R.string.front_cabin_rear), true)

        s.lowercase() == "normal" -> s.replace("normal", context.getString(R.string.color_normal), true)
        s.lowercase() == "blackwhite" -> s.replace("blackwhite", context.getString(R.string.color_black_white), true)
        s.lowercase() == "sepia" -> s.replace("sepia", context.getString(R.string.color_sepia), true)

        s.lowercase() == "on" -> s.replace("on", context.getString(R.string.setting_on), true)
        s.lowercase() == "always on" -> s.replace("Always On", context.getString(R.string.setting_always_on), true)

        s.lowercase() == "off" -> s.replace("off", context.getString(R.string.setting_off), true)

        s.lowercase() == "low" -> context.getString(R.string.setting_low)
        s.lowercase() == "kmh" -> context.getString(R.string.setting_kmh)
        s.lowercase() == "low" -> context.getString(R.string.setting_low)
        s.lowercase() == "middle" -> context.getString(R.string.setting_medium)
        s.lowercase() == "medium" -> context.getString(R.string.setting_medium)
        s.lowercase() == "high" -> context.getString(R.string.setting_high)
        s.lowercase() == "mm/dd/yy" -> context.getString(R.string.date_style_mm)
        s.lowercase() == "yy/mm/dd" -> context.getString(R.string.date_style_yy)
        s.lowercase() == "dd/mm/yy" -> context.getString(R.string.date_style_dd)
        // The unit tests run in this order and the first one that holds wins: "2 Months" skips the
        // day test and yields setting_month with "2", while "30 sec" falls through to the seconds
        // branch with "30".
        s.contains("days", ignoreCase = true) or s.contains("day", ignoreCase = true) -> context.getString(
            R.string.setting_days, numberInString
        )

        s.contains("month", ignoreCase = true) or s.contains(
            "months",
            ignoreCase = true
        ) -> context.getString(R.string.setting_month, numberInString)

        // Whole-value matches for 1, 3 and 5 minutes use their own resources and are tested before
        // the generic minute suffix, so "3 Minutes" maps to setting_min3 rather than setting_mins.
        s.lowercase() == "1 minute" -> context.getString(R.string.setting_min1, numberInString)
        s.lowercase() == "3 minutes" -> context.getString(R.string.setting_min3, numberInString)
        s.lowercase() == "5 minutes" -> context.getString(R.string.setting_min5, numberInString)
        // Handles singular or short forms: "2 min" ends with min and gives setting_min filled with
        // "2", while "10 minutes" ends with s, fails both suffix tests and drops to the next
        // branch with "10".
        s.endsWith("minute", ignoreCase = true) or s.endsWith("min", ignoreCase = true) -> context.getString(
            R.string.setting_min,
            numberInString
        )

        s.contains("minutes", ignoreCase = true) or s.endsWith(
            "mins",
            ignoreCase = true
        ) -> context.getString(
            R.string.setting_mins,
            numberInString
        )

        s.contains("seconds", ignoreCase = true) or s.endsWith(
            "sec",
            ignoreCase = true
        ) -> context.getString(
            R.string.setting_sec,
            numberInString
        )

        // Sensitivity and display mode labels are matched as substrings anywhere in the value, and
        // only after all the unit tests have failed.
        s.contains("Low Sensitivity", ignoreCase = true) -> context.getString(R.string.setting_voice_control_low_sensitivity)

        s.contains("Standard", ignoreCase = true) -> context.getString(R.string.setting_voice_control_standard)

        s.contains("High Sensitivity", ignoreCase = true) -> context.getString(R.string.setting_voice_control_low_high_sensitivity)

        s.contains("Full Screen Mode", ignoreCase = true) -> context.getString(R.string.setting_display_full_screen_mode)

        s.contains("Panorama mode", ignoreCase = true) -> context.getString(R.string.setting_display_panorama_mode)

        // The auto test sits last among the substring checks, so any value containing auto that
        // gets this far maps to the single auto label; a value that matches nothing comes back as
        // given.
        s.contains("auto", ignoreCase = true) -> context.getString(R.string.auto)

        else -> s
    }
}

/**
 * Object form of [localizeSettingValue] for the adapters that call it through the file's name.
 */
object DeviceSettingValueLocalizer {
    /**
     * Exposes the wrapper as a static method to Java callers, so they need no INSTANCE reference.
     */
    @JvmStatic
    fun localizeSettingValue(value: String, context: Context): String = value.localizeSettingValue(context)
}
