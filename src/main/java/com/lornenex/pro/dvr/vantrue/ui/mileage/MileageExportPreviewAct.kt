/*
 * Hosts ExportPreviewFrag in fl_content with the base activity's timer turned on.
 */
package com.lornenex.pro.dvr.vantrue.ui.mileage

import android.os.Bundle
import com.sanjiang.vantruecam.R
import com.lornenex.pro.dvr.vantrue.base.BaseTimerActivity

class MileageExportPreviewAct : BaseTimerActivity() {
    override fun isTimerEnabled(): Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_content)
        // The check keeps a second fragment from being added when the fragment manager has already
        // restored one.
        if (findFragment(ExportPreviewFrag::class.java) == null) {
            loadRootFragment(R.id.fl_content, ExportPreviewFrag())
        }
    }
}
