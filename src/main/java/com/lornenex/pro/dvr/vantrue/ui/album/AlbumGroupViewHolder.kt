/*
 * Binds a group header row. The selector button is visible only while enableSelector is set, and
 * its selected state follows isSelected. The state is forced to false when selection is off, so a
 * reused view cannot keep an old check. Exceptions are printed and swallowed.
 */
package com.lornenex.pro.dvr.vantrue.ui.album

import android.view.View
import com.lornenex.app.lib.device.module.DeviceFileInfo
import com.lornenex.pro.dvr.vantrue.base.BaseViewHolder
import com.lornenex.pro.dvr.vantrue.databinding.ItemAlbumGroupBinding

class AlbumGroupViewHolder(val itemAlbumGroupBinding: ItemAlbumGroupBinding) :
    BaseViewHolder<DeviceFileInfo>(itemAlbumGroupBinding.root) {
    override fun bind(data: DeviceFileInfo) {
        try {
            itemAlbumGroupBinding.btnAlbumSelector.visibility =
                if (data.enableSelector) View.VISIBLE else View.INVISIBLE
            if (data.enableSelector) {
                itemAlbumGroupBinding.btnAlbumSelector.isSelected = data.isSelected
            } else {
                itemAlbumGroupBinding.btnAlbumSelector.isSelected = false
            }
            itemAlbumGroupBinding.tvAlbumTitle.text = data.groupName
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
