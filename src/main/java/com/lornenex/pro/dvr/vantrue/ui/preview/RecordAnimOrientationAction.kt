/*
 * Performs one blink step of the record indicator. In landscape it flips the fullscreen icon's
 * alpha, otherwise the normal icon's alpha, and makes the matching text visible if it is fully
 * transparent.
 */
package com.lornenex.pro.dvr.vantrue.ui.preview

import android.content.res.Configuration

private class RecordAnimOrientationAction(
    private val frag: LivePreviewFrag
) {
    suspend operator fun invoke() {
        val orientation = frag.resources.configuration.orientation
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Any alpha other than exactly 1 becomes 1, so 0 gives 1, 0.5 gives 1 and 1 gives 0.
            frag.liveBinding.ivRecordStateFull.alpha =
                if (frag.liveBinding.ivRecordStateFull.alpha == 1.0f) 0.0f else 1.0f
            // The text is only raised to full opacity, never toggled, so it stays visible while
            // the icon blinks.
            if (frag.liveBinding.tvRecordStateFull.alpha == 0f) {
                frag.liveBinding.tvRecordStateFull.alpha = 1.0f
            }
        } else {
            frag.liveBinding.ivRecordState.alpha =
                if (frag.liveBinding.ivRecordState.alpha == 1.0f) 0.0f else 1.0f
            if (frag.liveBinding.tvRecordState.alpha == 0f) {
                frag.liveBinding.tvRecordState.alpha = 1.0f
            }
        }
    }
}
