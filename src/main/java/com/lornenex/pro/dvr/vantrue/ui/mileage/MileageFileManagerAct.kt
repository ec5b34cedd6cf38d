package com.lornenex.pro.dvr.vantrue.ui.mileage

import android.os.Bundle
import com.sanjiang.vantruecam.R
import com.lornenex.pro.dvr.vantrue.base.BaseTimerActivity

class MileageFileManagerAct : BaseTimerActivity() {
    override fun isTimerEnabled(): Boolean = true
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_content)
        // A fresh root fragment is loaded only on first creation; after a restore the
        // fragment manager brings back the existing one.
        if (savedInstanceState == null) {
            loadRootFragment(R.id.fl_content, MileageFileManagerInfoFrag())
        }
    }
}
