/*
 * Shows a sorted list of regions grouped under first-letter headers inside the parent
 * RegionTabSelectorDialog, with a side index of those letters for jumping. onCreate reads the
 * region list and translation map that newInstance stored in the arguments. onViewCreated wires
 * both adapters, then builds the rows on a background coroutine and publishes them on the main
 * thread. Tapping a region tags it with the device language and passes it to the parent dialog.
 * Tapping or touching a letter scrolls to that letter's header, with a second pass once scrolling
 * stops if the target was below the visible range.
 */
package com.lornenex.pro.dvr.vantrue.ui.store

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sanjiang.vantruecam.R
import com.lornenex.pro.dvr.vantrue.bean.DictInfoBean.Array01Bean.DictBean.Array02Bean.Array03Bean.Dict02Bean
import com.lornenex.pro.dvr.vantrue.bean.RegionInfoItemInfo
import com.lornenex.pro.dvr.vantrue.databinding.DialogRegionListBinding
import com.lornenex.pro.dvr.vantrue.widget.LetterRecyclerView
import com.lordenor.lib.recyclerview.adapter.BaseRecyclerAdapter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import me.yokeyword.fragmentation.SupportFragment
import com.lordenor.lib.recyclerview.adapter.BaseRecyclerAdapter.OnItemClickListener
import java.io.Serializable

class RegionListFrag : SupportFragment(), OnItemClickListener, LetterRecyclerView.OnTouchPositionListener {
    private var regionList: ArrayList<Dict02Bean>? = null

    private var translateTab: Map<String, String>? = null

    private lateinit var mRegionList: DialogRegionListBinding

    private var regionListAdapter: RegionListAdapter? = null

    private var letterSortAdapter: RegionLetterSortListAdapter? = null

    /**
     * Set only when the target lies below the visible rows; the scroll listener clears it at the
     * next idle state and re-runs smoothScrollToItem with pendingPosition.
     */
    private var pendingScroll = false

    private var pendingPosition = 0

