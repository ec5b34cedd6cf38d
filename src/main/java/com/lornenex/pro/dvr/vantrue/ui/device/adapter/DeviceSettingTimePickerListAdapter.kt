/*
 * Feeds a list of numbers to time-picker rows, each shown as two digits.
 */
package com.lornenex.pro.dvr.vantrue.ui.device.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.lornenex.pro.dvr.vantrue.databinding.ItemTimePickerBinding
import com.lordenor.lib.recyclerview.adapter.BaseRecyclerAdapter

class DeviceSettingTimePickerListAdapter :
    BaseRecyclerAdapter<Int, DeviceSettingTimePickerViewHolder>() {
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): DeviceSettingTimePickerViewHolder {
        val baseViewHolder = DeviceSettingTimePickerViewHolder(
            ItemTimePickerBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )
        bindClickListeners(baseViewHolder, viewType)
        return baseViewHolder
    }

    override fun onBindViewHolder(holder: DeviceSettingTimePickerViewHolder, i: Int) {
        // %02d pads single digits, so 7 shows as "07" and 12 as "12"; the String overload of bind
        // then sets the text directly.
        holder.bind(String.format("%02d", data[i]))
    }
}
