/*
 * Turns horizontal drags into scrolling of the row's children. Interception watches for a move
 * beyond the touch slop and then takes the gesture from the children. onTouchEvent scrolls by each
 * move within clampScroll, and on release the row settles through open or close. downX, lastX and
 * dragging are shared by both paths, and the listener hears swipe start, menu open or close, and
 * swipe end.
 */
package com.lornenex.pro.dvr.vantrue.widget.swipe

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import swipe.SwipeListener
import kotlin.math.abs

/**
 * A row whose first child is the content and whose second child is a menu that a swipe reveals.
 * The subclass says on which side the menu lies and how far the row may move.
 */
abstract class SwipeMenuLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var swipeListener: SwipeListener? = null
    private var downX = 0f
    private var lastX = 0f
    private var dragging = false

    var isMenuOpen = false
        private set

    /**
     * Child order matters: the first child is the content and the second the menu; each is null
     * while missing.
     */
    protected val contentView: View? get() = if (childCount > 0) getChildAt(0) else null
    protected val menuView: View? get() = if (childCount > 1) getChildAt(1) else null

    fun setSwipeListener(listener: SwipeListener?) {
        swipeListener = listener
    }

    /** The scroll that shows the whole menu. */
    protected abstract fun openScroll(): Int

    /** Keeps a scroll within the row's range. */
    protected abstract fun clampScroll(x: Int): Int

    fun open() {
        // The scroll is set every time, but the listener is told only when the state changes.
        scrollTo(openScroll(), 0)
        if (!isMenuOpen) {
            isMenuOpen = true
            swipeListener?.onMenuOpen(this)
        }
    }

    fun close() {
        scrollTo(0, 0)
        if (isMenuOpen) {
            isMenuOpen = false
            swipeListener?.onMenuClose(this)
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = ev.x
                lastX = ev.x
                dragging = false
            }
            MotionEvent.ACTION_MOVE -> if (!dragging && abs(ev.x - downX) > touchSlop) {
                startDrag(ev.x)
            }
        }
        // Returning true once dragging starts takes the rest of the gesture from the children.
        return dragging
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = ev.x
                lastX = ev.x
            }
            MotionEvent.ACTION_MOVE -> {
                if (!dragging && abs(ev.x - downX) > touchSlop) {
                    startDrag(ev.x)
                }
                if (dragging) {
                    // Example: a finger moving 10 px left raises the scroll by 10, pulling the
                    // content left and the menu into view.
                    scrollTo(clampScroll(scrollX + (lastX - ev.x).toInt()), 0)
                    lastX = ev.x
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> if (dragging) {
                dragging = false
                parent?.requestDisallowInterceptTouchEvent(false)
                // Past half of the menu the row settles open, otherwise closed.
                if (abs(scrollX) * 2 > abs(openScroll())) open() else close()
                swipeListener?.onSwipeEnd(this)
            }
        }
        return true
    }

    private fun startDrag(x: Float) {
        dragging = true
        lastX = x
        // Blocking the parent's interception keeps an enclosing list from turning the drag into a
        // vertical scroll.
        parent?.requestDisallowInterceptTouchEvent(true)
        swipeListener?.onSwipeStart(this)
    }
}
