/*
 * Shows a device's files in a RecyclerView as group rows (viewType 1), content rows (viewType 2)
 * and a single placeholder row (any other type, created as 3) whenever nothing else is left.
 * Content rows share one Glide thumbnail request. Every removal path ends in removeItemAt or a
 * full clear, and both refill an emptied list with the placeholder. removeItemAt also drops a row
 * left alone in its group. removeList looks up rows on an IO coroutine but changes the list and
 * notifies only on the main thread. Rows fade in the first time they appear below the furthest row
 * already animated.
 */
package com.lornenex.pro.dvr.vantrue.ui.mileage.adapter

import android.graphics.drawable.Drawable
import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.animation.FadeInAnimation
import app.device.files.FolderCallback
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.sanjiang.vantruecam.R
import com.lornenex.app.lib.device.module.DeviceFileInfo
import com.lornenex.pro.dvr.vantrue.base.BaseViewHolder
import com.lornenex.pro.dvr.vantrue.databinding.ItemAlbumEmptyBinding
import com.lornenex.pro.dvr.vantrue.databinding.ItemAlbumGroupBinding
import com.lornenex.pro.dvr.vantrue.databinding.ItemMileageExportContentBinding
import com.lordenor.lib.recyclerview.adapter.BaseRecyclerAdapter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import me.yokeyword.fragmentation.SupportFragment
import java.util.ArrayList
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

