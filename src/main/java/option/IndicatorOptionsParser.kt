/*
 * parseAttributes writes into the caller's options object and returns nothing. It first reads two
 * colours through one TypedArray, then sets both slider widths and the gap from a single dp
 * conversion, replacing whatever they held before.
 */
package option

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue

/**
 * Fills indicator options from a view's XML: the slider colours are the theme's accent (checked)
 * and control-normal (normal) colours, as resolved for that view; default slider sizes are 8 dp.
 */
object IndicatorOptionsParser {

    private val COLOR_ATTRS = intArrayOf(android.R.attr.colorAccent, android.R.attr.colorControlNormal)

    @JvmStatic
    fun parseAttributes(context: Context, attrs: AttributeSet?, options: IndicatorOptions) {
        val typedArray = context.obtainStyledAttributes(attrs, COLOR_ATTRS)
        try {
            // Indices follow the order of COLOR_ATTRS; when an attribute does not resolve, the
            // option keeps its current colour.
            options.checkedColor = typedArray.getColor(0, options.checkedColor)
            options.normalColor = typedArray.getColor(1, options.normalColor)
        } finally {
            // Recycled in finally so the TypedArray is given back even if getColor throws.
            typedArray.recycle()
        }
        // At density 2.0, 8 dp becomes 16 px.
        val defaultWidth = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 8f, context.resources.displayMetrics
        )
        options.normalSliderWidth = defaultWidth
        options.checkedSliderWidth = defaultWidth
        options.sliderGap = defaultWidth
    }
}
