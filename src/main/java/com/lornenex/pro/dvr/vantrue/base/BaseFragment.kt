/*
 * Keeps the status bar transparent and matches its font colour to night mode. The mode is read in
 * onCreate and checked again each time the fragment becomes visible, and the bar is redrawn only
 * if the mode changed.
 */
package com.lornenex.pro.dvr.vantrue.base

import android.content.res.Configuration
import android.os.Bundle

import me.yokeyword.fragmentation.SupportFragment

import com.gyf.immersionbar.ImmersionBar

abstract class BaseFragment : SupportFragment() {

    var uiMode = Configuration.UI_MODE_NIGHT_NO

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initStatusBarMode()
    }

    override fun onSupportVisible() {
        super.onSupportVisible()
        // Masking keeps only the night bits, so changes in other uiMode bits never count as a mode
        // change.
        val uiMode = resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
        if (uiMode != this.uiMode) {
            this.uiMode = uiMode
            updateStatusBarMode(uiMode == Configuration.UI_MODE_NIGHT_NO)
        }
    }

    /**
     * A lightMode of true asks for a dark font, which suits the light background of day mode.
     */
    fun updateStatusBarMode(lightMode: Boolean) {
        ImmersionBar.with(this)
            .transparentStatusBar()
            .statusBarDarkFont(lightMode)
            .init()
    }

    fun initStatusBarMode() {
        this.uiMode = resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
        updateStatusBarMode(this.uiMode == Configuration.UI_MODE_NIGHT_NO)
    }
}
