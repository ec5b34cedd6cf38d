/*
 * Shows the child entries of one camera menu item as a list of switch rows, and toggles an entry
 * when its row is tapped. The MenuInfoBean travels in the arguments under "menu_info". onCreate
 * reads it into menuInfo, and initData sets the title and fills the adapter from its secondList. A
 * tap prepares the loading dialog and hands the row to ItemTogglePresenter.toggleItem. The
 * presenter replies through onItemChanged, which updates that row and posts the menu back as a
 * fragment result, or through onFailure.
 */
package com.lornenex.pro.dvr.vantrue.ui.device

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import app.device.menu.ItemTogglePresenter
import app.device.menu.ItemToggleView
import com.sanjiang.vantruecam.R
import com.lornenex.pro.dvr.vantrue.base.BaseDeviceSettingFrag
import com.lornenex.pro.dvr.vantrue.base.BaseViewHolder
import com.lornenex.pro.dvr.vantrue.bean.MenuInfoBean
import com.lornenex.pro.dvr.vantrue.databinding.FragDeviceSettingChildListBinding
import com.lornenex.pro.dvr.vantrue.databinding.ItemSettingChildSwitchBinding
import com.lordenor.lib.recyclerview.adapter.BaseRecyclerAdapter
import com.lordenor.lib.recyclerview.adapter.BaseRecyclerAdapter.OnItemClickListener as DialogCallback

class DeviceSettingRotateListFrag : BaseDeviceSettingFrag<ItemToggleView, ItemTogglePresenter>(),
    ItemToggleView, DialogCallback {


    companion object {
        /**
         * The "menu_info" key must match the key read in onCreate, or menuInfo stays null and
         * initData builds nothing.
         */
        fun newInstance(menuInfo: MenuInfoBean): DeviceSettingRotateListFrag {
            val args = Bundle().apply {
                putParcelable("menu_info", menuInfo)
            }
            val fragment = DeviceSettingRotateListFrag()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * The menu being edited. It comes from the arguments, is replaced by showMenuInfo and is
     * cleared in onDestroy.
     */
    private var menuInfo: MenuInfoBean? = null

    private lateinit var binding: FragDeviceSettingChildListBinding

    /**
     * Nullable so onDestroy can drop it. Every presenter callback reaches it through ?., so a
     * callback that arrives when it is null changes nothing.
     */
    private var adapter: RotateListAdapter? = null

    override fun createPresenter() = ItemTogglePresenter(requireActivity())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        menuInfo = arguments?.getParcelable("menu_info")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // binding is lateinit, so any access to it before this assignment throws.
        binding = FragDeviceSettingChildListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        menuInfo = null
        adapter = null
    }

    override fun getMenuFlag(): Boolean = false

    override fun initData(savedInstanceState: Bundle?) {
        // With no menu info, no title, adapter or divider is set up, and later adapter calls are
        // skipped.
        menuInfo?.let {
            binding.toolbar.toolbarTitle?.text = it.itemName
            adapter = RotateListAdapter().apply {
                setOnItemClickListener(this@DeviceSettingRotateListFrag)
            }
            binding.listView.apply {
                val dividerItemDecoration =
                    DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL)
                // The !! throws if the divider drawable cannot be resolved.
                dividerItemDecoration.setDrawable(
                    ContextCompat.getDrawable(
                        requireContext(), R.drawable.setting_divider
                    )!!
                )
                // The qualified this is needed because inside apply a bare adapter would name the
                // RecyclerView's own adapter property.
                this.adapter = this@DeviceSettingRotateListFrag.adapter
                setHasFixedSize(true)
                addItemDecoration(dividerItemDecoration)
            }
            adapter?.setNewData(it.secondList)
        }
    }

    override fun onItemClick(adapter: BaseRecyclerAdapter<*, *>, v: View, position: Int) {
        // The success and failure messages are set before the request starts, so the later
        // showResult call has the text it needs.
        setLoadingRes(-1, R.string.set_successfully, R.string.setting_failed)
        // The fragment's own adapter is used instead of the wildcard-typed parameter, so the row
        // at position comes back as a MenuInfoBean.
        presenter.toggleItem(this.adapter!!.getItem(position) as MenuInfoBean)
    }

    /**
     * The whole list is replaced with the new menu's secondList.
     */
    override fun showMenuInfo(data: MenuInfoBean) {
        menuInfo = data
        adapter?.setNewData(data.secondList)
    }

    /**
     * On success, showResult(0) is shown and only the changed row is swapped in. The result bundle
     * carries the parent menuInfo, not the single item.
     */
    override fun onItemChanged(item: MenuInfoBean) {
        loadingDialog?.showResult(0)
        adapter?.updateItem(item)
        val bundle = Bundle()
        bundle.putParcelable("menu_info", menuInfo)
        setFragmentResult(-1, bundle)
    }

    /**
     * The failure path shows result 1, and the row keeps its old state.
     */
    override fun onFailure() {
        loadingDialog?.showResult(1)
    }

    override fun getMenuGroup(): String? = menuInfo?.cmd

    /**
     * Rows are built from ItemSettingChildSwitchBinding and filled by RotateListViewHolder.
     */
    private inner class RotateListAdapter : BaseRecyclerAdapter<MenuInfoBean, RotateListViewHolder>() {

        init {
            // Registers each row's setting_item view as a click target, so onItemClick has a view
            // to handle.
            addChildClickViewIds(R.id.setting_item)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RotateListViewHolder {
            val binding = ItemSettingChildSwitchBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
            // Click listeners are wired once, when a holder is created, not on every rebind.
            return RotateListViewHolder(binding).also { bindClickListeners(it, viewType) }
        }

        override fun onBindViewHolder(holder: RotateListViewHolder, position: Int) {
            holder.bind(data[position])
        }

    }

    private inner class RotateListViewHolder(public val binding: ItemSettingChildSwitchBinding) :
        BaseViewHolder<MenuInfoBean>(binding.root) {

        override fun bind(data: MenuInfoBean) {
            // The switch shows selected only when itemKey is exactly "1". For example, "0", "" or
            // null all show it off.
            binding.ivSwitch.isSelected = data.itemKey == "1"
            binding.tvItemTitle.text = data.itemName
        }
    }
}
