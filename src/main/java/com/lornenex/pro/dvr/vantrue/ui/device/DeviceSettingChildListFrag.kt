/*
 * Shows the options of one setting row passed in under "menu_info" and sets the tapped one through
 * WiFiMenuPresenter. optionOwner decides which bean holds the options and the current value:
 * normally the row itself, but on an E1 device a row whose secondList has exactly one entry hands
 * over to that entry. initData, onItemClick and showOption all ask optionOwner, so the highlight,
 * the request and the update act on the same bean. On success the owner is updated in place and
 * returned under "menu_info" with result -1. On failure only the dialog shows the failure.
 */
package com.lornenex.pro.dvr.vantrue.ui.device

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import app.device.menu.WiFiMenuPresenter
import app.device.menu.WiFiOptionView
import app.network.NetworkManager
import com.lordenor.lib.recyclerview.adapter.BaseRecyclerAdapter
import com.lornenex.app.lib.device.module.WiFiMenuInfo.ItemBean.MenuListBean.OptionBean
import com.lornenex.pro.dvr.vantrue.base.BaseDeviceSettingFrag
import com.lornenex.pro.dvr.vantrue.bean.MenuInfoBean
import com.lornenex.pro.dvr.vantrue.databinding.FragDeviceSettingChildListBinding
import com.lornenex.pro.dvr.vantrue.ui.device.adapter.DeviceSettingChildListAdapter
import com.sanjiang.vantruecam.R

/**
 * Option list of one setting (the row's catalogue options): the current value is highlighted, a
 * tap sends the option's index to the camera and, on success, hands the changed row back to the
 * caller under "menu_info" with result -1.
 */
class DeviceSettingChildListFrag : BaseDeviceSettingFrag<WiFiOptionView, WiFiMenuPresenter>(),
    WiFiOptionView, BaseRecyclerAdapter.OnItemClickListener {

    companion object {
        fun newInstance(menuInfo: MenuInfoBean): DeviceSettingChildListFrag {
            val args = Bundle()
            args.putParcelable("menu_info", menuInfo)
            return DeviceSettingChildListFrag().apply { arguments = args }
        }
    }

    private var menuInfo: MenuInfoBean? = null
    private lateinit var binding: FragDeviceSettingChildListBinding
    private var adapter: DeviceSettingChildListAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        menuInfo = arguments?.getParcelable("menu_info")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragDeviceSettingChildListBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * On an E1 camera a group with a single second-level entry (opened straight from the list)
     * shows and sets that entry's options; otherwise the row's own options.
     */
    private fun optionOwner(info: MenuInfoBean): MenuInfoBean {
        val secondList = info.secondList
        // Example: a secondList of size 1 on an E1 device returns secondList[0]. Size 0 or 2, a
        // null list, or another device returns info itself.
        return if (secondList != null && secondList.size == 1 && NetworkManager.getInstance().isE1Device) {
            secondList[0]
        } else info
    }

    override fun initData(savedInstanceState: Bundle?) {
        menuInfo?.let {
            binding.toolbar.toolbarTitle?.text = it.itemName
            val owner = optionOwner(it)
            adapter = DeviceSettingChildListAdapter().apply {
                setOnItemClickListener(this@DeviceSettingChildListFrag)
                // The highlight comes from the owner, which may be the second-level entry rather
                // than the row.
                setSelectedValue(owner.itemKey)
            }
            val divider = DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL)
            divider.setDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.setting_divider)!!)
            binding.listView.apply {
                adapter = this@DeviceSettingChildListFrag.adapter
                // Tells the RecyclerView that changes in its items do not change its own size, so
                // it need not re-measure.
                setHasFixedSize(true)
                addItemDecoration(divider)
            }
            // An owner without options shows an empty list.
            adapter?.setNewData(owner.menuListBean?.option ?: emptyList())
        }
    }

    override fun onItemClick(adapter: BaseRecyclerAdapter<*, *>, view: View, position: Int) {
        val info = menuInfo ?: return
        // The item comes from the fragment's own adapter; a null item sends nothing.
        val option = this.adapter?.getItem(position) ?: return
        setLoadingRes(-1, R.string.set_successfully, R.string.setting_failed)
        // Uses identity (!==): optionOwner returns info itself unless it picked the single
        // second-level entry. That case goes to applyMenuOption; the row's own options go to
        // applyOptionChange.
        if (optionOwner(info) !== info) {
            presenter.applyMenuOption(info, option)
        } else {
            presenter.applyOptionChange(info, option)
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun showOption(optionBean: OptionBean) {
        loadingDialog?.showResult(0)
        val info = menuInfo ?: return
        val owner = optionOwner(info)
        // Only the owner takes the new index and id; on the E1 single-entry path the row in
        // menuInfo keeps its old values.
        owner.itemKey = optionBean.index
        owner.itemVal = optionBean.id
        // The highlight follows option.index, the same field initData read from itemKey.
        adapter?.setSelectedValue(optionBean.index)
        adapter?.notifyDataSetChanged()
        val bundle = Bundle()
        // The caller receives the owner, which on the E1 single-entry path is the second-level
        // entry and not the row it opened.
        bundle.putParcelable("menu_info", owner)
        setFragmentResult(-1, bundle)
    }

    override fun showFailure() {
        // Result 1 shows failure; nothing is changed or returned.
        loadingDialog?.showResult(1)
    }

    /**
     * The group is the row's cmd even when the options come from its second-level entry.
     */
    override fun getMenuGroup(): String? = menuInfo?.cmd

    override fun getMenuFlag(): Boolean = false

    override fun createPresenter(): WiFiMenuPresenter = WiFiMenuPresenter(requireContext())
}
