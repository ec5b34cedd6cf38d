/*
 * Hosts MileageInfoFrag in fl_content with the base activity's timer turned on.
 */
package com.lornenex.pro.dvr.vantrue.ui.mileage

import android.os.Bundle
import com.sanjiang.vantruecam.R
import com.lornenex.pro.dvr.vantrue.base.BaseTimerActivity

class MileageMangerAct : BaseTimerActivity() {
    override fun isTimerEnabled(): Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_content)
        // Adds the fragment only when none exists, so a recreated activity keeps the restored one
        // instead of stacking a second.
        if (findFragment(MileageInfoFrag::class.java) == null) {
            loadRootFragment(R.id.fl_content, MileageInfoFrag())
        }
    }
}
