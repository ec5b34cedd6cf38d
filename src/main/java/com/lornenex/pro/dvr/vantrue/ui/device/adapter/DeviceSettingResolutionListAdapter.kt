/*
 * Shows the resolution choices with one row layout, highlighting the row whose position matches
 * selectedValue. Each bind compares selectedValue with the item's position as a string. The
 * matching row's container is marked selected and shows its localized itemVal, and every other row
 * leaves the value blank.
 */
package com.lornenex.pro.dvr.vantrue.ui.device.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import app.devicesetting.localizeSettingValue
import app.base.constants.addClickScale
import com.sanjiang.vantruecam.R
import com.lornenex.pro.dvr.vantrue.base.BaseViewHolder
import com.lornenex.pro.dvr.vantrue.bean.MenuInfoBean
import com.lornenex.pro.dvr.vantrue.databinding.ItemSettingResolutionContentBinding
import com.lordenor.lib.recyclerview.adapter.BaseRecyclerAdapter

/**
 * 设备设置-子页面-适配器
 *
 */
class DeviceSettingResolutionListAdapter :
    BaseRecyclerAdapter<MenuInfoBean, DeviceSettingResolutionListAdapter.ResolutionContentViewHolder>() {
    /**
     * Changing this only affects rows bound afterwards; visible rows keep their old state until
     * the adapter rebinds them.
     */
    var selectedValue: String? = null

    init {
        addChildClickViewIds(
            R.id.fl_item_content
        )
    }

    override fun onBindViewHolder(holder: ResolutionContentViewHolder, i: Int) {
        holder.bind(data[i])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ResolutionContentViewHolder {
        val baseViewHolder = ResolutionContentViewHolder(
            ItemSettingResolutionContentBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
        bindClickListeners(baseViewHolder, viewType)
        return baseViewHolder
    }

    inner class ResolutionContentViewHolder(
        val binding: ItemSettingResolutionContentBinding
    ) : BaseViewHolder<MenuInfoBean>(binding.root) {
        init {
            // Added once when the holder is created, not in bind, so recycled holders do not add
            // it again.
            binding.flItemContent.addClickScale()
        }

        override fun bind(data: MenuInfoBean) {
            // For example, selectedValue "2" selects only the row whose position is 2; setting a
            // ViewGroup selected also selects its children, which lets the value's marquee scroll.
            binding.flItemContent.isSelected = selectedValue == data.position.toString()
            binding.tvItemTitle.text = data.itemName
            binding.tvItemValue.ellipsize = TextUtils.TruncateAt.MARQUEE
            binding.tvItemValue.text =
                if (selectedValue == data.position.toString()) data.itemVal?.localizeSettingValue(
                    binding.tvItemValue.context
                ) else ""
        }
    }
}
