/*
 * Lists a menu's secondList as switch rows and toggles an entry through MenuItemPresenter when its
 * row is tapped. The menu arrives under "menu_info", and initData fills the list directly from it.
 * Results come back through showMenuItem, which updates the one row, or through showFailure.
 * Success here only updates the dialog and the row, and sends no fragment result.
 */
package com.lornenex.pro.dvr.vantrue.ui.device

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import app.device.menu.ItemView
import app.device.menu.MenuItemPresenter
import com.sanjiang.vantruecam.R
import com.lornenex.pro.dvr.vantrue.base.BaseDeviceSettingFrag
import com.lornenex.pro.dvr.vantrue.bean.MenuInfoBean
import com.lornenex.pro.dvr.vantrue.databinding.FragDeviceSettingChildSwitchBinding
import com.lornenex.pro.dvr.vantrue.ui.device.adapter.DeviceSettingChildSwitchListAdapter
import com.lordenor.lib.recyclerview.adapter.BaseRecyclerAdapter
import com.lordenor.lib.recyclerview.adapter.BaseRecyclerAdapter.OnItemClickListener as DialogCallback

class DeviceSettingSecondSwitchFrag : BaseDeviceSettingFrag<ItemView, MenuItemPresenter>(),
    ItemView, DialogCallback {

    companion object {
        fun newInstance(menuInfo: MenuInfoBean): DeviceSettingSecondSwitchFrag {
            val args = Bundle()
            args.putParcelable("menu_info", menuInfo)
            val fragment = DeviceSettingSecondSwitchFrag()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * The menu being shown. It is set from the arguments, replaced by showMenuInfo and cleared in
     * onDestroy.
     */
    private var menuInfo: MenuInfoBean? = null

    private lateinit var binding: FragDeviceSettingChildSwitchBinding

    private var adapter: DeviceSettingChildSwitchListAdapter? = null

    /**
     * requireContext throws unless the fragment is attached when the presenter is created.
     */
    override fun createPresenter(): MenuItemPresenter = MenuItemPresenter(requireContext())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        menuInfo = arguments?.getParcelable("menu_info")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = FragDeviceSettingChildSwitchBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        menuInfo = null
    }

    override fun getMenuFlag(): Boolean = false

    override fun initData(savedInstanceState: Bundle?) {
        // Unlike the rotate list, this runs even when menuInfo is null, so both the title and the
        // list data become null.
        binding.toolbar.toolbarTitle?.text = menuInfo?.itemName
        adapter = DeviceSettingChildSwitchListAdapter().apply {
            setOnItemClickListener(this@DeviceSettingSecondSwitchFrag)
        }
        // Data is loaded into the adapter before it is attached to the RecyclerView.
        adapter?.setNewData(menuInfo?.secondList)
        binding.listView.adapter = adapter
        val dividerItemDecoration =
            DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL)
        dividerItemDecoration.setDrawable(
            ContextCompat.getDrawable(
                requireContext(), R.drawable.setting_divider
            )!!
        )
        binding.listView.addItemDecoration(dividerItemDecoration)
    }

    override fun onItemClick(adapter: BaseRecyclerAdapter<*, *>, v: View, position: Int) {
        // Prepares the dialog's success and failure messages before the toggle request, so
        // showMenuItem or showFailure can show the matching one.
        setLoadingRes(-1, R.string.set_successfully, R.string.setting_failed)
        // The row at position comes from the fragment's typed adapter, not the wildcard parameter.
        val item = this.adapter!!.getItem(position) as MenuInfoBean
        presenter.toggle(item)
    }

    /**
     * Replaces the stored menu and reloads all rows from its secondList.
     */
    override fun showMenuInfo(data: MenuInfoBean) {
        menuInfo = data
        adapter?.setNewData(data.secondList)
    }

    /**
     * Success path: shows result 0, then redraws only the returned item.
     */
    override fun showMenuItem(item: MenuInfoBean) {
        loadingDialog?.showResult(0)
        adapter?.updateItem(item)
    }

    /**
     * Failure path: shows result 1 and leaves the list untouched.
     */
    override fun showFailure() {
        loadingDialog?.showResult(1)
    }

    /**
     * Returns null when no menu is held.
     */
    override fun getMenuGroup(): String? = menuInfo?.cmd
}
