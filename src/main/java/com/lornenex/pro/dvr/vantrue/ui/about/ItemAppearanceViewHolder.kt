/*
 * Shows the light or dark choice of one appearance row, keeping exactly one of tvLight and tvDark
 * selected.
 */
package com.lornenex.pro.dvr.vantrue.ui.about

import com.lornenex.pro.dvr.vantrue.base.BaseViewHolder
import com.lornenex.pro.dvr.vantrue.bean.AboutInfoBean
import com.lornenex.pro.dvr.vantrue.databinding.ItemAboutAppearanceBinding

class ItemAppearanceViewHolder(itemBinding: ItemAboutAppearanceBinding) : BaseViewHolder<AboutInfoBean>(itemBinding.root) {
    private val appearanceBinding: ItemAboutAppearanceBinding = itemBinding

    override fun bind(data: AboutInfoBean) {
        // True selects tvLight and false selects tvDark; a null or non-Boolean itemValue makes
        // this cast throw.
        val isLight = data.itemValue as Boolean
        appearanceBinding.tvLight.isSelected = isLight
        appearanceBinding.tvDark.isSelected = !isLight
    }
}
