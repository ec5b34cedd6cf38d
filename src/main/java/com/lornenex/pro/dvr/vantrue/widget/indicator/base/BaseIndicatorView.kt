/*
 * Turns a ViewPager2's page events into updates of one shared IndicatorOptions object, which
 * subclasses read when drawing. setupWithViewPager hooks the pager's callback and seeds the page
 * count and position. The three callbacks then write currentPosition and slideProgress: normal
 * mode on selection, the other modes while scrolling, and the idle state snaps both to the pager's
 * current item. The style setters only store values, so init() must be called afterwards for the
 * new size and look to show.
 */
package com.lornenex.pro.dvr.vantrue.widget.indicator.base

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import option.IndicatorOptions

/**
 * Page indicator that follows a pager: it keeps the options (look, page count, current page and
 * slide progress) that a subclass draws from, and redraws on every page change.
 */
open class BaseIndicatorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr), IIndicator {

    /**
     * Protected so subclasses draw from it; setIndicatorOptions replaces it whole and does not
     * redraw.
     */
    protected var mIndicatorOptions: IndicatorOptions = IndicatorOptions()

    private var viewPager2: ViewPager2? = null

    /**
     * Kept as one instance so it can be unregistered later; it forwards each event to the
     * overridable methods below.
     */
    private val pageCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            this@BaseIndicatorView.onPageScrolled(position, positionOffset, positionOffsetPixels)
        }

        override fun onPageSelected(position: Int) {
            this@BaseIndicatorView.onPageSelected(position)
        }

        override fun onPageScrollStateChanged(state: Int) {
            this@BaseIndicatorView.onPageScrollStateChanged(state)
        }
    }

    /** Follows the pager's pages from now on; the page count is read from its adapter. */
    fun setupWithViewPager(viewPager: ViewPager2) {
        // Unhooking from the previous pager and then from the new one keeps a second call from
        // registering twice, which would deliver each event twice.
        viewPager2?.unregisterOnPageChangeCallback(pageCallback)
        viewPager2 = viewPager
        viewPager.unregisterOnPageChangeCallback(pageCallback)
        viewPager.registerOnPageChangeCallback(pageCallback)
        // The count is read only here: an empty or missing adapter gives 0, and later adapter
        // changes need another call.
        mIndicatorOptions.pageSize = viewPager.adapter?.itemCount ?: 0
        mIndicatorOptions.currentPosition = viewPager.currentItem
        mIndicatorOptions.slideProgress = 0f
        init()
    }

    fun setIndicatorStyle(indicatorStyle: Int) {
        mIndicatorOptions.indicatorStyle = indicatorStyle
    }

    fun setSlideMode(slideMode: Int) {
        mIndicatorOptions.slideMode = slideMode
    }

    fun setSliderRadius(sliderRadius: Int) {
        mIndicatorOptions.sliderRadius = sliderRadius.toFloat()
    }

    fun setSliderGap(sliderGap: Int) {
        mIndicatorOptions.sliderGap = sliderGap.toFloat()
    }

    /** Widths of an unchecked and of the checked slider, in pixels. */
    fun setSliderWidth(normalSliderWidth: Float, checkedSliderWidth: Int) {
        mIndicatorOptions.normalSliderWidth = normalSliderWidth
        mIndicatorOptions.checkedSliderWidth = checkedSliderWidth.toFloat()
    }

    /** Applies changed options: new size, new drawing. */
    override fun init() {
        requestLayout()
        invalidate()
    }

    override fun setIndicatorOptions(options: IndicatorOptions) {
        mIndicatorOptions = options
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        // Only the animated modes follow the finger; normal mode jumps on selection.
        if (mIndicatorOptions.slideMode != IndicatorOptions.MODE_NORMAL && mIndicatorOptions.pageSize > 1) {
            // Example: halfway from page 2 to page 3 this stores position 2 and progress 0.5,
            // which the drawing reads as a blend between the two.
            mIndicatorOptions.currentPosition = position
            mIndicatorOptions.slideProgress = positionOffset
            invalidate()
        }
    }

    override fun onPageSelected(position: Int) {
        if (mIndicatorOptions.slideMode == IndicatorOptions.MODE_NORMAL) {
            mIndicatorOptions.currentPosition = position
            mIndicatorOptions.slideProgress = 0f
            invalidate()
        }
    }

    override fun onPageScrollStateChanged(state: Int) {
        if (state == ViewPager2.SCROLL_STATE_IDLE) {
            // Settle on the selected page so no half-way state is left drawn.
            viewPager2?.let {
                mIndicatorOptions.currentPosition = it.currentItem
                mIndicatorOptions.slideProgress = 0f
                invalidate()
            }
        }
    }
}
