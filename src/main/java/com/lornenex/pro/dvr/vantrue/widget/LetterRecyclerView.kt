/*
 * RecyclerView for the letter index that turns its own touches into positions for a listener.
 * lastPosition holds the last row reported in the current gesture and is cleared when the finger
 * lifts.
 */
package com.lornenex.pro.dvr.vantrue.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

/**
 * The A–Z index beside the region list: a touch or drag over it reports the position of the
 * letter row under the finger (each position once per gesture step), so the list can jump there.
 */
class LetterRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    fun interface OnTouchPositionListener {
        fun onTouchPosition(position: Int)
    }

    private var onTouchPositionListener: OnTouchPositionListener? = null

    /**
     * NO_POSITION between gestures, so the first touch of the next gesture always reports, even on
     * the same row.
     */
    private var lastPosition = NO_POSITION

    fun setOnTouchPositionListener(listener: OnTouchPositionListener?) {
        onTouchPositionListener = listener
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(e: MotionEvent): Boolean {
        when (e.actionMasked) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                val child = findChildViewUnder(e.x, e.y)
                // Touches on gaps or padding find no child and report nothing.
                val position = if (child != null) getChildAdapterPosition(child) else NO_POSITION
                if (position != NO_POSITION && position != lastPosition) {
                    lastPosition = position
                    onTouchPositionListener?.onTouchPosition(position)
                }
                // The event is consumed without calling super, so a drag moves the selection
                // instead of scrolling the index.
                return true
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // Clearing here lets tapping the same letter again report again.
                lastPosition = NO_POSITION
                return true
            }
        }
        return super.onTouchEvent(e)
    }
}
