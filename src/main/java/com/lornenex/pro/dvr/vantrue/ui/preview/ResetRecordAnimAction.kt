package com.lornenex.pro.dvr.vantrue.ui.preview

private class ResetRecordAnimAction(
    private val frag: LivePreviewFrag
) {
    /**
     * Sets all four to 0, so the next toggle shows the image again.
     */
    suspend operator fun invoke() {
        frag.liveBinding.recordStateFullImage.alpha = 0f
        frag.liveBinding.recordStateFullText.alpha = 0f
        frag.liveBinding.recordStateImage.alpha = 0f
        frag.liveBinding.recordStateText.alpha = 0f
    }
}
