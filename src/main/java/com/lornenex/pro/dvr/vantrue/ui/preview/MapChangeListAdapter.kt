/*
 * A RecyclerView adapter over MapInfo items that inflates one map-name row per holder and wires
 * its listeners when the holder is created. Each bind hands the MapInfo at that position to the
 * holder.
 */
package com.lornenex.pro.dvr.vantrue.ui.preview

import android.view.LayoutInflater
import android.view.ViewGroup
import app.device.share.MapInfo
import com.lornenex.pro.dvr.vantrue.databinding.ItemMapNameBinding
import com.lordenor.lib.recyclerview.adapter.BaseRecyclerAdapter

class MapChangeListAdapter :
    BaseRecyclerAdapter<MapInfo, MapInfoViewHolder>() {
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): MapInfoViewHolder {
        val vh = MapInfoViewHolder(
            ItemMapNameBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
        )
        // This runs once per created holder, not on every bind, so recycled rows are not wired
        // again.
        bindClickListeners(vh, viewType)
        return vh
    }

    override fun onBindViewHolder(
        holder: MapInfoViewHolder,
        position: Int,
    ) {
        // This indexes the base adapter's data list directly, so the position must be within its
        // bounds.
        holder.bind(getData()[position])
    }
}
