/*
 * Backs the album list with DeviceFileInfo entries whose viewType picks the row: 1 is a group
 * header, 2 is a file, and any other value is the empty-state row. setNewData, removeList and
 * removeItemAt each insert a single viewType-3 entry when the list ends up empty. offset widens
 * the refresh in updateItems and is reset to 0 on reloads and removals. lastAnimatedPosition
 * limits the fade-in to rows not yet animated.
 */
package com.lornenex.pro.dvr.vantrue.ui.album

import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.sanjiang.vantruecam.R
import com.lornenex.app.lib.device.module.DeviceFileInfo
import com.lornenex.pro.dvr.vantrue.base.BaseViewHolder
import com.lornenex.pro.dvr.vantrue.databinding.ItemAlbumContentBinding
import com.lornenex.pro.dvr.vantrue.databinding.ItemAlbumEmptyBinding
import com.lornenex.pro.dvr.vantrue.databinding.ItemAlbumGroupBinding
import com.lordenor.lib.recyclerview.adapter.BaseRecyclerAdapter
import app.device.files.FolderCallback
import app.animation.AnimatorProvider
import app.animation.FadeInAnimation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import me.yokeyword.fragmentation.SupportFragment
import java.util.ArrayList
import java.util.concurrent.locks.ReentrantLock

