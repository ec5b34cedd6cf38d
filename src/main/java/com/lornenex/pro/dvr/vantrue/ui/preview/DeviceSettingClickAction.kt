/*
 * Clicks the fragment's album button and returns performClick's handled result.
 */
package com.lornenex.pro.dvr.vantrue.ui.preview

internal class DeviceSettingClickAction(
    private val frag: LivePreviewFrag
) {
    suspend operator fun invoke() = frag.liveBinding.albumButton.performClick()
}
