/*
 * Adapts ScanResultInfo items into the same device-row layout that the device chooser uses. There
 * is one view type. Taps on ll_parent are registered in init and wired to each new holder. The
 * inner holder loads each result's icon through the outer fragment and sets its name.
 */
package com.lornenex.pro.dvr.vantrue.ui.connect

import android.view.LayoutInflater
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.sanjiang.vantruecam.R
import com.lornenex.pro.dvr.vantrue.base.BaseViewHolder
import com.lornenex.pro.dvr.vantrue.databinding.ItemDeviceChooseInfoBinding
import com.lornenex.pro.dvr.vantrue.mvp.connect.model.ScanResultInfo
import com.lordenor.lib.recyclerview.adapter.BaseRecyclerAdapter
import me.yokeyword.fragmentation.SupportFragment

class ScanListAdapter(private val fragment: SupportFragment) :
    BaseRecyclerAdapter<ScanResultInfo, ScanListAdapter.ItemContentViewHolder>() {

    init {
        addChildClickViewIds(R.id.ll_parent)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemContentViewHolder {
        val from = LayoutInflater.from(parent.context)
        val itemViewBinding = ItemDeviceChooseInfoBinding.inflate(from, parent, false)
        ItemContentViewHolder(itemViewBinding).apply {
            // The return inside apply leaves onCreateViewHolder directly, handing back the holder
            // after its click listeners are attached.
            bindClickListeners(this, viewType)
            return this
        }
    }

    override fun onBindViewHolder(holder: ItemContentViewHolder, position: Int) {
        holder.bind(data[position])
    }

    /**
     * An inner class, so bind can reach the outer adapter's fragment for Glide.
     */
    inner class ItemContentViewHolder(
        private val binding: ItemDeviceChooseInfoBinding
    ) : BaseViewHolder<ScanResultInfo>(binding.root) {
        override fun bind(data: ScanResultInfo) {
            try {
                //set image
                binding.ivDeviceImg.run {
                    val layoutParams = layoutParams
                    layoutParams.width = data.width
                    layoutParams.height = data.height
                    // Each bind resets the size from the item, so a recycled row never keeps a
                    // previous result's dimensions.
                    this.layoutParams = layoutParams
                    Glide.with(fragment).load(data.iconRes).into(this)
                }

                //set name
                binding.tvDeviceName.text = data.deviceName
            } catch (e: Exception) {
                // A failure here leaves the row partly bound, for example with an old name, and is
                // only printed.
                e.printStackTrace()
            }
        }
    }

}
