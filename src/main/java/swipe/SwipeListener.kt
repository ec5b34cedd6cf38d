/*
 * Callback interface for swipe-menu rows; only onMenuOpen is guaranteed a non-null layout, and the
 * other three accept null.
 */
package swipe

import com.lornenex.pro.dvr.vantrue.widget.swipe.SwipeMenuLayout

/**
 * Told when a row's swipe starts and ends and when its menu opens or closes.
 */
interface SwipeListener {
    fun onSwipeStart(swipeMenuLayout: SwipeMenuLayout?)

    fun onSwipeEnd(swipeMenuLayout: SwipeMenuLayout?)

    fun onMenuOpen(swipeMenuLayout: SwipeMenuLayout)

    fun onMenuClose(swipeMenuLayout: SwipeMenuLayout?)
}
