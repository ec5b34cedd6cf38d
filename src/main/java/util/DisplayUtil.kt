/*
 * Converts dp to pixels using either the system's density or a context's density, and converts
 * pixels to sp using density times font scale.
 */
package util

import android.content.Context
import android.content.res.Resources

/**
 * dp to pixel conversion, rounded to the nearest whole pixel.
 */
object DisplayUtil {

    /** Uses the system display density, for callers without a context. */
    @JvmStatic
    fun dpToPx(dp: Float): Int = toPx(dp, Resources.getSystem().displayMetrics.density)

    @JvmStatic
    fun dpToPx(context: Context, dp: Float): Int = toPx(dp, context.resources.displayMetrics.density)

    /**
     * Adding 0.5 before truncating rounds positive values to the nearest pixel; for example, 10 dp
     * at density 2.75 is 27.5 + 0.5 = 28 px.
     */
    private fun toPx(dp: Float, density: Float): Int = (dp * density + 0.5f).toInt()

    /** Pixels to sp (the font-scaled unit), rounded to the nearest whole value. */
    @JvmStatic
    fun pxToSp(context: Context, px: Int): Int {
        val metrics = context.resources.displayMetrics
        val scaledDensity = metrics.density * context.resources.configuration.fontScale
        // With density 2.0 and font scale 1.3, 26 px is 26 / 2.6 = 10 sp.
        return (px / scaledDensity + 0.5f).toInt()
    }
}
