/*
 * Shows one saved device as a swipeable row and reports deletes. bind sizes the picture and its
 * cover from the bean, loads the picture through the shared Glide builder, and stores the bean as
 * a tag on tvDeviceName. The delete button later reads that tag back. Opening the swipe menu tints
 * the row and hides the cover; closing it undoes both.
 */
package com.lornenex.pro.dvr.vantrue.ui.device.adapter

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.View
import androidx.core.content.ContextCompat
import com.bumptech.glide.RequestBuilder
import com.sanjiang.vantruecam.R
import com.lornenex.pro.dvr.vantrue.base.BaseViewHolder
import com.lornenex.pro.dvr.vantrue.bean.DeviceInfoBean
import com.lornenex.pro.dvr.vantrue.databinding.ItemDeviceInfoBinding
import com.lornenex.pro.dvr.vantrue.widget.swipe.SwipeMenuLayout
import listener.DeviceDelListener
import swipe.SwipeListener

class DeviceInfoViewHolder(
    val binding: ItemDeviceInfoBinding,
    private val imageLoader: RequestBuilder<Drawable>,
    private val delListener: DeviceDelListener?,
) :
    BaseViewHolder<DeviceInfoBean>(binding.root) {

    init {
        binding.swipeLayout.setSwipeListener(object : SwipeListener {
            override fun onSwipeStart(swipeMenuLayout: SwipeMenuLayout?) {
            }

            override fun onSwipeEnd(swipeMenuLayout: SwipeMenuLayout?) {
            }

            override fun onMenuOpen(swipeMenuLayout: SwipeMenuLayout) {
                binding.smContentView.setBackgroundColor(
                    ContextCompat.getColor(
                        swipeMenuLayout.context,
                        R.color.del_device_swipe
                    )
                )
                binding.ivDeviceImgCover.visibility = View.GONE
            }

            override fun onMenuClose(swipeMenuLayout: SwipeMenuLayout?) {
                binding.smContentView.setBackgroundColor(Color.TRANSPARENT)
                binding.ivDeviceImgCover.visibility = View.VISIBLE
            }
        })
        binding.ibDel.setOnClickListener {
            binding.swipeLayout.close()
            // The tag is only set in bind, so the click needs a bound row; if the tag is missing,
            // this cast throws.
            val bean = binding.tvDeviceName.tag as DeviceInfoBean
            // With no delete listener, the row just closes.
            delListener?.onDelete(bean)
        }
    }

    override fun bind(data: DeviceInfoBean) {
        val layoutParams = binding.ivDeviceImg.layoutParams
        layoutParams.width = data.width
        layoutParams.height = data.height
        binding.ivDeviceImg.layoutParams = layoutParams
        imageLoader.load(data.imgRes).into(binding.ivDeviceImg)
        binding.tvDeviceName.tag = data
        // The same LayoutParams object is given to the cover, so the cover takes the image's width
        // and height.
        binding.ivDeviceImgCover.layoutParams = layoutParams
        binding.tvDeviceName.text = data.ssid
    }
}
