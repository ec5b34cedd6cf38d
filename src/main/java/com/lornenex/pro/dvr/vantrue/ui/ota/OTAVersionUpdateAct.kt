/*
 * Hosts the OTA version update screen. It sets a content container and adds OTAVersionUpdateFrag
 * as the root only if none is present, so a recreated activity doesn't add a second copy.
 */
package com.lornenex.pro.dvr.vantrue.ui.ota

import android.os.Bundle

import com.sanjiang.vantruecam.R
import com.lornenex.pro.dvr.vantrue.base.BaseSupportAct

class OTAVersionUpdateAct : BaseSupportAct() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_content)
        if (findFragment(OTAVersionUpdateFrag::class.java) == null) {
            loadRootFragment(R.id.fl_content, OTAVersionUpdateFrag())
        }
    }
}
