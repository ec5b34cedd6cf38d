/*
 * Lists the Wi-Fi items of one settings menu and applies changes to them through MenuPresenter2.
 * The parent menu arrives as a parcelable argument from newInstance. initData builds the adapter
 * for that menu, onLazyInitView asks the presenter to load its items, and showMenuList fills the
 * adapter with them. A click either sends a setting right away, chosen by the item's cmd, or opens
 * a child list. A successful update refreshes the row and returns the parent menu as the fragment
 * result.
 */
package com.lornenex.pro.dvr.vantrue.ui.device

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import com.lordenor.lib.recyclerview.adapter.BaseRecyclerAdapter.OnItemClickListener as DialogCallback
import com.sanjiang.vantruecam.R
import com.lornenex.pro.dvr.vantrue.base.BaseDeviceSettingFrag
import com.lornenex.pro.dvr.vantrue.bean.MenuInfoBean
import com.lornenex.pro.dvr.vantrue.databinding.FragDeviceSettingChildListBinding
import com.lornenex.pro.dvr.vantrue.ui.device.adapter.DeviceSettingWifiManagerListAdapter
import com.lordenor.lib.recyclerview.adapter.BaseRecyclerAdapter
import app.device.menu.MenuInfoView
import app.device.menu.MenuPresenter2

class DeviceSettingWifiManagerFrag :
    BaseDeviceSettingFrag<MenuInfoView, MenuPresenter2>(),
    MenuInfoView,
    DialogCallback {

    companion object {
        /**
         * The "menu_info" key must match the one onCreate reads; an instance made without this
         * argument has a null menuInfo, and onLazyInitView then throws at its !!.
         */
        fun newInstance(menuInfo: MenuInfoBean): DeviceSettingWifiManagerFrag {
            val args = Bundle()
            args.putParcelable("menu_info", menuInfo)
            val fragment = DeviceSettingWifiManagerFrag()
            fragment.arguments = args
            return fragment
        }
    }

    private lateinit var settingChildListBinding: FragDeviceSettingChildListBinding
    private var menuInfo: MenuInfoBean? = null
    private var adapter: DeviceSettingWifiManagerListAdapter? = null

    override fun getMenuGroup(): String? = null

    override fun getMenuFlag(): Boolean = false


    override fun showMenuList(dataList: List<MenuInfoBean>) {
        adapter?.setNewData(dataList)
    }

    /**
     * The row is refreshed with the returned item, but the fragment result carries the parent
     * menuInfo from the arguments, with result code -1.
     */
    override fun showMenuInfo4(itemInfo: MenuInfoBean) {
        adapter?.updateItem(itemInfo)

        loadingDialog?.showResult(0)

        val result = Bundle()
        result.putParcelable("menu_info", menuInfo)

        setFragmentResult(-1, result)
    }

    override fun showFailure() {
        loadingDialog?.showResult(1)
    }

    override fun createPresenter(): MenuPresenter2 {
        return MenuPresenter2(requireContext())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        menuInfo = arguments?.getParcelable("menu_info")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        settingChildListBinding = FragDeviceSettingChildListBinding.inflate(inflater, container, false)
        return settingChildListBinding.root
    }

    /**
     * When menuInfo is null no adapter is created, so the safe calls in showMenuList and
     * showMenuInfo4 do nothing.
     */
    override fun initData(bundle: Bundle?){
        menuInfo?.let { menuInfoBean ->
            settingChildListBinding.toolbar.toolbarTitle?.text = menuInfoBean.itemName

            val adapter = DeviceSettingWifiManagerListAdapter()
            adapter.setOnItemClickListener(this)
            this@DeviceSettingWifiManagerFrag.adapter = adapter

            val itemDecoration = DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL)
            // The !! throws if the divider drawable cannot be resolved.
            itemDecoration.setDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.setting_divider)!!)
            settingChildListBinding.listView.apply {
                setAdapter(adapter)
                setHasFixedSize(true)
                addItemDecoration(itemDecoration)
            }
        }
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        presenter.loadMenu(menuInfo!!)
    }

    /**
     * The first match wins. An exact "2222" toggles the item. Otherwise a cmd containing "2212"
     * goes to setMenuValueAlt, and then one containing "2225" goes to setMenuValue, so a cmd
     * holding both goes to setMenuValueAlt. Anything else opens a child list with request code 1.
     */
    override fun onItemClick(adapter: BaseRecyclerAdapter<*, *>, view: View, position: Int) {
        // The item is read from the fragment's own adapter field rather than the parameter, and
        // the !! assumes initData created it.
        val menuInfoBean = this.adapter!!.getItem(position) as MenuInfoBean
        if (menuInfoBean.cmd == "2222") {
            setLoadingRes(-1, R.string.set_successfully, R.string.setting_failed)
            presenter.toggleItem(menuInfoBean)
            return
        }
        if (menuInfoBean.cmd.contains("2212")) {
            setLoadingRes(-1, R.string.set_successfully, R.string.setting_failed)
            presenter.setMenuValueAlt(menuInfoBean)
            return
        }
        if (menuInfoBean.cmd.contains("2225")) {
            setLoadingRes(-1, R.string.set_successfully, R.string.setting_failed)
            presenter.setMenuValue(menuInfoBean)
            return
        }
        startForResult(DeviceSettingChildListFrag.newInstance(menuInfoBean), 1)
    }
}
