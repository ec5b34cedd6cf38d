/*
 * Shows the parking-mode settings of a menu, with rows supplied by MenuPresenter3 instead of read
 * straight from secondList. onLazyInitView sets the title and calls loadMenu, and the presenter
 * delivers rows through showMenuList3 into the adapter that initData created. A tap is routed by
 * the clicked view's id to either onItemToggle or onItemClick, and each gets the parent menu and
 * the tapped row. hideFailure handles success by posting the menu as a fragment result and showing
 * result 0, while showFailure shows result 1.
 */
package com.lornenex.pro.dvr.vantrue.ui.device

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import app.device.menu.MenuListView
import app.device.menu.MenuPresenter3
import com.sanjiang.vantruecam.R
import com.lornenex.pro.dvr.vantrue.base.BaseDeviceSettingFrag
import com.lornenex.pro.dvr.vantrue.bean.MenuInfoBean
import com.lornenex.pro.dvr.vantrue.databinding.FragDeviceSettingParkingModeBinding
import com.lornenex.pro.dvr.vantrue.ui.device.adapter.DeviceSettingParkingModeListAdapter
import com.lordenor.lib.recyclerview.adapter.BaseRecyclerAdapter
import com.lordenor.lib.recyclerview.adapter.BaseRecyclerAdapter.OnItemClickListener as DialogCallback

class DeviceSettingSettingParkingModeFrag : BaseDeviceSettingFrag<MenuListView, MenuPresenter3>(),
    MenuListView, DialogCallback {

    companion object {
        fun newInstance(menuInfo: MenuInfoBean): DeviceSettingSettingParkingModeFrag {
            val args = Bundle()
            args.putParcelable("menu_info", menuInfo)
            val fragment = DeviceSettingSettingParkingModeFrag()
            fragment.arguments = args
            return fragment
        }
    }

    private var menuInfo: MenuInfoBean? = null

    private lateinit var binding: FragDeviceSettingParkingModeBinding

    /**
     * Cleared in onDestroy. If showMenuList3 arrives while this is null, the rows are dropped.
     */
    private var adapter: DeviceSettingParkingModeListAdapter? = null

    override fun createPresenter(): MenuPresenter3 = MenuPresenter3(requireActivity())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        menuInfo = arguments?.getParcelable("menu_info")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        binding = FragDeviceSettingParkingModeBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        menuInfo = null
        adapter = null
    }

    /**
     * Loading starts here, not in initData. With no menu info, nothing is requested and the list
     * stays empty.
     */
    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        menuInfo?.let {
            binding.toolbar.toolbarTitle?.text = it.itemName
            presenter.loadMenu(it)
        }
    }

    override fun getMenuFlag(): Boolean = false

    override fun initData(savedInstanceState: Bundle?) {
        // Creates the adapter and divider only. Rows arrive later through showMenuList3.
        adapter = DeviceSettingParkingModeListAdapter().apply {
            setOnItemClickListener(this@DeviceSettingSettingParkingModeFrag)
        }
        binding.recyclerSettingList.adapter = adapter
        val dividerItemDecoration =
            DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL)
        dividerItemDecoration.setDrawable(
            ContextCompat.getDrawable(
                requireContext(), R.drawable.setting_divider
            )!!
        )
        binding.recyclerSettingList.addItemDecoration(dividerItemDecoration)
    }

    override fun onItemClick(adapter: BaseRecyclerAdapter<*, *>, v: View, position: Int) {
        setLoadingRes(-1, R.string.set_successfully, R.string.setting_failed)
        // A tap on the setting_item view toggles the row, and a tap on any other clickable view
        // opens it through onItemClick.
        if (v.id == R.id.setting_item) {
            // menuInfo!! throws if a row is tapped after the menu was cleared.
            presenter.onItemToggle(menuInfo!!, this.adapter!!.getItem(position) as MenuInfoBean)
        }else{
            presenter.onItemClick(menuInfo!!, this.adapter!!.getItem(position) as MenuInfoBean)
        }
    }

    override fun showMenuInfo(data: MenuInfoBean) {
        menuInfo = data
        // Stores the new menu and asks the presenter to rebuild the rows, instead of setting
        // secondList directly.
        presenter.loadMenu(data)
    }

    override fun showFailure() {
        loadingDialog?.showResult(1)
    }

    /**
     * Success callback: it posts the current parent menu under "menu_info" and then shows result
     * 0.
     */
    override fun hideFailure() {
        val bundle = Bundle()
        bundle.putParcelable("menu_info", menuInfo)
        setFragmentResult(-1, bundle)
        loadingDialog?.showResult(0)
    }

    /**
     * Replaces every row with the list the presenter built.
     */
    override fun showMenuList3(dataList: List<MenuInfoBean>) {
        adapter?.setNewData(dataList)
    }

    /**
     * The group is the menu's cmd, or null when no menu is held.
     */
    override fun getMenuGroup(): String? = menuInfo?.cmd

}
