/*
 * Hosts the onboarding pager, which uses GuidePagerAdapter and a slider indicator, and styles the
 * status bar for day or night mode. Pages can call goToNextPage to advance the pager by one.
 */
package com.lornenex.pro.dvr.vantrue.ui.welcome

import android.content.res.Configuration
import android.os.Bundle
import com.sanjiang.vantruecam.R
import com.lornenex.pro.dvr.vantrue.databinding.ActGuideBinding
import me.yokeyword.fragmentation.SupportActivity
import util.DisplayUtil
import com.gyf.immersionbar.ImmersionBar

class GuideAct : SupportActivity() {

    private lateinit var guideBinding: ActGuideBinding
    private lateinit var guidePagerAdapter: GuidePagerAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        guideBinding = ActGuideBinding.inflate(layoutInflater)
        setContentView(guideBinding.root)

        // Masking keeps only the night bits. UI_MODE_NIGHT_NO means day mode, which selects dark
        // status-bar text.
        val nightMode =
            resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
        val isDart: Boolean = nightMode == Configuration.UI_MODE_NIGHT_NO

        // Styles the status bar for the current day/night mode
        ImmersionBar.with(this).transparentStatusBar().statusBarDarkFont(isDart).init()
        guidePagerAdapter = GuidePagerAdapter(this)
        guideBinding.guideViewpager.adapter = guidePagerAdapter

        guideBinding.guideIndicator.apply {
            setIndicatorStyle(4)
            // The 4dp radius is converted to pixels, and the gap and widths come from dimension
            // resources.
            setSliderRadius(DisplayUtil.dpToPx(4f))
            setSlideMode(4)
            setSliderGap(resources.getDimensionPixelOffset(R.dimen.dp_6))
            setSliderWidth(resources.getDimension(R.dimen.dp_18), resources.getDimensionPixelOffset(R.dimen.dp_35))
            setOrientation(0)
        }
        // Binding happens after the styling, and from then on the indicator follows the pager's
        // page changes.
        guideBinding.guideIndicator.setupWithViewPager(guideBinding.guideViewpager)
    }

    fun goToNextPage() {
        // The pager keeps the index in range, so calling this on the last page leaves the pager
        // where it is.
        guideBinding.guideViewpager.setCurrentItem(guideBinding.guideViewpager.currentItem + 1)
    }
}
