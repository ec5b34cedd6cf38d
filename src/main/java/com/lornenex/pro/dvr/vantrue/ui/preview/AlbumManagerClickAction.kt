/*
 * Performs a click on the preview fragment's live menu button.
 */
package com.lornenex.pro.dvr.vantrue.ui.preview

internal class AlbumManagerClickAction(
    private val frag: LivePreviewFrag
) {
    suspend operator fun invoke() = frag.liveBinding.liveMenuButton.performClick()
}
