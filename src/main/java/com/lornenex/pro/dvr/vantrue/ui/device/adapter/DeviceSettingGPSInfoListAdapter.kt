/*
 * Shows the GPS settings list, building one of four row layouts from each MenuInfoBean's itemType.
 * getItemViewType hands that type to onCreateViewHolder, which inflates the matching binding, and
 * onBindViewHolder then passes the item at the same index to the holder's bind. Switch and
 * selector rows read their on state from itemKey, and content rows show only a title. Every other
 * type draws a chart from a comma-separated itemVal.
 */
package com.lornenex.pro.dvr.vantrue.ui.device.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.sanjiang.vantruecam.R
import com.lornenex.pro.dvr.vantrue.base.BaseViewHolder
import com.lornenex.pro.dvr.vantrue.bean.MenuInfoBean
import com.lornenex.pro.dvr.vantrue.databinding.ItemSettingChildSwitchBinding
import com.lornenex.pro.dvr.vantrue.databinding.ItemSettingChildToChildContentBinding
import com.lornenex.pro.dvr.vantrue.databinding.ItemSettingGpsInfoBinding
import com.lornenex.pro.dvr.vantrue.databinding.ItemSettingSpeedUnitSelectorBinding
import com.lordenor.lib.recyclerview.adapter.BaseRecyclerAdapter

class DeviceSettingGPSInfoListAdapter :
    BaseRecyclerAdapter<MenuInfoBean, BaseViewHolder<MenuInfoBean>>() {

    init {
        // Registers the row and content container ids as child-click targets for the base adapter.
        addChildClickViewIds(
            R.id.setting_item,
            R.id.fl_item_content
        )
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): BaseViewHolder<MenuInfoBean> {
        val inflater = LayoutInflater.from(parent.context)
        val holder: BaseViewHolder<MenuInfoBean>

        // 2: switch, 3: plain content, 4: selector, others: GPS chart
        when (viewType) {
            2 -> {
                holder = SwitchViewHolder(
                    ItemSettingChildSwitchBinding.inflate(inflater, parent, false)
                )
                // Only the switch and selector holders go through bindClickListeners; content and
                // chart rows skip that call.
                bindClickListeners(holder, viewType)
            }

            4 -> {
                holder = SelectorViewHolder(
                    ItemSettingSpeedUnitSelectorBinding.inflate(inflater, parent, false)
                )
                bindClickListeners(holder, viewType)
            }

            3 -> {
                holder = ContentViewHolder(
                    ItemSettingChildToChildContentBinding.inflate(inflater, parent, false)
                )
            }

            else -> {
                holder = NormalViewHolder(
                    ItemSettingGpsInfoBinding.inflate(inflater, parent, false)
                )
            }
        }

        return holder
    }

    override fun getItemViewType(position: Int): Int {
        // The returned itemType picks the branch in onCreateViewHolder, so a new type must be
        // added there too or it falls through to the chart row.
        return data[position].itemType
    }

    override fun onBindViewHolder(holder: BaseViewHolder<MenuInfoBean>, i: Int) {
        holder.bind(data[i])
    }

    inner class SwitchViewHolder(
        val binding: ItemSettingChildSwitchBinding
    ) : BaseViewHolder<MenuInfoBean>(binding.root) {
        override fun bind(data: MenuInfoBean) {
            try {
                // A TextView marquee only scrolls while the view is selected, so this is set
                // together with the MARQUEE ellipsize.
                binding.tvItemTitle.isSelected = true
                binding.tvItemTitle.ellipsize = TextUtils.TruncateAt.MARQUEE
                binding.tvItemTitle.text = data.itemName
                // Any itemKey other than "1", null included, shows the switch as off.
                binding.ivSwitch.isSelected = data.itemKey == "1"
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    inner class ContentViewHolder(
        val binding: ItemSettingChildToChildContentBinding
    ) : BaseViewHolder<MenuInfoBean>(binding.root) {
        override fun bind(data: MenuInfoBean) {
            // INVISIBLE hides the value and arrow while keeping their space in the layout.
            binding.tvItemValue.visibility = View.INVISIBLE
            binding.arrowRight.visibility = View.INVISIBLE
            binding.tvItemTitle.isSelected = true
            binding.tvItemTitle.ellipsize = TextUtils.TruncateAt.MARQUEE
            binding.tvItemTitle.text = data.itemName
        }
    }

    inner class SelectorViewHolder(
        val binding: ItemSettingSpeedUnitSelectorBinding
    ) : BaseViewHolder<MenuInfoBean>(binding.root) {
        override fun bind(data: MenuInfoBean) {
            binding.tvNameSmall.text = data.itemName
            binding.ivParkingMode.isSelected = data.itemKey == "1"
        }
    }

    inner class NormalViewHolder(
        val binding: ItemSettingGpsInfoBinding
    ) :
        BaseViewHolder<MenuInfoBean>(binding.root) {
        override fun bind(data: MenuInfoBean) {
            try {
                // Spaces are removed before splitting, so an itemVal of "12, 34,56" gives ["12",
                // "34", "56"]; if the assignment throws, the error is dropped and the chart keeps
                // the list it already held.
                binding.chartView.dataList = data.itemVal.replace(" ", "").split(",").toMutableList()
            } catch (_: Exception) {
            }
        }
    }
}
