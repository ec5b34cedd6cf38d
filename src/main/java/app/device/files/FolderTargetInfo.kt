/*
 * Serializable, mutable folder target node: type, selection flag, title string resource, nested
 * children.
 */
package app.device.files

import com.sanjiang.vantruecam.R
import java.io.Serializable

data class FolderTargetInfo(
    var targetType: Int = 0,
    var isSelected: Boolean = true,
    var titleRes: Int = R.string.album_local,
    var childList: MutableList<FolderTargetInfo> = mutableListOf()
) : Serializable
