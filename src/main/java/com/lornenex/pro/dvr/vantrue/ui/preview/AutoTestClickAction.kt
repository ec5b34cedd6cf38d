/*
 * Clicks the live menu button of the given preview fragment.
 */
package com.lornenex.pro.dvr.vantrue.ui.preview

private class AutoTestClickAction(
    private val frag: LivePreviewFrag
) {
    suspend operator fun invoke() = frag.liveBinding.liveMenuButton.performClick()
}