    override fun onItemClick(adapter: BaseRecyclerAdapter<*, *>, view: View, position: Int) {
        if (adapter is RegionListAdapter) {
            // Rows from the region adapter are RegionInfoItemInfo entries built in onViewCreated,
            // so a header row can also reach the parent dialog.
            val item = adapter.data[position]

            // Uses the first configured locale's language code, so the choice reaches the parent
            // tagged with the current UI language.
            item.language = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                requireContext().resources.configuration.locales[0].language
            } else {
                @Suppress("DEPRECATION")
                requireContext().resources.configuration.locale.language
            }
            regionListAdapter?.selectItem(item)

            (parentFragment as RegionTabSelectorDialog).setItemInfo(item)
        } else {
            // A click on a letter in the index list is handled the same way as a touch on that
            // letter.
            onTouchPosition(position)
        }
    }

    /**
     * Picks one of three cases by comparing the target with the first and last attached children's
     * layout positions.
     */
    private fun smoothScrollToItem(recyclerView: RecyclerView, position: Int) {
        val firstVisiblePosition = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(0))
        val lastVisiblePosition = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(recyclerView.childCount - 1))

        if (position < firstVisiblePosition) {
            // 如果目标位置在第一个可见项之前，直接向上滑动到目标位置
            recyclerView.smoothScrollToPosition(position)
        }else if (position <= lastVisiblePosition) {
            // 如果目标位置在当前可见范围内，计算目标位置对应的子项滚动距离
            val index = position - firstVisiblePosition
            // Example: if the first visible position is 10 and the target is 13, index is 3, and
            // scrolling by child 3's top moves that row to the top edge.
            if (index >= 0 && index < recyclerView.childCount) {
                val targetView = recyclerView.getChildAt(index)
                val offset = targetView.top
                recyclerView.smoothScrollBy(0, offset)
            }
        } else {
            // 如果目标位置在最后可见项之后，直接向下滑动到目标位置
            recyclerView.smoothScrollToPosition(position)

            // 标记待滚动的位置
            pendingPosition = position
            pendingScroll = true
        }
    }

    override fun onTouchPosition(position: Int) {
        // Turns the index position into its letter string, then looks up that letter's header row.
        // A negative result means no match, and nothing scrolls.
        val targetPosition = regionListAdapter?.findLetterPosition(letterSortAdapter?.data!![position])!!
        if (targetPosition >= 0) smoothScrollToItem(mRegionList.recyclerRegionList, targetPosition)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val itemDecoration = DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL)
        itemDecoration.setDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.region_divider)!!)
        regionListAdapter = RegionListAdapter().apply {
            setOnItemClickListener(this@RegionListFrag)
        }
        mRegionList.recyclerRegionList.adapter = regionListAdapter
        mRegionList.recyclerRegionList.addItemDecoration(itemDecoration)
        mRegionList.recyclerRegionList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (pendingScroll && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    pendingScroll = false

                    smoothScrollToItem(recyclerView, pendingPosition)
                }
            }
        })

        letterSortAdapter = RegionLetterSortListAdapter().apply {
            setOnItemClickListener(this@RegionListFrag)
        }
        mRegionList.recyclerSort.adapter = letterSortAdapter
        mRegionList.recyclerSort.setOnTouchPositionListener(this)
        // The index list cannot scroll, so touches on it stay fixed on the letters and do not move
        // the list.
        val layoutManager = object: LinearLayoutManager(requireContext()) {
            override fun canScrollVertically(): Boolean = false
        }
        mRegionList.recyclerSort.layoutManager = layoutManager



        // Sorting and row building run off the main thread. The fields are copied into locals
        // first so the loop works on one snapshot.
        CoroutineScope(Dispatchers.Default).launch(Dispatchers.Default) {
            val regionList = regionList
            val translateTab = translateTab

            if (regionList != null) {
                if (regionList.size > 1) {
                    // Sorts the list stored in the arguments in place.
                    regionList.sortWith(RegionNameComparator())
                }
                val newRegionList: ArrayList<RegionInfoItemInfo> = ArrayList()
                val letterSortList: ArrayList<String> = ArrayList()
                var preLetter: String? = null

                for (item in regionList) {
                    val name = item.string
                    val letter = name.substring(0, 1)
                    // A region with no translation gets an empty display name rather than failing.
                    val translateName = translateTab!![name] ?: ""
                    // Example: sorted names Alaska, Arizona, Boston give rows [A header, Alaska,
                    // Arizona, B header, Boston] and index [A, B]. Headers are type 1 and hold the
                    // letter; regions are type 0 and carry their nested dict.
                    if (preLetter == null || preLetter != letter) {
                        preLetter = letter
                        letterSortList.add(letter)
                        val letterItem = RegionInfoItemInfo(letter, name, 1)
                        newRegionList.add(letterItem)
                    }
                    val regionItem = RegionInfoItemInfo(translateName, name, 0, item.array.dict)
                    newRegionList.add(regionItem)
                }

                // Adapters are updated only on the main thread.
                withContext(Dispatchers.Main) {
                    regionListAdapter?.setNewData(newRegionList)
                    letterSortAdapter?.setNewData(letterSortList)
                }
            }
        }
    }

    /**
     * Orders by the string field using String's natural order, which is case-sensitive, so
     * uppercase initials come before lowercase ones.
     */
    private class RegionNameComparator : Comparator<Dict02Bean> {
        override fun compare(o1: Dict02Bean, o2: Dict02Bean): Int {
            return compareValues(o1.string, o2.string)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        regionList = arguments?.getParcelableArrayList(REGION_LIST_KEY)
        @Suppress("UNCHECKED_CAST")
        translateTab = arguments?.getSerializable("translate_tab") as MutableMap<String, String>
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mRegionList = DialogRegionListBinding.inflate(inflater, container, false)
        return mRegionList.root
    }

    companion object {
        const val REGION_LIST_KEY = "region_list"

        /**
         * The map is stored as Serializable, so at runtime it must be a serializable
         * implementation, such as HashMap. Otherwise the cast throws ClassCastException.
         */
        fun newInstance(regionList: ArrayList<Dict02Bean>, translateTab: Map<String, String>): RegionListFrag {
            val bundle = Bundle()
            bundle.putParcelableArrayList(REGION_LIST_KEY, regionList)
            bundle.putSerializable("translate_tab", translateTab as Serializable)
            return RegionListFrag().apply { arguments = bundle }
        }
    }
}
