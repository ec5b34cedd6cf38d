/*
 * Recycler adapter for trim-bar frames held as nullable bitmaps, each drawn in a cell of fixed
 * size.
 */
package com.lornenex.pro.dvr.vantrue.ui.preview

import android.content.Context
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.ViewGroup
import com.lornenex.pro.dvr.vantrue.base.BaseViewHolder
import com.lornenex.pro.dvr.vantrue.databinding.ItemVideoTrimThumbnailBinding
import com.lordenor.lib.recyclerview.adapter.BaseRecyclerAdapter

/**
 * The frames of the trim bar, each cell width x height.
 */
class ThumbnailListAdapter(private val context: Context, private val width: Int, private val height: Int) :
    BaseRecyclerAdapter<Bitmap?, ThumbnailListAdapter.ThumbnailViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ThumbnailViewHolder {
        val binding = ItemVideoTrimThumbnailBinding.inflate(LayoutInflater.from(context), parent, false)
        // Fixed params replace the layout's own size, so every cell is exactly width by height
        // pixels whatever the XML says.
        binding.root.layoutParams = ViewGroup.LayoutParams(width, height)
        return ThumbnailViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ThumbnailViewHolder, position: Int) {
        holder.bind(getData()[position])
    }

    class ThumbnailViewHolder(private val binding: ItemVideoTrimThumbnailBinding) : BaseViewHolder<Bitmap?>(binding.root) {
        override fun bind(data: Bitmap?) {
            // A null bitmap clears the cell, so a frame not yet made, or one recycled from another
            // position, is shown empty.
            binding.thumbnail.setImageBitmap(data)
        }
    }
}
