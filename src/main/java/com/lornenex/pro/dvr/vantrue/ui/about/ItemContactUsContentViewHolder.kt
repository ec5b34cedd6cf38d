/*
 * Fills one contact-us content row with an icon from the bean's itemIcon drawable resource id and
 * text from itemValue.
 */
package com.lornenex.pro.dvr.vantrue.ui.about

import com.lornenex.pro.dvr.vantrue.base.BaseViewHolder
import com.lornenex.pro.dvr.vantrue.bean.AboutInfoBean
import com.lornenex.pro.dvr.vantrue.databinding.ItemAboutContactUsContentBinding

class ItemContactUsContentViewHolder(itemBinding: ItemAboutContactUsContentBinding): BaseViewHolder<AboutInfoBean>(itemBinding.root) {
    private val contactUsContentBinding : ItemAboutContactUsContentBinding = itemBinding

    override fun bind(data: AboutInfoBean) {
        contactUsContentBinding.ivAboutLogo.setImageResource(data.itemIcon)
        // itemValue must be a String; null or any other type makes the cast throw.
        contactUsContentBinding.tvAboutContent.text = data.itemValue as String
    }
}
