/*
 * Lists setting rows that each show a scrolling title and the current value passed through
 * DeviceSettingValueLocalizer. Holders are built in onCreateViewHolder and given the base
 * adapter's click handling, then filled from the adapter's data in onBindViewHolder. When
 * NetworkManager reports an S2 device, the row whose cmd equals "2132" gets a fixed, smaller text
 * size for both its title and its value.
 */
package com.lornenex.pro.dvr.vantrue.ui.device.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import app.base.constants.addClickScale
import app.devicesetting.DeviceSettingValueLocalizer
import com.sanjiang.vantruecam.R
import com.lornenex.pro.dvr.vantrue.base.BaseViewHolder
import com.lornenex.pro.dvr.vantrue.bean.MenuInfoBean
import com.lornenex.pro.dvr.vantrue.databinding.ItemSettingChildToChildContentBinding
import com.lordenor.lib.recyclerview.adapter.BaseRecyclerAdapter
import app.network.NetworkManager
import util.DisplayUtil as ScreenUtils

internal class DeviceSettingChildToChildListAdapter :
    BaseRecyclerAdapter<MenuInfoBean, DeviceSettingChildToChildListAdapter.ChildViewHolder>() {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ChildViewHolder {
        val binding = ItemSettingChildToChildContentBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ChildViewHolder(binding).apply {
            bindClickListeners(this, viewType)
        }
    }

    init {
        addChildClickViewIds(R.id.setting_item)
    }

    override fun onBindViewHolder(holder: ChildViewHolder, position: Int) {
        holder.bind(data[position])
    }

    inner class ChildViewHolder(item: ItemSettingChildToChildContentBinding) :
        BaseViewHolder<MenuInfoBean>(item.root) {

        val binding: ItemSettingChildToChildContentBinding = item

        init {
            // Added once per holder at creation, not on each bind.
            binding.rootView.addClickScale()
        }


        override fun bind(data: MenuInfoBean) {

            binding.tvItemTitle.isSelected = true
            binding.tvItemTitle.ellipsize = TextUtils.TruncateAt.MARQUEE
            binding.tvItemTitle.text = data.itemName
            // A null itemVal skips localization and sets null text, which a TextView shows as
            // empty.
            binding.tvItemValue.text = data.itemVal?.let {
                DeviceSettingValueLocalizer.localizeSettingValue(it, binding.tvItemValue.context)
            }
            // todo 如果是S2设备，那么需要特殊处理
            if (NetworkManager.getInstance().isS2Device()) {
                if (data.cmd.equals("2132")) {
                    // 设置特殊处理字体大小
                    binding.tvItemTitle.textSize = ScreenUtils.pxToSp(
                        binding.tvItemValue.context,
                        ScreenUtils.dpToPx(binding.tvItemValue.context, 13f)
                    ).toFloat()
                    binding.tvItemValue.textSize = ScreenUtils.pxToSp(
                        binding.tvItemValue.context,
                        ScreenUtils.dpToPx(binding.tvItemValue.context, 13f)
                    ).toFloat()
                }
            }
        }
    }
}
