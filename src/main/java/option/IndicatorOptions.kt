/*
 * Holds a page indicator's settings and pager state in plain mutable fields with no range checks:
 * style, slide mode and orientation as the int codes of the companion constants, colours as ARGB
 * ints, and sizes in pixels.
 */
package option

import android.graphics.Color

/**
 * Look and state of a page indicator: sizes are in pixels. The int codes are the ones the app
 * passes: style 0 circle, 2 dash, 4 round rect; slide mode 0 normal, 2 smooth, 3 worm, 4 scale,
 * 5 colour; orientation 0 horizontal, 1 vertical, 3 right to left.
 */
class IndicatorOptions {
    var orientation: Int = 0
    var indicatorStyle: Int = 0
    var slideMode: Int = 0
    /**
     * Starting colours; IndicatorOptionsParser replaces them with the theme's attributes when
     * those resolve.
     */
    var normalColor: Int = Color.parseColor("#8C18171C")
    var checkedColor: Int = Color.parseColor("#8C6C6D72")
    /**
     * Widths and gap start at 0 and stay there until set; the parser sets all three to the same 8
     * dp.
     */
    var normalSliderWidth: Float = 0f
    var checkedSliderWidth: Float = 0f
    var sliderGap: Float = 0f
    /** Thickness of dash and round-rect sliders; 0 means half the normal width. */
    var sliderHeight: Float = 0f
    /** Corner radius of round-rect sliders; 0 means half the slider height. */
    var sliderRadius: Float = 0f
    var pageSize: Int = 0
    var currentPosition: Int = 0
    /** How far the pager has moved from currentPosition towards the next page, 0 to 1. */
    var slideProgress: Float = 0f

    /**
     * Thickness for dash and round-rect sliders: sliderHeight when above 0, else half of
     * normalSliderWidth. For example, height 0 with width 16 px gives 8 px, and a negative height
     * falls back the same way.
     */
    val sliderThickness: Float
        get() = if (sliderHeight > 0f) sliderHeight else normalSliderWidth / 2f

    companion object {
        const val STYLE_CIRCLE = 0
        const val STYLE_DASH = 2
        const val STYLE_ROUND_RECT = 4
        const val MODE_NORMAL = 0
        const val MODE_SMOOTH = 2
        const val MODE_WORM = 3
        const val MODE_SCALE = 4
        const val MODE_COLOR = 5
        const val ORIENTATION_HORIZONTAL = 0
        const val ORIENTATION_VERTICAL = 1
        const val ORIENTATION_RTL = 3
    }
}
