/*
 * Sets a section header's text from itemValue; the adapter uses this holder for view types 4, 5
 * and 6.
 */
package com.lornenex.pro.dvr.vantrue.ui.about

import com.lornenex.pro.dvr.vantrue.base.BaseViewHolder
import com.lornenex.pro.dvr.vantrue.bean.AboutInfoBean
import com.lornenex.pro.dvr.vantrue.databinding.ItemAboutCustomTitleBinding

class ItemTitleViewHolder(itemBinding: ItemAboutCustomTitleBinding) : BaseViewHolder<AboutInfoBean>(itemBinding.root) {
    private val titleBinding: ItemAboutCustomTitleBinding = itemBinding
    override fun bind(data: AboutInfoBean) {
        // itemValue must be a non-null String, or the cast throws.
        titleBinding.tvTitle.text = data.itemValue as String
    }
}
