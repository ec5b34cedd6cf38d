/*
 * Keeps a wheel's selection in step with its scroll. After attach, a snap helper pulls the nearest
 * entry to the middle, and an idle scroll listener records that entry and reports it when it
 * changes. Every layout and scroll step then rescales the children by their distance from the
 * middle. scrollToInitialPosition seeds the selection and pads the list so the first and last
 * entries can also reach the middle; smooth scrolls are blocked until that jump runs.
 */
package com.lornenex.pro.dvr.vantrue.widget.wheel

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import picker.TimePickerScrollListener
import kotlin.math.abs
import kotlin.math.min

/**
 * Layout manager of one time-picker wheel: a linear list whose entries snap to the middle; the
 * entry resting in the middle is the selected one (told to [OnItemSelectedListener] when a turn
 * ends). With scaling on, entries shrink and fade with their distance from the middle.
 */
class TimePickerLayoutManager(orientation: Int) : LinearLayoutManager(null, orientation, false) {

    fun interface OnItemSelectedListener {
        fun onItemSelected(recyclerView: RecyclerView, view: View?, position: Int)
    }

    private val snapHelper = LinearSnapHelper()
    private var scaleEnabled = false
    private var scrollListener: TimePickerScrollListener? = null
    private var itemSelectedListener: OnItemSelectedListener? = null
    /**
     * Seeded by scrollToInitialPosition and updated on idle; a report is sent only when the
     * snapped entry differs from it.
     */
    private var selected = 0
    /**
     * True between scrollToInitialPosition and the run of its posted jump.
     */
    private var jumping = false

    private val idleListener = object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            if (newState != RecyclerView.SCROLL_STATE_IDLE) return
            val view = snapHelper.findSnapView(this@TimePickerLayoutManager) ?: return
            val position = getPosition(view)
            if (position != selected) {
                selected = position
                itemSelectedListener?.onItemSelected(recyclerView, view, position)
            }
        }
    }

    fun setScaleEnabled(enabled: Boolean) {
        scaleEnabled = enabled
    }

    fun setScrollListener(listener: TimePickerScrollListener) {
        scrollListener = listener
    }

    fun setOnItemSelectedListener(listener: OnItemSelectedListener) {
        itemSelectedListener = listener
    }

    /** Position of the entry in the middle of the wheel. */
    fun selectedPosition(): Int = selected

    /** Puts [position] in the middle at once, without a turn (first fill of the wheel). */
    fun scrollToInitialPosition(recyclerView: RecyclerView, position: Int) {
        selected = position
        jumping = true
        // Posted so the wheel and its first entry have been measured before their sizes are read.
        recyclerView.post {
            val itemSize = getChildAt(0)?.let { if (orientation == VERTICAL) it.height else it.width } ?: 0
            val size = if (orientation == VERTICAL) height else width
            // room before the first and after the last entry, so that every entry can rest in the middle
            val gap = (size - itemSize) / 2
            // Example: a 500 px tall wheel with 100 px entries gets 200 px of padding at top and
            // bottom; with no entry laid out yet, the item size counts as 0.
            if (orientation == VERTICAL) recyclerView.setPadding(0, gap, 0, gap) else recyclerView.setPadding(gap, 0, gap, 0)
            // Entries are then drawn inside the padding instead of being cut off at it.
            recyclerView.clipToPadding = false
            // With the padding in place, offset 0 puts the entry's top at the padding edge, which
            // centres it.
            scrollToPositionWithOffset(position, 0)
            jumping = false
        }
    }

    /** A turn asked for while the first jump waits would carry the wheel off it, so it is left out. */
    override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State, position: Int) {
        if (!jumping) super.smoothScrollToPosition(recyclerView, state, position)
    }

    override fun onAttachedToWindow(view: RecyclerView) {
        super.onAttachedToWindow(view)
        // SnapHelper.attachToRecyclerView throws when the list already has a fling listener, so
        // any earlier one is cleared first.
        view.onFlingListener = null
        snapHelper.attachToRecyclerView(view)
        view.addOnScrollListener(idleListener)
        // The external scroll listener is added only here, so setScrollListener must be called
        // before the wheel is attached.
        scrollListener?.let { view.addOnScrollListener(it) }
    }

    override fun onDetachedFromWindow(view: RecyclerView, recycler: RecyclerView.Recycler) {
        view.removeOnScrollListener(idleListener)
        scrollListener?.let { view.removeOnScrollListener(it) }
        super.onDetachedFromWindow(view, recycler)
    }

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        super.onLayoutChildren(recycler, state)
        scaleChildren()
    }

    override fun scrollVerticallyBy(dy: Int, recycler: RecyclerView.Recycler, state: RecyclerView.State): Int {
        val scrolled = super.scrollVerticallyBy(dy, recycler, state)
        scaleChildren()
        return scrolled
    }

    override fun scrollHorizontallyBy(dx: Int, recycler: RecyclerView.Recycler, state: RecyclerView.State): Int {
        val scrolled = super.scrollHorizontallyBy(dx, recycler, state)
        scaleChildren()
        return scrolled
    }

    private fun scaleChildren() {
        if (!scaleEnabled) return
        val vertical = orientation == VERTICAL
        val middle = (if (vertical) height else width) / 2f
        if (middle <= 0f) return
        for (i in 0 until childCount) {
            val child = getChildAt(i) ?: continue
            val childMiddle = if (vertical) (getDecoratedTop(child) + getDecoratedBottom(child)) / 2f
            else (getDecoratedLeft(child) + getDecoratedRight(child)) / 2f
            // Example: a wheel 400 px tall has its middle at 200; an entry centred at 300 gets
            // fraction 0.5, scale 0.85 and alpha 0.7, and from 200 px away onward it stays at
            // scale 0.7 and alpha 0.4.
            val fraction = min(1f, abs(middle - childMiddle) / middle)
            val scale = 1f - 0.3f * fraction
            child.scaleX = scale
            child.scaleY = scale
            child.alpha = 1f - 0.6f * fraction
        }
    }
}
