/*
 * Binds a MapInfo into the map-name row: its itemName becomes the text, and its isSelected flag
 * becomes the view's selected state, which state-list resources can style.
 */
package com.lornenex.pro.dvr.vantrue.ui.preview

import app.device.share.MapInfo
import com.lornenex.pro.dvr.vantrue.base.BaseViewHolder
import com.lornenex.pro.dvr.vantrue.databinding.ItemMapNameBinding

/**
 * One map choice in the map list; the chosen map is shown selected.
 */
class MapInfoViewHolder(private val binding: ItemMapNameBinding) : BaseViewHolder<MapInfo>(binding.root) {
    override fun bind(data: MapInfo) {
        binding.tvMapName.text = data.itemName
        binding.tvMapName.isSelected = data.isSelected
    }
}
