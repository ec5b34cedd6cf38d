/*
 * Draws one bar per entry of dataList across the padded width. Each text is parsed, clamped to
 * 0..maxSnr, and scaled to the space below the label row.
 */
package com.lornenex.pro.dvr.vantrue.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * Satellite signal chart of the GPS status screen: one bar per satellite, its height the
 * signal-to-noise value (0..[maxSnr] dB) with the value written above it. [dataList] holds the
 * values as text, as the camera reports them; entries that are not numbers count as 0.
 */
class GPSChartView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : View(context, attrs, defStyleAttr) {

    var dataList: MutableList<String> = mutableListOf()
        set(value) {
            field = value
            invalidate()
        }

    /**
     * Used as a divisor for the bar height, so it must be above 0; higher values are drawn full
     * height.
     */
    var maxSnr = 60f

    private val density = resources.displayMetrics.density
    private val barPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#2BA245") }
    private val weakPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#F5A623") }
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.GRAY
        textAlign = Paint.Align.CENTER
        textSize = 10 * density
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (dataList.isEmpty()) return
        val left = paddingLeft.toFloat()
        // The top leaves one text height plus 2 dp free, so the label of a full bar still fits.
        val top = paddingTop + textPaint.textSize + 2 * density
        val bottom = (height - paddingBottom).toFloat()
        // With 300 px free and 12 entries, each slot is 25 px, each bar 15 px, and the first
        // centre sits at 12.5 px.
        val slot = (width - paddingLeft - paddingRight).toFloat() / dataList.size
        val barWidth = slot * 0.6f
        dataList.forEachIndexed { i, text ->
            val snr = (text.trim().toFloatOrNull() ?: 0f).coerceIn(0f, maxSnr)
            val centre = left + slot * i + slot / 2
            // With maxSnr 60, "45" fills 0.75 of the range, "75" is clamped to 60 and fills it
            // all, and "abc" becomes 0 with a flat bar.
            val barTop = bottom - (bottom - top) * (snr / maxSnr)
            canvas.drawRect(centre - barWidth / 2, barTop, centre + barWidth / 2, bottom,
                if (snr >= 30f) barPaint else weakPaint)
            canvas.drawText(snr.toInt().toString(), centre, barTop - 2 * density, textPaint)
        }
    }
}
