/*
 * Activity that shows ImageListPreviewFrag in fl_content and keeps its session timer running only
 * while a camera photo is previewed.
 */
package com.lornenex.pro.dvr.vantrue.ui.preview

import android.os.Bundle
import com.sanjiang.vantruecam.R
import com.lornenex.pro.dvr.vantrue.base.BaseTimerActivity

/**
 * Hosts the photo preview; the album opens it for a photo with the player's extras (media_info,
 * is_remote).
 */
class ImageListPreviewAct : BaseTimerActivity() {
    override fun isTimerEnabled(): Boolean = intent.getBooleanExtra("is_remote", false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_content)
        // After the activity is recreated, the restored fragment is found here, so a second copy
        // is never stacked on it.
        if (findFragment(ImageListPreviewFrag::class.java) == null) {
            loadRootFragment(R.id.fl_content, ImageListPreviewFrag())
        }
    }
}
