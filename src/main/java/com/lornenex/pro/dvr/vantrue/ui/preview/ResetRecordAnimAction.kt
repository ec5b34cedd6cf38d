/*
 * Makes both record icons and both texts, fullscreen and normal, fully transparent, whatever the
 * orientation.
 */
package com.lornenex.pro.dvr.vantrue.ui.preview

private class ResetRecordAnimAction(
    private val frag: LivePreviewFrag
) {
    suspend operator fun invoke() {
        frag.liveBinding.ivRecordStateFull.alpha = 0f
        frag.liveBinding.tvRecordStateFull.alpha = 0f
        frag.liveBinding.ivRecordState.alpha = 0f
        frag.liveBinding.tvRecordState.alpha = 0f
    }
}
