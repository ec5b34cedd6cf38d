/*
 * Decides, for each gesture, whether the enclosing pager may take the touch: the down locks the
 * pager out, each move decides again from the drag direction, and the release hands control back.
 */
package com.lornenex.pro.dvr.vantrue.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs

/**
 * A vertical list placed in a ViewPager2 page: it keeps vertical drags for itself and lets
 * mostly horizontal drags go to the pager, so the list scrolls and the tabs still swipe.
 */
class RecyclerViewAtViewPager2 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    private var startX = 0f
    private var startY = 0f

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                startX = ev.x
                startY = ev.y
                // Claiming the gesture at once keeps the pager from taking it before the direction
                // is known.
                parent?.requestDisallowInterceptTouchEvent(true)
            }

            MotionEvent.ACTION_MOVE -> {
                val dx = abs(ev.x - startX)
                val dy = abs(ev.y - startY)
                // A horizontal drag goes to the pager; a vertical one stays here unless the list
                // cannot scroll further that way.
                val keep = if (dx > dy) false else canScrollVertically(if (ev.y < startY) 1 else -1)
                parent?.requestDisallowInterceptTouchEvent(keep)
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                parent?.requestDisallowInterceptTouchEvent(false)
            }
        }
        return super.dispatchTouchEvent(ev)
    }
}
