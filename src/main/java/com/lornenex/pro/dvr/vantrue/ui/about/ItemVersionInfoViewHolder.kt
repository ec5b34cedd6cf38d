/*
 * Fills a version row in one of three modes chosen by otherParameters, setting the version text,
 * the title, and which of the ivUpdate and ivNewTag markers shows.
 */
package com.lornenex.pro.dvr.vantrue.ui.about

import android.view.View
import com.sanjiang.vantruecam.R
import com.lornenex.pro.dvr.vantrue.base.BaseViewHolder
import com.lornenex.pro.dvr.vantrue.bean.AboutInfoBean
import com.lornenex.pro.dvr.vantrue.databinding.ItemAboutVersionBinding

class ItemVersionInfoViewHolder(itemBinding: ItemAboutVersionBinding) : BaseViewHolder<AboutInfoBean>(itemBinding.root) {
    private val versionBinding : ItemAboutVersionBinding = itemBinding

    override fun bind(data: AboutInfoBean) {
        // On null, the version text comes from itemValue and ivUpdate is shown. tvItemTitle is not
        // written, so a recycled holder keeps its earlier title.
        if (data.otherParameters == null){
            versionBinding.ivUpdate.visibility = View.VISIBLE
            versionBinding.ivNewTag.visibility = View.GONE
            versionBinding.tvAboutVersion.text = data.itemValue as String
        }else if (data.otherParameters == "ota"){
            versionBinding.tvItemTitle.text = data.itemName
            if (data.itemValue == null){
                versionBinding.ivUpdate.visibility = View.VISIBLE
                versionBinding.ivNewTag.visibility = View.GONE
            }else{
                versionBinding.ivUpdate.visibility = View.INVISIBLE
                versionBinding.ivNewTag.visibility = View.VISIBLE
            }
        }else{
            // For any other value, the title comes from a fixed string resource and ivNewTag is
            // shown; itemValue must be a String here.
            versionBinding.tvAboutVersion.text = data.itemValue as String
            versionBinding.tvItemTitle.setText(R.string.app_version_title)
            versionBinding.ivUpdate.visibility = View.INVISIBLE
            versionBinding.ivNewTag.visibility = View.VISIBLE
        }
    }
}
