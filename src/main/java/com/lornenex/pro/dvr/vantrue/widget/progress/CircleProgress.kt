/*
 * Draws a white ring whose arc length follows the last value and maximum set; each setter redraws
 * at once.
 */
package com.lornenex.pro.dvr.vantrue.widget.progress

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import kotlin.math.min

/**
 * A ring filled clockwise from the top in proportion to value / maxValue.
 */
class CircleProgress @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        // Six density-independent pixels, converted to pixels for this screen.
        strokeWidth = 6 * resources.displayMetrics.density
        color = Color.WHITE
    }
    private var value = 0f
    private var maxValue = 100f

    fun setValue(value: Number) {
        this.value = value.toFloat()
        invalidate()
    }

    fun setMaxValue(maxValue: Number) {
        this.maxValue = maxValue.toFloat()
        invalidate()
    }

    /** Clears the drawn progress when the owner closes. */
    fun release() {
        value = 0f
    }

    override fun onDraw(canvas: Canvas) {
        // Half the stroke is kept clear at each edge so the view bounds do not cut off the ring.
        val inset = paint.strokeWidth / 2
        // Example: value 30 of 120 sweeps 90 degrees from the top; a value beyond the maximum
        // gives a full ring, and a maximum of 0 or less draws nothing.
        val sweep = if (maxValue > 0) 360 * min(value / maxValue, 1f) else 0f
        canvas.drawArc(inset, inset, width - inset, height - inset, -90f, sweep, false, paint)
    }
}
