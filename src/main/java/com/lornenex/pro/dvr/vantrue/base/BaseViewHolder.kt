/*
 * Base holder for RecyclerView rows, where subclasses fill their view from one item of type T in
 * bind.
 */
package com.lornenex.pro.dvr.vantrue.base

import android.view.View

import androidx.recyclerview.widget.RecyclerView

abstract class BaseViewHolder<T>(itemView: View) : RecyclerView.ViewHolder(itemView) {
    abstract fun bind(data: T)
}
