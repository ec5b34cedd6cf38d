/*
 * Spins until the fragment's live video reports playing, then clicks the live menu button through
 * the click action; any exception ends the attempt silently.
 */
package com.lornenex.pro.dvr.vantrue.ui.preview

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

private class AlbumManagerLauncherCoroutine(
    private val frag: LivePreviewFrag
) {
    suspend operator fun invoke() {
        try {
            // wait until the live video is playing
            while (true) {
                if (frag.liveBinding.liveVideo.isPlaying()) {
                    break
                }
            }
            // The click runs on the main dispatcher because Android views must be touched on the
            // UI thread.
            withContext(Dispatchers.Main) {
                AlbumManagerClickAction(frag)()
            }
        } catch (throwable: Exception) {
            // ignored
        }
    }
}
