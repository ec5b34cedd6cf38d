/*
 * Shows an OTA row's title from itemName and switches between two markers according to whether
 * itemValue is null.
 */
package com.lornenex.pro.dvr.vantrue.ui.about

import android.view.View
import com.lornenex.pro.dvr.vantrue.base.BaseViewHolder
import com.lornenex.pro.dvr.vantrue.bean.AboutInfoBean
import com.lornenex.pro.dvr.vantrue.databinding.ItemAboutOtaBinding

class ItemOTAVersionInfoViewHolder(itemBinding: ItemAboutOtaBinding): BaseViewHolder<AboutInfoBean>(itemBinding.root) {
    private val otaBinding: ItemAboutOtaBinding = itemBinding

    override fun bind(data: AboutInfoBean) {
        otaBinding.tvItemTitle.text = data.itemName
        // Only nullness counts, never the value itself. Null shows ivUpdate and removes ivNewTag;
        // any non-null value hides ivUpdate while keeping its space and shows ivNewTag.
        if (data.itemValue == null){
            otaBinding.ivUpdate.visibility = View.VISIBLE
            otaBinding.ivNewTag.visibility = View.GONE
        }else{
            otaBinding.ivUpdate.visibility = View.INVISIBLE
            otaBinding.ivNewTag.visibility = View.VISIBLE
        }
    }
}
