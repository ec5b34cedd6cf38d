/*
 * Builds the rows of the about list from AboutInfoBean items. getItemViewType hands each bean's
 * own viewType to onCreateViewHolder, which picks a layout binding and a view holder class;
 * onBindViewHolder then passes the bean at the same position to that holder's bind. Each holder
 * casts itemValue to the type its layout expects, so a bean's viewType and its itemValue type must
 * agree. At construction, init passes the base adapter view ids taken from several row layouts.
 */
package com.lornenex.pro.dvr.vantrue.ui.about

import android.view.LayoutInflater
import android.view.ViewGroup
import com.sanjiang.vantruecam.R
import com.lornenex.pro.dvr.vantrue.base.BaseViewHolder
import com.lornenex.pro.dvr.vantrue.bean.AboutInfoBean
import com.lornenex.pro.dvr.vantrue.databinding.ItemAboutAppearanceBinding
import com.lornenex.pro.dvr.vantrue.databinding.ItemAboutContactUsContentBinding
import com.lornenex.pro.dvr.vantrue.databinding.ItemAboutCustomTitleBinding
import com.lornenex.pro.dvr.vantrue.databinding.ItemAboutDecodeModeBinding
import com.lornenex.pro.dvr.vantrue.databinding.ItemAboutOtaBinding
import com.lornenex.pro.dvr.vantrue.databinding.ItemAboutVersionBinding
import com.lordenor.lib.recyclerview.adapter.BaseRecyclerAdapter

class AboutInfoListAdapter : BaseRecyclerAdapter<AboutInfoBean, BaseViewHolder<AboutInfoBean>>() {
    init {
        // The ids come from different row types, for example tv_light and tv_dark from the
        // appearance layout and tv_about_content from the contact-us content layout, so one list
        // serves every row.
        addChildClickViewIds(
            R.id.tv_light,
            R.id.tv_dark,
            R.id.tv_soft,
            R.id.tv_hard,
            R.id.tvTitle,
            R.id.tv_about_content,
            R.id.ll_version_info_content,
            R.id.ll_ota_version_info_content
        )
    }

    override fun getItemViewType(position: Int): Int {
        // The type comes straight from the bean at this position. An index outside data throws.
        return data[position].viewType
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseViewHolder<AboutInfoBean> {
        val inflater = LayoutInflater.from(parent.context)
        // Example: a bean with viewType 5 lands in the 4, 5, 6 branch and gets an
        // ItemTitleViewHolder. A viewType of 9 or -1 matches no branch and falls through to the
        // contact-us content row.
        return when (viewType) {
            0 -> {
                val appVersion = ItemAboutVersionBinding.inflate(inflater, parent, false)
                ItemVersionInfoViewHolder(appVersion).apply { bindClickListeners(this, viewType) }
            }

            1 -> {
                val binding = ItemAboutOtaBinding.inflate(inflater, parent, false)
                ItemOTAVersionInfoViewHolder(binding).apply { bindClickListeners(this, viewType) }
            }

            2 -> {
                val binding = ItemAboutAppearanceBinding.inflate(inflater, parent, false)
                ItemAppearanceViewHolder(binding).apply { bindClickListeners(this, viewType) }
            }

            3 -> {
                val binding = ItemAboutDecodeModeBinding.inflate(inflater, parent, false)
                ItemDecodeModeViewHolder(binding).apply { bindClickListeners(this, viewType) }
            }

            4, 5, 6 -> {
                val binding = ItemAboutCustomTitleBinding.inflate(inflater, parent, false)
                ItemTitleViewHolder(binding).apply { bindClickListeners(this, viewType) }
            }

            else -> {
                val binding = ItemAboutContactUsContentBinding.inflate(inflater, parent, false)
                ItemContactUsContentViewHolder(binding).apply { bindClickListeners(this, viewType) }
            }
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder<AboutInfoBean>, position: Int) {
        // A recycled holder has its views overwritten with this position's bean, and each holder
        // class decides which bean fields it reads.
        holder.bind(data[position])
    }
}
