package com.lornenex.pro.dvr.vantrue.ui.mileage

import android.os.Bundle
import com.sanjiang.vantruecam.R
import com.lornenex.pro.dvr.vantrue.base.BaseTimerActivity

class MileageFileManagerAct : BaseTimerActivity() {
    override fun isTimerEnabled(): Boolean = true
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_content)
        // Unlike the preview activity there is no existing-fragment check, so each onCreate loads
        // a fresh root fragment.
        loadRootFragment(R.id.fl_content, MileageFileManagerInfoFrag())
    }
}
