/*
 * Shows a list of option rows for one device setting and highlights the row whose index equals a
 * stored selected value. The owner sets that value with setSelectedValue, and each
 * ChildItemViewHolder reads it through its inner-class reference when bound, so a row's look
 * reflects the value held at bind time. Each row fills both a small and a large label with the
 * localized option id, then shows one and hides the other according to that selection.
 */
package com.lornenex.pro.dvr.vantrue.ui.device.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.base.constants.addClickScale
import app.devicesetting.DeviceSettingValueLocalizer
import com.sanjiang.vantruecam.R
import com.lornenex.app.lib.device.module.WiFiMenuInfo
import com.lornenex.pro.dvr.vantrue.base.BaseViewHolder
import com.lornenex.pro.dvr.vantrue.databinding.ItemSettingChildContentBinding
import com.lordenor.lib.recyclerview.adapter.BaseRecyclerAdapter

internal class DeviceSettingChildListAdapter :
    BaseRecyclerAdapter<WiFiMenuInfo.ItemBean.MenuListBean.OptionBean, DeviceSettingChildListAdapter.ChildItemViewHolder>() {

    /**
     * 选中状态标识
     */
    private var selectedValue: String? = null

    inner class ChildItemViewHolder(item: ItemSettingChildContentBinding) :
        BaseViewHolder<WiFiMenuInfo.ItemBean.MenuListBean.OptionBean>(item.root) {

        val binding: ItemSettingChildContentBinding = item

        init {
            item.root.addClickScale()
        }

        override fun bind(data: WiFiMenuInfo.ItemBean.MenuListBean.OptionBean) {
            // For example, with selectedValue "2", the option whose index is "2" gets the selected
            // state and the large label, and every other row gets the small one.
            val isSelected = selectedValue == data.index
            binding.flItemStateContent.isSelected = isSelected
            // 如果选中，则显示大的西面，否则显示小的下面
            binding.tvNameSmall.text = DeviceSettingValueLocalizer.localizeSettingValue(data.id, binding.tvNameSmall.context)
            binding.tvNameLarge.text = DeviceSettingValueLocalizer.localizeSettingValue(data.id, binding.tvNameLarge.context)
            if (binding.flItemStateContent.isSelected) {
                binding.tvNameLarge.visibility = View.VISIBLE
                binding.tvNameSmall.visibility = View.INVISIBLE
            } else {
                binding.tvNameSmall.visibility = View.VISIBLE
                binding.tvNameLarge.visibility = View.INVISIBLE
            }
        }
    }

    /**
     * Only stores the value; rows already on screen change only when they are bound again.
     */
    fun setSelectedValue(selectedValue: String?) {
        this.selectedValue = selectedValue
    }

    init {
        addChildClickViewIds(R.id.fl_item_content)
    }

    override fun onBindViewHolder(holder: ChildItemViewHolder, position: Int) {
        holder.bind(data[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChildItemViewHolder {
        val root = ItemSettingChildContentBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ChildItemViewHolder(root).apply {
            bindClickListeners(this, viewType)
        }
    }
}
