/*
 * Fills the empty-album row. The bound file is ignored; the message depends only on isRemote,
 * fixed at construction, and picks the SD-card wording for remote albums.
 */
package com.lornenex.pro.dvr.vantrue.ui.mileage.adapter

import com.sanjiang.vantruecam.R
import com.lornenex.app.lib.device.module.DeviceFileInfo
import com.lornenex.pro.dvr.vantrue.base.BaseViewHolder
import com.lornenex.pro.dvr.vantrue.databinding.ItemAlbumEmptyBinding

class AlbumEmptyViewHolder(
    private val isRemote: Boolean,
    private val binding: ItemAlbumEmptyBinding,
) : BaseViewHolder<DeviceFileInfo>(binding.root) {

    override fun bind(data: DeviceFileInfo) {
        if (isRemote) {
            binding.tvDescription.setText(R.string.album_no_files_description_sd_card)
        } else {
            binding.tvDescription.setText(R.string.album_no_files_description)
        }
    }
}