class MileageExportListAdapter(frag: SupportFragment):
	BaseRecyclerAdapter<DeviceFileInfo, BaseViewHolder<DeviceFileInfo>>() {

	/**
	 * Built once from the fragment and shared by every content holder, so each holder reuses the
	 * same placeholder, error image and centerCrop settings.
	 */
	private val thumbRequest: RequestBuilder<Drawable>
	/**
	 * Number of rows still sharing the last removed row's groupName, as counted by removeItemAt;
	 * replaceItems widens its refresh range by this amount, and bulk reloads reset it to 0.
	 */
	var groupNum = 0
	private var lastAnimatedPosition = -1
	/**
	 * Reentrant, because removeItemAt calls itself while holding it when a group or the whole list
	 * collapses.
	 */
	private val lock = ReentrantLock()

	init {
		//点击事件
		addChildClickViewIds(R.id.btn_album_selector, R.id.iv_album_thumbnail, R.id.iv_select_state)
		//是否需要动画
		lastAnimatedPosition = -1
		thumbRequest = Glide.with(frag).asDrawable().placeholder(R.drawable.shape_place_holder)
			.error(R.drawable.shape_place_holder).centerCrop()
	}

	override fun getItemViewType(position: Int): Int {
		// A -1 position maps to type 0, which onCreateViewHolder treats like the placeholder.
		return if (position == -1) 0 else data[position].viewType
	}

	override fun onBindViewHolder(holder: BaseViewHolder<DeviceFileInfo>, position: Int) {
		val bean = data[position]
		holder.bind(bean)
	}

	/**
	 * The payload's contents are never read; both branches rebind the whole item, so the "no
	 * anime" payload from replaceItems only routes updates here.
	 */
	override fun onBindViewHolder(holder: BaseViewHolder<DeviceFileInfo>, position: Int, payloads: MutableList<Any>) {
		if (payloads.isEmpty()) {
			onBindViewHolder(holder, position)
		} else {
			val bean = data[position]
			holder.bind(bean)
		}
	}


	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<DeviceFileInfo> {
		val layoutInflater = LayoutInflater.from(parent.context)
		val holder: BaseViewHolder<DeviceFileInfo> = when (viewType) {
			1 -> {
				val groupBinding = ItemAlbumGroupBinding.inflate(layoutInflater, parent, false)
				AlbumGroupViewHolder(groupBinding)
			}
			2 -> {
				val contentBinding = ItemMileageExportContentBinding.inflate(layoutInflater, parent, false)
				ExportContentViewHolder(contentBinding, thumbRequest)
			}
			else -> {
				val emptyBinding = ItemAlbumEmptyBinding.inflate(layoutInflater, parent, false)
				AlbumEmptyViewHolder(false, emptyBinding)
			}
		}
		// only group and content items take clicks
		if (viewType == 1 || viewType == 2) {
			bindClickListeners(holder, viewType)
		}
		return holder
	}

	override fun onViewAttachedToWindow(holder: BaseViewHolder<DeviceFileInfo>) {
		super.onViewAttachedToWindow(holder)
		// Group and placeholder rows appear without animation; content rows and type 0 fade in.
		if (isHeaderType(holder.itemViewType)) {
			return
		}
		playEnterAnimation(holder)
	}

	/**
	 * Items are matched with indexOf, so equals decides which row is removed.
	 */
	override fun removeItem(data: DeviceFileInfo) {
		val index = this.data.indexOf(data)
		if(index == -1) {
			// If the item is not found and only one row remains, that row is removed, leaving the
			// placeholder.
			if(this.data.size == 1) {
				removeItemAt(0)
				return
			}
			try {
				// forEachIndexed is inline, so this return leaves removeItem after the first row
				// with the same groupName is removed, before shifted indexes are visited.
				this.data.forEachIndexed { i, one ->
					if(one.groupName == data.groupName) {
						removeItemAt(i)
						return
					}
				}
			}catch (e:Exception) {
				e.printStackTrace()
			}
		} else {
			removeItemAt(index)
		}
	}

	/**
	 * Empties the caller's delList when done, then reports through the callback on the main
	 * thread.
	 */
	fun removeList(delList: MutableList<DeviceFileInfo>, mFileDelCallback: FolderCallback) {
		groupNum = 0
		CoroutineScope(Dispatchers.IO).launch(Dispatchers.IO) {
			val itemCount = data.size
			// Deleting as many rows as the list holds counts as deleting everything, so the list
			// is cleared in one step and the placeholder inserted.
			if(delList.size == itemCount) withContext(Dispatchers.Main) {
				data.clear()
				notifyItemRangeRemoved(0, itemCount)
				val emptyAlbum = DeviceFileInfo()
				emptyAlbum.viewType = 3
				data.add(emptyAlbum)
				notifyItemRangeInserted(0, data.size)
			} else {
				for (item in delList) {
					// Each index is looked up again after earlier removals, because every removal
					// shifts the rows below it.
					val index = this@MileageExportListAdapter.data.indexOf(item)
					if (index >= 0) {
						withContext(Dispatchers.Main) {
							removeItemAt(index)
						}
					} else {
						Log.e("AlbumListAdapter", "removeList: not found index")
					}
				}
			}
			delList.clear()
			withContext(Dispatchers.Main) {
				mFileDelCallback.onLoadingChanged(true)
			}
		}
	}


	override fun setNewData(collection: Collection<DeviceFileInfo>?) {
		groupNum = 0
		// != compares with equals, so a collection with the same contents as the current list also
		// takes the copying branch.
		if (collection != this.data) {
			val itemCount = data.size
			this.data.clear()
			notifyItemRangeRemoved(0, itemCount)
			if (collection != null && collection.isNotEmpty()) {
				this.data.addAll(collection)
			}
		} else{
			// the collection is the adapter's own list, so copy it before clearing
			val temp = ArrayList<DeviceFileInfo>(collection.orEmpty())
			val itemCount = data.size
			this.data.clear()
			notifyItemRangeRemoved(0, itemCount)
			if (temp.isNotEmpty()) {
				this.data.addAll(temp)
			}
		}
		// An empty or null collection still leaves exactly one placeholder row.
		if (this.data.isEmpty()) {
			val albumInfo = DeviceFileInfo()
			albumInfo.viewType = 3
			this.data.add(albumInfo)
		}
		// Reset so the reloaded rows fade in again from the top.
		lastAnimatedPosition = -1
		notifyItemRangeInserted(0, this.data.size)
	}

	/**
	 * Swaps each item into its equal row in place. head is the row matched by the first item of
	 * the list, not necessarily the lowest row. For example, 3 items whose first match is row 5
	 * with groupNum 1 refresh rows 5 to 8.
	 */
	fun replaceItems(list: MutableList<DeviceFileInfo>) {
		try {
			var head = -1
			for (i in list.indices) {
				try {
					val item = list[i]
					val index = this.data.indexOf(item)
					if (index != -1) {
						if (head == -1) head = index
						this.data[index] = item
					}
				}catch (e:Exception) {
					e.printStackTrace()
				}
			}
			notifyItemRangeChanged(head, list.size+groupNum, "no anime")
		}catch (e:Exception) {
			e.printStackTrace()
		}
	}

	override fun removeItemAt(position: Int) {
		if (position == -1) {
			return
		}
		var groupIndex = -1
		lock.withLock {
			try {
				val selectedInfo = data[position]
				groupNum = 0
				data.removeAt(position)
				notifyItemRemoved(position)
				val temp = this@MileageExportListAdapter
				// Rebinds every row below the removed one so the changed positions are shown.
				notifyItemRangeChanged(position, temp.data.size - position)
				if (temp.data.isEmpty()) {
					val emptyAlbum = DeviceFileInfo()
					emptyAlbum.viewType = 3
					temp.data.add(emptyAlbum)
					temp.notifyItemRangeInserted(0, temp.data.size)
				}else if(temp.data.size == 1) {
					removeItemAt(0)
				}else {
					// Example: with rows [A, a1, B, b1] tagged by their group, removing b1 leaves
					// B as the only B-tagged row, so groupNum is 1 and B is removed in turn.
					for (i in data.indices) {
						val albumInfo = data[i]
						if(albumInfo.groupName == selectedInfo.groupName) {
							groupNum++
							groupIndex = i
						}
					}
					if(groupNum == 1 && groupIndex >= 0) {
						removeItemAt(groupIndex)
					} else {
						Log.d("AlbumListAdapter", "removeAt: groupNum[${groupNum}]")
					}
				}
			}catch (e:Exception) {
				Log.e("TAG", "removeItem: ${position}", e)
			}
		}
	}

	/**
	 * layoutPosition must exceed the furthest row already animated. After rows 0 to 7 have faded
	 * in, row 3 scrolling back shows no animation, while row 8 animates and becomes the new limit.
	 */
	fun playEnterAnimation(holder: RecyclerView.ViewHolder) {
		val position = holder.layoutPosition
		if (position > lastAnimatedPosition) {
			val animatorFactory = FadeInAnimation()
			val animators = animatorFactory.createAnimators(holder.itemView)
			for (animator in animators) {
				animator.start()
			}
			lastAnimatedPosition = position
		}
	}

	fun isHeaderType(viewType: Int): Boolean {
		return viewType == 1 || viewType == 3
	}
}
