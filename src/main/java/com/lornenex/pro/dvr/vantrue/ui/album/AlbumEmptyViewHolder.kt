/*
 * Shows the empty-album message: the SD-card wording when isRemote is true, the general wording
 * otherwise. Nothing from the bound entry is read.
 */
package com.lornenex.pro.dvr.vantrue.ui.album

import com.sanjiang.vantruecam.R
import com.lornenex.app.lib.device.module.DeviceFileInfo
import com.lornenex.pro.dvr.vantrue.base.BaseViewHolder
import com.lornenex.pro.dvr.vantrue.databinding.ItemAlbumEmptyBinding

class AlbumEmptyViewHolder(val isRemote: Boolean, val itemAlbumEmptyBinding: ItemAlbumEmptyBinding) :
    BaseViewHolder<DeviceFileInfo>(itemAlbumEmptyBinding.root) {
    override fun bind(data: DeviceFileInfo) {
       if (isRemote) {
           itemAlbumEmptyBinding.tvDescription.setText(R.string.album_no_files_description_sd_card)
       } else {
           itemAlbumEmptyBinding.tvDescription.setText(R.string.album_no_files_description)
       }
    }
}
