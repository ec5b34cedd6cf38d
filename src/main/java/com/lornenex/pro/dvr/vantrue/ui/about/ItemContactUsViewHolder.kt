/*
 * Holds the contact-us layout without filling it: bind writes nothing, so the row keeps the
 * layout's inflated content.
 */
package com.lornenex.pro.dvr.vantrue.ui.about

import com.lornenex.pro.dvr.vantrue.base.BaseViewHolder
import com.lornenex.pro.dvr.vantrue.bean.AboutInfoBean
import com.lornenex.pro.dvr.vantrue.databinding.ItemAboutContactUsBinding

class ItemContactUsViewHolder(itemBinding: ItemAboutContactUsBinding) : BaseViewHolder<AboutInfoBean>(itemBinding.root) {
    override fun bind(data: AboutInfoBean) {

    }
}
