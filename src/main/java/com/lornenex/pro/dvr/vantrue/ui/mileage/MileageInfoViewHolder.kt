/*
 * Binds one mileage row's title and value. Rows whose position is 0 or 1, the editable begin and
 * end times, get the highlight colour on their value text.
 */
package com.lornenex.pro.dvr.vantrue.ui.mileage

import androidx.core.content.ContextCompat
import app.mileage.MileageContentInfo
import com.sanjiang.vantruecam.R
import com.lornenex.pro.dvr.vantrue.base.BaseViewHolder
import com.lornenex.pro.dvr.vantrue.databinding.ItemMileageContentBinding

class MileageInfoViewHolder(val binding: ItemMileageContentBinding) :
    BaseViewHolder<MileageContentInfo>(binding.root) {

    override fun bind(data: MileageContentInfo) {
        binding.tvItemTitle.text = data.itemName
        binding.tvItemValue.text = data.itemValue
        if (data.position <=1) {
            binding.tvItemValue.setTextColor(ContextCompat.getColor(binding.tvItemValue.context, R.color.text_add_device))
        }
    }
}
