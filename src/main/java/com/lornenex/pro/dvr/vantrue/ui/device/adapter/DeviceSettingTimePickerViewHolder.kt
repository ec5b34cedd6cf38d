package com.lornenex.pro.dvr.vantrue.ui.device.adapter

import com.lornenex.pro.dvr.vantrue.base.BaseViewHolder
import com.lornenex.pro.dvr.vantrue.databinding.ItemTimePickerBinding

/**
 * Holds one picker entry; the text arrives already formatted by the adapter.
 */
class DeviceSettingTimePickerViewHolder(
    val binding: ItemTimePickerBinding
) : BaseViewHolder<Int>(binding.root) {
    /** The adapter's own form: the number padded to two digits. */
    override fun bind(data: Int) = bind(String.format("%02d", data))

    fun bind(data: String) {
        binding.timeContent.text = data
    }
}
