/*
 * Shows the device series list and reacts to taps on it. The presenter loads series in
 * onLazyInitView, and onSeriesLoaded hands them to the adapter. Rows of itemType 1 are series
 * headers: tapping one asks the presenter to select that series. Tapping any other row opens a
 * ScanListFrag for that device. initData reads the binding, so it needs onCreateView to have
 * inflated it first.
 */
package com.lornenex.pro.dvr.vantrue.ui.connect

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.sanjiang.vantruecam.R
import com.lornenex.pro.dvr.vantrue.base.BaseMVPFragment
import com.lornenex.pro.dvr.vantrue.databinding.FragDeviceChooseBinding
import com.lornenex.pro.dvr.vantrue.mvp.connect.model.DeviceSeriesInfo
import com.lordenor.lib.recyclerview.adapter.BaseRecyclerAdapter
import app.device.list.DeviceSeriesPresenter
import app.device.list.DeviceSeriesView
import com.lordenor.lib.recyclerview.adapter.BaseRecyclerAdapter.OnItemClickListener

class DeviceChooseFrag : BaseMVPFragment<DeviceSeriesView, DeviceSeriesPresenter>(),
    DeviceSeriesView, OnItemClickListener {

    /**
     * Set in onCreateView. Reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var mChooseFragBinding: FragDeviceChooseBinding

    /**
     * Stays null until initData runs. Until then, onSeriesLoaded drops its data without error.
     */
    private var adapter: DeviceChooseListAdapter? = null

    override fun onSeriesLoaded(listData: List<DeviceSeriesInfo>) {
        adapter?.setData(listData)
    }

    override fun initData(savedInstanceState: Bundle?) {
        adapter = DeviceChooseListAdapter(this).apply {
            // Inside apply, `this` is the adapter, so the qualified `this` is needed to register
            // the fragment as the listener.
            setOnItemClickListener(this@DeviceChooseFrag)
        }

        mChooseFragBinding.deviceList.apply {
            // The qualified `this` is needed because a bare adapter inside apply means the
            // RecyclerView's own property.
            adapter = this@DeviceChooseFrag.adapter
            addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State
                ) {
                    super.getItemOffsets(outRect, view, parent, state)
                    val childAdapterPosition = parent.getChildAdapterPosition(view)
                    // Header rows get a bottom offset of dp_13, since the indexed set maps to
                    // Rect.set(0, 0, 0, value). Other rows keep the offsets that super leaves.
                    if (parent.adapter!!.getItemViewType(childAdapterPosition) == 1) {
                        //parent
                        outRect[0, 0, 0] =
                            requireActivity().resources.getDimensionPixelOffset(R.dimen.dp_13)
                    }
                }
            })
        }

    }

    override fun onItemClick(adapter: BaseRecyclerAdapter<*, *>, view: View, position: Int) {
        // The item is read from the fragment's own adapter field, not from the adapter parameter.
        val toCheckItem = (this.adapter!!.getItem(position) as DeviceSeriesInfo)
        if (toCheckItem.itemType == 1) {
            presenter.selectSeries(toCheckItem)
        } else {
            // The first argument is true only when the name equals exactly "N5".
            start(ScanListFrag.newInstance(toCheckItem.itemName == "N5", toCheckItem))
        }
    }

    override fun createPresenter(): DeviceSeriesPresenter = DeviceSeriesPresenter(requireContext())

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        mChooseFragBinding = FragDeviceChooseBinding.inflate(inflater, container, false)
        return mChooseFragBinding.root
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        // The series request is sent here, on lazy init, rather than when the view is created.
        presenter.loadSeries()
    }

}
