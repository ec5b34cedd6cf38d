/*
 * Adds file-change news to a click listener, so one object takes both kinds of callback.
 */
package listener

import android.view.View
import com.lornenex.app.lib.device.module.DeviceFileInfo

/**
 * Told by the player when it moves to another file, and of clicks on its file buttons.
 */
interface VideoPlayChangeListener : View.OnClickListener {
    fun onVideoChange(info: DeviceFileInfo)
}
