/*
 * Contract for a ViewPager page-change listener whose IndicatorOptions can be set up and replaced.
 */
package com.lornenex.pro.dvr.vantrue.widget.indicator.base

import androidx.viewpager.widget.ViewPager
import option.IndicatorOptions

interface IIndicator : ViewPager.OnPageChangeListener {

    /**
     * 初始化IndicatorOptions
     */
    fun init()

    fun setIndicatorOptions(options: IndicatorOptions)

}
