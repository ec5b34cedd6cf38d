/*
 * Draws two white lines crossing at the view's centre. In a 200 by 100 view, the horizontal line
 * runs at y 50 and the vertical line at x 100.
 */
package com.lornenex.pro.dvr.vantrue.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * The crosshair laid over the live picture: one horizontal and one vertical line through the
 * centre of the view.
 */
class CrossView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        // One density unit wide, so the lines are 1 dp on every screen.
        strokeWidth = resources.displayMetrics.density
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val cx = width / 2f
        val cy = height / 2f
        canvas.drawLine(0f, cy, width.toFloat(), cy, paint)
        canvas.drawLine(cx, 0f, cx, height.toFloat(), paint)
    }
}