class AlbumListAdapter(private val isRemote: Boolean, frag: SupportFragment) :
    BaseRecyclerAdapter<DeviceFileInfo, BaseViewHolder<DeviceFileInfo>>() {

    /**
     * Extra rows added to the refresh count in updateItems. Being public, it can be set from
     * outside; removeList, removeItemAt and setNewData reset it to 0.
     */
    var offset = 0
    private var lastAnimatedPosition = -1

    init {
        // These child ids are the selector button, the thumbnail and the selection check.
        addChildClickViewIds(R.id.btn_album_selector, R.id.iv_album_thumbnail, R.id.iv_select_state)
    }

    /**
     * One request builder, bound to the fragment's lifecycle, is shared by every content holder.
     * It supplies the placeholder for both loading and error, plus centre-crop.
     */
    private val imageLoader = Glide.with(frag).asDrawable()
        .placeholder(R.drawable.shape_place_holder)
        .error(R.drawable.shape_place_holder)
        .centerCrop()


    override fun getItemViewType(position: Int): Int {
        // Position -1 maps to type 0, which onCreateViewHolder treats as the empty-state row.
        if (position == -1) {
            return 0
        }
        return data[position].viewType
    }

    override fun onBindViewHolder(holder: BaseViewHolder<DeviceFileInfo>, position: Int) {
        holder.bind(data[position])
    }

    override fun onBindViewHolder(
        holder: BaseViewHolder<DeviceFileInfo>,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // Both branches rebind the whole entry, so a payload only matters to the item animator: a
        // non-empty payload lets the default animator update the holder in place instead of
        // cross-fading.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            holder.bind(data[position])
        }
    }


    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseViewHolder<DeviceFileInfo> {
        val inflater = LayoutInflater.from(parent.context)
        // Types 0, 3 and any unknown value all fall to the empty-state holder, which gets no click
        // listeners.
        return when (viewType) {
            1 -> {
                val binding = ItemAlbumGroupBinding.inflate(inflater, parent, false)
                AlbumGroupViewHolder(binding).also {
                    bindClickListeners(it, viewType)
                }
            }

            2 -> {
                val binding = ItemAlbumContentBinding.inflate(inflater, parent, false)
                AlbumContentViewHolder(binding, imageLoader, isRemote).also {
                    bindClickListeners(it, viewType)
                }
            }

            else -> {
                val binding = ItemAlbumEmptyBinding.inflate(inflater, parent, false)
                AlbumEmptyViewHolder(isRemote, binding)
            }
        }
    }

    //在每个 ViewHolder 附加到 RecyclerView 时会被调用
    override fun onViewAttachedToWindow(holder: BaseViewHolder<DeviceFileInfo>) {
        super.onViewAttachedToWindow(holder)
        // Rows of type 1 or 3 skip the fade-in; every other type, including 0, animates.
        if (!holder.isNonContentType) {
            animateItem(holder)
        }
    }

    fun removeList(
        delList: MutableList<DeviceFileInfo>,
        albumListFrag: AlbumListFrag,
        mFileDelCallback: FolderCallback
    ) {
        offset = 0
        // The work runs on an IO coroutine, and every change to data plus its notify call is
        // switched to Main.
        CoroutineScope(Dispatchers.IO).launch(Dispatchers.IO) {
            val contentCount = data.size
            // The full-clear branch is chosen only by comparing counts, not contents.
            if (delList.size == contentCount) withContext(Dispatchers.Main) {
                data.clear()
                notifyItemRangeRemoved(0, contentCount)
                val item = DeviceFileInfo()
                item.viewType = 3
                data.add(item)
                notifyItemRangeInserted(0, data.size)
            } else {
                // Each found entry goes through removeItemAt, which refreshes the rows after it
                // and may add the placeholder. Entries not found are only logged.
                delList.forEach {
                    val index = data.indexOf(it)
                    if (index >= 0) {
                        withContext(Dispatchers.Main) {
                            removeItemAt(index)
                        }
                    } else {
                        Log.e("AlbumListAdapter", "removeList: not found index")
                    }
                }
            }
            // The caller's list is emptied here, before the callback and deleteSelected run on
            // Main.
            delList.clear()
            withContext(Dispatchers.Main) {
                mFileDelCallback.onLoadingChanged(true)
                albumListFrag.deleteSelected()
            }
        }
    }

    override fun removeItem(data: DeviceFileInfo) {
        val remove = this.data.indexOf(data)
        // indexOf compares with equals. When no entry matches, the fallback removes the only
        // remaining row, or else the first row with the same groupName.
        if (remove == -1) {
            // 如果当前页面只剩下一个item，
            if (this.data.size == 1) {
                removeItemAt(0)
            } else {
                try {
                    this.data.forEachIndexed { index, existingItem ->
                        if (existingItem.groupName == data.groupName) {
                            removeItemAt(index)
                            // This is a non-local return from removeItem, so iteration stops
                            // before the changed list is walked further.
                            return
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            return
        }
        removeItemAt(remove)

    }

    private val lock: ReentrantLock = ReentrantLock()


    override fun removeItemAt(position: Int) {
        // The -1 guard lets callers pass an indexOf result directly.
        if (position == -1) return
        lock.lock()
        try {
            offset = 0
            data.removeAt(position)
            notifyItemRemoved(position)
            // Rebinds every row after the removed one. For example, removing index 3 from 10 rows
            // refreshes rows 3 to 8.
            notifyItemRangeChanged(position, data.size - position)
            if (data.isEmpty()) {
                val item = DeviceFileInfo()
                item.viewType = 3
                data.add(item)
                notifyItemRangeInserted(0, data.size)
            } else if (data.size == 1) {
                // A single survivor is removed as well, which then empties the list and adds the
                // placeholder. The lock is reentrant, so this nested call does not block on
                // itself.
                removeItemAt(0)
            }
        } catch (e: Exception) {
            Log.e("TAG", "removeItem: $position", e)
        } finally {
            lock.unlock()
        }
    }


    /**
     * Replaces the matching items in place and refreshes them without animation.
     */
    fun updateItems(list: List<DeviceFileInfo>) {
        try {
            var startIndex = -1
            var endIndex = -1
            val count = 0
            val length = list.size
            // Items not already present are skipped. The refresh spans the lowest to the highest
            // matched index, and is skipped if none matched.
            for (i in count until length) {
                try {
                    val entry = list[i]
                    val index = data.indexOf(entry)
                    if (index == -1) {
                        continue
                    }
                    if (startIndex == -1 || index < startIndex) {
                        startIndex = index
                    }
                    if (index > endIndex) {
                        endIndex = index
                    }
                    data[index] = entry
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            if (startIndex == -1) return
            notifyItemRangeChanged(
                startIndex,
                minOf(endIndex - startIndex + 1 + offset, data.size - startIndex),
                "no anime"
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun setNewData(data: Collection<DeviceFileInfo>?) {
        offset = 0
        // == uses equals, so this is true for the same list or one with equal contents.
        val isUpData = data == this.data
        if (!isUpData) {
            val contentCount = this.data.size
            this.data.clear()
            notifyItemRangeRemoved(0, contentCount)
            if (!data.isNullOrEmpty()) {
                this.data.addAll(data)
            }
        } else {
            // The incoming entries are copied first, because if it is the same list, clearing
            // this.data would also empty the source.
            val tempList: MutableList<DeviceFileInfo> = ArrayList(data.orEmpty())
            val contentCount = this.data.size
            this.data.clear()
            notifyItemRangeRemoved(0, contentCount)
            this.data.addAll(tempList)

        }
        // A null or empty input ends here with only the placeholder row.
        if (this.data.isEmpty()) {
            val item = DeviceFileInfo()
            item.viewType = 3
            this.data.add(item)
        }
        // Resetting this means every row of the new list fades in again as it attaches.
        lastAnimatedPosition = -1
        notifyItemRangeInserted(0, this.data.size)
    }

    private fun animateItem(holder: RecyclerView.ViewHolder) {
        // Only positions past the highest one already animated fade in. For example, with rows 0
        // to 5 done, re-attaching row 3 does nothing, while row 6 animates and becomes the new
        // mark.
        if (holder.layoutPosition > lastAnimatedPosition) {
            val animatorProvider: AnimatorProvider = FadeInAnimation()
            val nodeAnimators = animatorProvider.createAnimators(holder.itemView)
            for (animator in nodeAnimators) {
                animator.start()
            }
            lastAnimatedPosition = holder.layoutPosition
        }
    }

    private val RecyclerView.ViewHolder.isNonContentType: Boolean
        get() {
            return isNonContentType(itemViewType)
        }

    private fun isNonContentType(type: Int): Boolean {
        return type == 1 || type == 3
    }
}
