/*
 * Backs the device list with two kinds of row, chosen by each bean's itemType. Type 0 shows a
 * saved device through DeviceInfoViewHolder; any other type shows the add-device entry through
 * DeviceConnectViewHolder. The adapter builds one Glide request builder from the fragment and
 * shares it with every device row. It gives its animation listener to the connect row and keeps
 * that row so resetConnectView can undo the animation. Removing the last device adds a new bean,
 * so the list does not end up empty.
 */
package com.lornenex.pro.dvr.vantrue.ui.device.adapter

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.ViewGroup
import app.device.AnimationEndListener
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.lornenex.pro.dvr.vantrue.base.BaseViewHolder
import com.lornenex.pro.dvr.vantrue.bean.DeviceInfoBean
import com.lornenex.pro.dvr.vantrue.databinding.ItemDeviceAddConnectBinding
import com.lornenex.pro.dvr.vantrue.databinding.ItemDeviceInfoBinding
import com.lordenor.lib.recyclerview.adapter.BaseRecyclerAdapter
import listener.DeviceDelListener
import me.yokeyword.fragmentation.SupportFragment

class DeviceListAdapter(frag: SupportFragment, private val callback: AnimationEndListener) : BaseRecyclerAdapter<DeviceInfoBean, BaseViewHolder<DeviceInfoBean>>() {

    private val imageLoader: RequestBuilder<Drawable>

    /**
     * Only the most recently created connect holder is kept; if more than one is created,
     * resetConnectView reaches just the last one.
     */
    private var connectViewHolder: DeviceConnectViewHolder? = null

    /**
     * This value is read when a device row is created, so it must be set before the rows are made;
     * rows that already exist keep the value they were given.
     */
    var delListener: DeviceDelListener? = null

    init {
        imageLoader = Glide.with(frag).asDrawable().centerCrop()
    }

    override fun onBindViewHolder(
        holder: BaseViewHolder<DeviceInfoBean>,
        i: Int,
    ) {
        holder.bind(getData()[i])
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): BaseViewHolder<DeviceInfoBean> {
        var viewHolder: BaseViewHolder<DeviceInfoBean>
        if (viewType == 0) {
            val binding = ItemDeviceInfoBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false,
            )
            viewHolder = DeviceInfoViewHolder(binding, imageLoader, delListener)
            bindClickListeners(viewHolder, viewType)
        } else {
            val binding = ItemDeviceAddConnectBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false,
            )
            val holder = DeviceConnectViewHolder(binding)
            holder.setAnimationEndListener(callback)
            connectViewHolder = holder
            viewHolder = holder
            bindClickListeners(viewHolder, viewType)
        }
        return viewHolder!!
    }

    override fun removeItem(data: DeviceInfoBean) {
        super.removeItem(data)
        // an empty list falls back to the add-device entry
        if (getData().isEmpty()) {
            addItem(DeviceInfoBean(null, null, null, -1L, -1, 0, 0, 1))
        }
    }

    override fun getItemViewType(position: Int): Int {
        return getData()[position].itemType
    }

    fun resetConnectView() {
        connectViewHolder?.scheduleReset()
    }
}
