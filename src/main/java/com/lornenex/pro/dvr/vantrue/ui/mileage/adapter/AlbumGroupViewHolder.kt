/*
 * Binds a group header: its title and a selector button. INVISIBLE keeps the button's space when
 * selection is off. Selection is forced false in that case, so a recycled view keeps no old state.
 * Exceptions are printed and swallowed.
 */
package com.lornenex.pro.dvr.vantrue.ui.mileage.adapter

import android.view.View
import com.lornenex.app.lib.device.module.DeviceFileInfo
import com.lornenex.pro.dvr.vantrue.base.BaseViewHolder
import com.lornenex.pro.dvr.vantrue.databinding.ItemAlbumGroupBinding

class AlbumGroupViewHolder(private val binding: ItemAlbumGroupBinding) :
    BaseViewHolder<DeviceFileInfo>(binding.root) {

    override fun bind(data: DeviceFileInfo) {
        try {
            binding.btnAlbumSelector.visibility =
                if (data.enableSelector) View.VISIBLE else View.INVISIBLE
            if (data.enableSelector) {
                binding.btnAlbumSelector.isSelected = data.isSelected
            } else {
                binding.btnAlbumSelector.isSelected = false
            }
            binding.tvAlbumTitle.text = data.groupName
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }
}
