/*
 * Square cell: onMeasure passes the width spec for both sides, so the measured height always
 * equals the measured width.
 */
package com.lornenex.pro.dvr.vantrue.widget

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * A ConstraintLayout cell that is always as tall as it is wide, for the album grid thumbnails.
 */
class ConstraintLayoutSquareView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The width spec is used for both sides, so the grid column width sets the height.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec)
    }
}
