/*
 * Shows the GPS sub-settings of one parent menu item and forwards taps on them to a presenter.
 * onCreate reads the parent item from the arguments. initData builds the list only when that item
 * exists. onLazyInitView asks the presenter to load the list for it. The presenter answers through
 * showMenuList2, which fills the whole list, and through showMenuItem or showMenuInfo2, which
 * replace a single row. showMenuInfo2 also reports success and returns the parent item as the
 * fragment result.
 */
package com.lornenex.pro.dvr.vantrue.ui.device

import android.app.Activity.RESULT_OK
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import com.lordenor.lib.recyclerview.adapter.BaseRecyclerAdapter.OnItemClickListener as DialogCallback
import com.sanjiang.vantruecam.R
import com.lornenex.pro.dvr.vantrue.base.BaseDeviceSettingFrag
import com.lornenex.pro.dvr.vantrue.bean.MenuInfoBean
import com.lornenex.pro.dvr.vantrue.databinding.FragDeviceSettingGpsBinding
import com.lornenex.pro.dvr.vantrue.ui.device.adapter.DeviceSettingGPSInfoListAdapter
import com.lordenor.lib.recyclerview.adapter.BaseRecyclerAdapter
import app.device.menu.MenuPresenter
import app.device.menu.WiFiMenuView

class DeviceSettingGPSInfoFrag() : BaseDeviceSettingFrag<WiFiMenuView, MenuPresenter>(),
    WiFiMenuView, DialogCallback {
    companion object {
        @JvmStatic
        fun newInstance(menuInfo: MenuInfoBean): DeviceSettingGPSInfoFrag {
            // The key "menu_info" must match the one read in onCreate, or menuInfo stays null.
            val args = Bundle()
            args.putParcelable("menu_info", menuInfo)
            val fragment = DeviceSettingGPSInfoFrag()
            fragment.arguments = args
            return fragment
        }
    }

    private lateinit var deviceSettingGpsBinding: FragDeviceSettingGpsBinding

    private var menuInfo: MenuInfoBean? = null

    private var gpsInfoAdapter: DeviceSettingGPSInfoListAdapter? = null

    override fun initData(savedInstanceState: Bundle?) {
        // With no menu item, no adapter is made and gpsInfoAdapter stays null. Every later ?. call
        // then does nothing, and onItemClick would throw at its !!.
        menuInfo?.let { info ->
            deviceSettingGpsBinding.toolbar.toolbarTitle?.text = info.itemName

            // 初始化列表
            val adapter = DeviceSettingGPSInfoListAdapter()
            adapter.setOnItemClickListener(this)
            // Kept in a field because the presenter callbacks and onItemClick reach the rows only
            // through it.
            this.gpsInfoAdapter = adapter
            val divider = DividerItemDecoration(requireContext(), RecyclerView.VERTICAL)
            // The !! throws if the divider drawable cannot be loaded.
            divider.setDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.setting_divider)!!)
            deviceSettingGpsBinding.settingListView.apply {
                this.adapter = adapter
                setHasFixedSize(true)
                addItemDecoration(divider)
            }
        }
    }

    override fun createPresenter(): MenuPresenter {
        return MenuPresenter(requireContext())
    }

    /**
     * No menu group here, unlike the plate-number screen, which returns its item's cmd.
     */
    override fun getMenuGroup(): String? {
        return null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        menuInfo = arguments?.getParcelable("menu_info")
    }

    override fun getMenuFlag(): Boolean {
        return false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        deviceSettingGpsBinding = FragDeviceSettingGpsBinding.inflate(inflater, container, false)
        return deviceSettingGpsBinding.root
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        // Throws if the fragment was created without arguments, since menuInfo is then null.
        presenter.loadMenuList(menuInfo!!)
    }

    override fun onItemClick(adapter: BaseRecyclerAdapter<*, *>, view: View, position: Int) {
        // The position must index the adapter's current data. An out-of-range position or a null
        // adapter throws here.
        val item = (gpsInfoAdapter?.data?.get(position))!!
        // The first branch needs an exact match, while the second accepts any cmd containing the
        // substring: for example, "3105" and "a3105b" both reach applyMenuSetting. A cmd matching
        // neither branch is ignored, and no loading state is set for it.
        when {
            item.cmd == "3115" -> {
                // The result code and the success and failure strings are set before the request,
                // so the dialog is ready when the presenter answers.
                setLoadingRes(
                    RESULT_OK,
                    R.string.set_successfully,
                    R.string.setting_failed
                )
                presenter.applyToggleItem(item)
            }

            item.cmd.contains("3105") -> {
                setLoadingRes(
                    RESULT_OK,
                    R.string.set_successfully,
                    R.string.setting_failed
                )
                presenter.applyMenuSetting(item)
            }
        }
    }

    override fun showMenuInfo2(itemInfo: MenuInfoBean) {
        gpsInfoAdapter?.updateItem(itemInfo)
        // Result 0 marks success here, and showFailure uses 1 for failure.
        loadingDialog?.showResult(0)
        val result = Bundle()
        // Returns the parent menuInfo held since onCreate, not the updated itemInfo.
        result.putParcelable("menu_info", menuInfo)
        setFragmentResult(RESULT_OK, result)
    }

    override fun showFailure() {
        loadingDialog?.showResult(1)
    }

    override fun showMenuItem(itemInfo: MenuInfoBean) {
        gpsInfoAdapter?.updateItem(itemInfo)
    }

    override fun showMenuList2(dataList: List<MenuInfoBean>) {
        // Replaces every row with the presenter's list.
        gpsInfoAdapter?.setNewData(dataList)
    }

}
