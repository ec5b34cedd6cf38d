/*
 * Lists the battery setting. Position 0 is a header row with the battery-voltage title, and every
 * later position is a selectable option. The header shows its bean's id as a plain value. Option
 * rows show the id as localized by DeviceSettingValueLocalizer, and mark themselves selected when
 * their index equals the value passed to setSelectedIndex.
 */
package com.lornenex.pro.dvr.vantrue.ui.device.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.sanjiang.vantruecam.R
import com.lornenex.app.lib.device.module.WiFiMenuInfo
import com.lornenex.pro.dvr.vantrue.base.BaseViewHolder
import com.lornenex.pro.dvr.vantrue.databinding.ItemSettingChildToChildContentBinding
import com.lornenex.pro.dvr.vantrue.databinding.ItemSettingSpeedUnitSelectorBinding
import com.lordenor.lib.recyclerview.adapter.BaseRecyclerAdapter
import app.devicesetting.DeviceSettingValueLocalizer

class DeviceSettingBatteryAdapter :
    BaseRecyclerAdapter<WiFiMenuInfo.ItemBean.MenuListBean.OptionBean, BaseViewHolder<WiFiMenuInfo.ItemBean.MenuListBean.OptionBean>>() {
    /**
     * Compared with each option's index, not its id; a null value matches only options whose index
     * is also null.
     */
    private var selectedId: String? = null

    init {
        addChildClickViewIds(R.id.setting_item, R.id.fl_item_content)
    }

    override fun onBindViewHolder(
        holder: BaseViewHolder<WiFiMenuInfo.ItemBean.MenuListBean.OptionBean>,
        i: Int,
    ) {
        holder.bind(getData()[i])
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): BaseViewHolder<WiFiMenuInfo.ItemBean.MenuListBean.OptionBean> {
        var baseViewHolder: BaseViewHolder<WiFiMenuInfo.ItemBean.MenuListBean.OptionBean>
        val layoutInflater = LayoutInflater.from(parent.context)
        if (viewType == 0) {
            baseViewHolder = NormalViewHolder(ItemSettingChildToChildContentBinding.inflate(layoutInflater, parent, false))
        } else {
            val binding = ItemSettingSpeedUnitSelectorBinding.inflate(layoutInflater, parent, false)
            baseViewHolder = SelectorViewHolder(binding)
            // Only option rows get the adapter's click handling; the header row does not.
            bindClickListeners(baseViewHolder, viewType)
        }
        return baseViewHolder
    }

    /**
     * Only stores the value; rows already on screen keep their old selection until they are bound
     * again.
     */
    fun setSelectedIndex(index: String?) {
        selectedId = index
    }

    override fun getItemViewType(position: Int): Int {
        // The type depends on position alone, so the first bean in the data always shows as the
        // header, whatever it holds.
        return if (position == 0) 0 else 1
    }

    inner class NormalViewHolder(private val binding: ItemSettingChildToChildContentBinding) :
        BaseViewHolder<WiFiMenuInfo.ItemBean.MenuListBean.OptionBean>(binding.root) {
        override fun bind(data: WiFiMenuInfo.ItemBean.MenuListBean.OptionBean) {
            binding.tvItemValue.visibility = View.VISIBLE
            binding.arrowRight.visibility = View.INVISIBLE
            binding.tvItemTitle.isSelected = true
            binding.tvItemTitle.ellipsize = TextUtils.TruncateAt.MARQUEE
            binding.tvItemTitle.text = binding.tvItemTitle.context.getString(R.string.setting_battery_voltage)
            binding.tvItemValue.text = data.id
        }
    }


    inner class SelectorViewHolder(
        private val binding: ItemSettingSpeedUnitSelectorBinding,
    ) : BaseViewHolder<WiFiMenuInfo.ItemBean.MenuListBean.OptionBean>(binding.root) {

        override fun bind(data: WiFiMenuInfo.ItemBean.MenuListBean.OptionBean) {
            binding.tvNameSmall.text = data.id?.let { DeviceSettingValueLocalizer.localizeSettingValue(it, binding.tvNameSmall.context) }
            // For example, a selectedId of "2" selects the row whose index is "2" and clears every
            // other row as that row binds.
            binding.ivParkingMode.isSelected = selectedId == data.index
        }
    }
}
