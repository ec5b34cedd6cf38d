/*
 * Lists device system information as title and value pairs, using one layout for every row. Unlike
 * the settings adapters, it registers no child-click ids and does not call bindClickListeners when
 * creating holders.
 */
package com.lornenex.pro.dvr.vantrue.ui.device.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import app.device.menu3.DeviceSystemInfo
import com.lornenex.pro.dvr.vantrue.base.BaseViewHolder
import com.lornenex.pro.dvr.vantrue.databinding.ItemDeviceSettingSystemInfoBinding
import com.lordenor.lib.recyclerview.adapter.BaseRecyclerAdapter

class DeviceSettingSystemInfoListAdapter :
    BaseRecyclerAdapter<DeviceSystemInfo, DeviceSettingSystemInfoListAdapter.ContentViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContentViewHolder {
        return ContentViewHolder(
            ItemDeviceSettingSystemInfoBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: ContentViewHolder, i: Int) {
        holder.bind(data[i])
    }

    inner class ContentViewHolder(
        val binding: ItemDeviceSettingSystemInfoBinding
    ) : BaseViewHolder<DeviceSystemInfo>(binding.root) {
        override fun bind(data: DeviceSystemInfo) {
            // Exceptions from setting the texts are dropped, and any text not yet set keeps what
            // the recycled row showed before.
            try {
                binding.tvItemTitle.text = data.itemName
                binding.tvItemValue.text = data.itemValue
            } catch (_: Exception) {
            }
        }
    }
}
