package com.lornenex.pro.dvr.vantrue.ui.preview

import com.lornenex.pro.dvr.vantrue.ui.album.AlbumListFrag
import autotest.AutoTestHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

private class DeviceSettingLauncherCoroutine(private val frag: LivePreviewFrag) {
    suspend operator fun invoke() {
        try {
            // only continue when the album list takes part in the automatic test
            if (!AutoTestHelper.states.containsKey(AlbumListFrag::class.java)) return
            // wait until the live video is playing
            while (true) {
                if (frag.liveBinding.liveVideo.isPlaying()) {
                    break
                }
            }
            // After playback starts, waits two seconds before clicking.
            delay(2000L)
        } catch (throwable: Exception) {
            // A failure before the click ends the call without clicking.
            return
        }
        try {
            withContext(Dispatchers.Main) {
                DeviceSettingClickAction(frag)()
            }
        } catch (throwable: Exception) {
            // ignored
        }
    }
}
