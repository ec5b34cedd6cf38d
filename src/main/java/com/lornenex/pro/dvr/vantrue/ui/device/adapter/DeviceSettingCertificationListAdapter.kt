/*
 * Shows a list of certification logos, one image per Int in the data, each loaded by Glide into
 * its row's ImageView.
 */
package com.lornenex.pro.dvr.vantrue.ui.device.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.lornenex.pro.dvr.vantrue.base.BaseViewHolder
import com.lornenex.pro.dvr.vantrue.databinding.ItemDeviceSettingCertificationBinding
import com.lornenex.pro.dvr.vantrue.ui.device.DeviceSettingCertificationFrag
import com.lordenor.lib.recyclerview.adapter.BaseRecyclerAdapter

class DeviceSettingCertificationListAdapter(
    private val frag: DeviceSettingCertificationFrag,
) : BaseRecyclerAdapter<Int, DeviceSettingCertificationListAdapter.ContentViewHolder>() {

    /**
     * Built on first use, which is the first bind, so the fragment only has to be usable by Glide
     * at that point; after that, every row shares this one builder.
     */
    private val imageLoader by lazy {
        Glide.with(frag).asDrawable().centerCrop()
    }

    override fun onBindViewHolder(
        holder: ContentViewHolder,
        i: Int,
    ) {
        holder.bind(getData()[i])
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): ContentViewHolder {
        val binding =
            ItemDeviceSettingCertificationBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ContentViewHolder(binding)
    }

    inner class ContentViewHolder(
        private val binding: ItemDeviceSettingCertificationBinding,
    ) : BaseViewHolder<Int>(binding.root) {

        override fun bind(data: Int) {
            // Glide treats an Int model as a drawable resource id, so each item in the data must
            // be one.
            imageLoader.load(data).into(binding.ivCertificationLogo)
        }
    }
}
