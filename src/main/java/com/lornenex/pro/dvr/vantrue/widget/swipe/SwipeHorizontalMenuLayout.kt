/*
 * Sets the right-side layout for the swipe row: the content fills the visible width, the menu sits
 * just past it, and scrolls run from 0 to the menu's width.
 */
package com.lornenex.pro.dvr.vantrue.widget.swipe

import android.content.Context
import android.util.AttributeSet

/**
 * A row with its menu on the right: the content fills the row and the menu lies past its right
 * edge, shown by a swipe to the left.
 */
class SwipeHorizontalMenuLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : SwipeMenuLayout(context, attrs, defStyle) {

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        // Children are placed in this view's own coordinates, so the left and top offsets are not
        // added.
        val width = right - left
        contentView?.let { it.layout(0, 0, width, it.measuredHeight) }
        menuView?.let { it.layout(width, 0, width + it.measuredWidth, it.measuredHeight) }
    }

    override fun openScroll(): Int = menuView?.measuredWidth ?: 0

    override fun clampScroll(x: Int): Int = x.coerceIn(0, openScroll())
}
