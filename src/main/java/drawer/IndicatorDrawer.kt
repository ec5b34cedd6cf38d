/*
 * Turns IndicatorOptions into a size and a picture of the page sliders. measure sums one slider
 * per page plus the gaps. draw walks the same row left to right, taking each slider's width and
 * colour from its share of the checked state, and in smooth and worm modes paints one moving
 * checked slider on top. updateOptions can swap the options object, and every call reads it
 * afresh.
 */
package drawer

import android.animation.ArgbEvaluator
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.Size
import option.IndicatorOptions

/**
 * Measures and draws the sliders of a page indicator from its options. Sliders are laid out left to
 * right; the view rotates the canvas for vertical and right-to-left orientations.
 */
class IndicatorDrawer(private var options: IndicatorOptions) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val argbEvaluator = ArgbEvaluator()
    private val rect = RectF()

    fun updateOptions(options: IndicatorOptions) {
        this.options = options
    }

    /** Size the sliders need; width and height are swapped for a vertical indicator. */
    fun measure(widthMeasureSpec: Int, heightMeasureSpec: Int): Size {
        val pages = options.pageSize
        val maxWidth = maxOf(options.normalSliderWidth, options.checkedSliderWidth)
        // Example: 3 pages, normal width 8, checked width 16 and gap 4 give 2 × 12 + 16 = 40, the
        // same row that draw produces.
        val width = if (pages <= 0) 0f
        else (pages - 1) * (options.normalSliderWidth + options.sliderGap) + maxWidth
        val height = if (options.indicatorStyle == IndicatorOptions.STYLE_CIRCLE) maxWidth
        else options.sliderThickness
        val w = Math.ceil(width.toDouble()).toInt()
        val h = Math.ceil(height.toDouble()).toInt()
        return if (options.orientation == IndicatorOptions.ORIENTATION_VERTICAL) Size(h, w) else Size(w, h)
    }

    /** The sliders are placed at draw time from the options, so a new layout changes nothing here. */
    @Suppress("UNUSED_PARAMETER")
    fun layout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
    }

    fun draw(canvas: Canvas) {
        val pages = options.pageSize
        // A single page has nothing to indicate.
        if (pages <= 1) return
        val current = options.currentPosition.coerceIn(0, pages - 1)
        // Wraps to 0 after the last page; in the moving modes the slider then stays put instead of
        // sliding back.
        val next = (current + 1) % pages
        val progress = options.slideProgress.coerceIn(0f, 1f)
        val normalWidth = options.normalSliderWidth
        val checkedWidth = options.checkedSliderWidth
        val height = if (options.indicatorStyle == IndicatorOptions.STYLE_CIRCLE) {
            maxOf(normalWidth, checkedWidth)
        } else {
            options.sliderThickness
        }
        val mode = options.slideMode
        val moving = mode == IndicatorOptions.MODE_SMOOTH || mode == IndicatorOptions.MODE_WORM
        var left = 0f
        for (i in 0 until pages) {
            // How much of the checked state slider i holds: scale and colour modes hand it over to
            // the next slider as the pager moves; smooth and worm draw a moving slider instead.
            val share = when {
                moving -> 0f
                i == current -> if (mode == IndicatorOptions.MODE_NORMAL) 1f else 1f - progress
                i == next && mode != IndicatorOptions.MODE_NORMAL -> progress
                else -> 0f
            }
            val width = when {
                // Example: normal width 8, checked width 16 and progress 0.25 make the current
                // slider 14 wide and the next one 10, so the row keeps its total width.
                mode == IndicatorOptions.MODE_SCALE -> normalWidth + (checkedWidth - normalWidth) * share
                !moving && i == current -> checkedWidth
                else -> normalWidth
            }
            // A share of 0 gives the normal colour, 1 gives the checked colour, and values between
            // give a blend.
            paint.color = argbEvaluator.evaluate(share, options.normalColor, options.checkedColor) as Int
            drawSlider(canvas, left, width, height)
            left += width + options.sliderGap
        }
        // Smooth and worm modes draw the checked slider moving over the normal ones.
        if (moving) {
            val step = normalWidth + options.sliderGap
            // The positions assume every slider is drawn at the normal width, as it is in these
            // modes.
            val start = current * step
            val end = if (next > current) start + progress * step else start
            val width = if (options.slideMode == IndicatorOptions.MODE_WORM) {
                // The worm stretches most at the halfway point: with a step of 12 and progress 0.5
                // it grows by 6, and it is back to the checked width at 0 and 1.
                checkedWidth + progress * step * (1f - progress) * 2f
            } else {
                checkedWidth
            }
            paint.color = options.checkedColor
            drawSlider(canvas, end, width, height)
        }
    }

    private fun drawSlider(canvas: Canvas, left: Float, width: Float, height: Float) {
        when (options.indicatorStyle) {
            IndicatorOptions.STYLE_CIRCLE -> canvas.drawCircle(left + width / 2f, height / 2f, width / 2f, paint)
            IndicatorOptions.STYLE_DASH -> {
                rect.set(left, 0f, left + width, height)
                canvas.drawRect(rect, paint)
            }
            else -> {
                rect.set(left, 0f, left + width, height)
                // A radius of 0 or less gives fully rounded ends, at half the height.
                val radius = if (options.sliderRadius > 0f) options.sliderRadius else height / 2f
                canvas.drawRoundRect(rect, radius, radius, paint)
            }
        }
    }
}
