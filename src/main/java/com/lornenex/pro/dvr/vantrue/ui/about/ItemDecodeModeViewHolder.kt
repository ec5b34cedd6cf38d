/*
 * Shows the soft or hard decode choice of one row, keeping exactly one of tvSoft and tvHard
 * selected.
 */
package com.lornenex.pro.dvr.vantrue.ui.about

import com.lornenex.pro.dvr.vantrue.base.BaseViewHolder
import com.lornenex.pro.dvr.vantrue.bean.AboutInfoBean
import com.lornenex.pro.dvr.vantrue.databinding.ItemAboutDecodeModeBinding

class ItemDecodeModeViewHolder(itemBinding: ItemAboutDecodeModeBinding) : BaseViewHolder<AboutInfoBean>(itemBinding.root) {
    private val decodeModeBinding: ItemAboutDecodeModeBinding = itemBinding
    override fun bind(data: AboutInfoBean) {
        // True selects tvSoft and false selects tvHard; a null or non-Boolean itemValue makes this
        // cast throw.
        val isSoft = data.itemValue as Boolean
        decodeModeBinding.tvSoft.isSelected = isSoft
        decodeModeBinding.tvHard.isSelected = !isSoft
    }
}
