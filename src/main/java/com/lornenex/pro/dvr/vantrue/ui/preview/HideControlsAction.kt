/*
 * Hides the fullscreen control overlay and the cross-view full button by setting both to GONE.
 */
package com.lornenex.pro.dvr.vantrue.ui.preview

import android.view.View

private class HideControlsAction(
    private val frag: LivePreviewFrag
) {
    suspend operator fun invoke() {
        // When the fullscreen binding is null, only the button is hidden.
        frag.fullscreenControlBinding?.root?.visibility = View.GONE
        frag.liveBinding.crossViewFullButton.visibility = View.GONE
    }
}
