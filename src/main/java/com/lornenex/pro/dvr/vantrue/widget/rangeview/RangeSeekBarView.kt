/*
 * Turns touches into two handle positions stored as fractions of the width. A down picks the
 * handle nearer the finger; each move updates that handle within its bounds, redraws and reports
 * onRangeSliding; an up or cancel reports onRangeChanged once.
 */
package com.lornenex.pro.dvr.vantrue.widget.rangeview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * A bar with a left and a right handle choosing a range; positions are fractions of the width
 * (0..1), kept at least minValueFactor apart. The listener hears each move and the final range.
 */
class RangeSeekBarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    View(context, attrs) {

    interface OnRangeSeekListener {
        fun onRangeSliding(leftPosition: Float, rightPosition: Float)
        fun onRangeChanged(leftPosition: Float, rightPosition: Float)
    }

    var leftPosition = 0f
        private set
    var rightPosition = 1f
        private set
    private var minValueFactor = 0f
    private var listener: OnRangeSeekListener? = null
    /**
     * 0 means no handle is held; it is set on down and cleared on up or cancel.
     */
    private var dragging = 0 // -1 left handle, 1 right handle
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.WHITE
        style = Paint.Style.STROKE
        strokeWidth = 6f
    }

    fun setMinValueFactor(factor: Float) {
        // Clamped so the required gap is never more than the whole bar.
        minValueFactor = factor.coerceIn(0f, 1f)
    }

    fun setRangeListener(listener: OnRangeSeekListener) {
        this.listener = listener
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawRect(leftPosition * width, 0f, rightPosition * width, height.toFloat(), paint)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // A zero width would make the fraction below a division by zero, so touches are ignored
        // until the view is laid out.
        if (!isEnabled || width == 0) return false
        val x = (event.x / width).coerceIn(0f, 1f)
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // Ties go to the left handle: with handles at 0.2 and 0.8, a touch at 0.5 moves
                // the left one.
                dragging = if (Math.abs(x - leftPosition) <= Math.abs(x - rightPosition)) -1 else 1
            }
            MotionEvent.ACTION_MOVE -> {
                if (dragging < 0) {
                    // Example: with minValueFactor 0.1, the right handle at 0.8 and the finger at
                    // 0.75, the left handle goes to 0.7.
                    leftPosition = x.coerceAtMost(rightPosition - minValueFactor).coerceAtLeast(0f)
                } else if (dragging > 0) {
                    rightPosition = x.coerceAtLeast(leftPosition + minValueFactor).coerceAtMost(1f)
                }
                invalidate()
                listener?.onRangeSliding(leftPosition, rightPosition)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                dragging = 0
                listener?.onRangeChanged(leftPosition, rightPosition)
            }
        }
        // Consuming every event keeps the move and up events coming to this view.
        return true
    }
}
