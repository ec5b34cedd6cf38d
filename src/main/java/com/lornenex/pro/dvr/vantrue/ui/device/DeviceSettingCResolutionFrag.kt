/*
 * Shows the options of the entry passed in under "menu_info", highlights its current itemKey and
 * asks MenuOptionPresenter to set the tapped option. The fragment is the presenter's
 * MenuOptionView: onOptionSet reports success and onFailure reports failure, and each ends the
 * loading dialog with that result. menuInfo is read in onCreate, so newInstance must supply it;
 * without it the list stays empty and taps do nothing. On success the same MenuInfoBean is changed
 * in place before it goes back, so the caller receives the updated entry.
 */
package com.lornenex.pro.dvr.vantrue.ui.device

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import app.device.menu.MenuOptionPresenter
import app.device.menu.MenuOptionView
import com.lordenor.lib.recyclerview.adapter.BaseRecyclerAdapter
import com.lornenex.app.lib.device.module.WiFiMenuInfo.ItemBean.MenuListBean.OptionBean
import com.lornenex.pro.dvr.vantrue.base.BaseDeviceSettingFrag
import com.lornenex.pro.dvr.vantrue.bean.MenuInfoBean
import com.lornenex.pro.dvr.vantrue.databinding.FragDeviceSettingChildListBinding
import com.lornenex.pro.dvr.vantrue.ui.device.adapter.DeviceSettingChildListAdapter
import com.sanjiang.vantruecam.R

/**
 * Option list of one entry of the resolution screen (10008/10010): a tap sends the option through
 * MenuOptionPresenter (under 10008 the entry's position is selected first) and hands the changed
 * entry back under "menu_info" with result -1.
 */
class DeviceSettingCResolutionFrag : BaseDeviceSettingFrag<MenuOptionView, MenuOptionPresenter>(),
    MenuOptionView, BaseRecyclerAdapter.OnItemClickListener {

    companion object {
        /**
         * Stores the entry under "menu_info", the key onCreate reads and the key the result bundle
         * reuses.
         */
        fun newInstance(menuInfo: MenuInfoBean): DeviceSettingCResolutionFrag {
            val args = Bundle()
            args.putParcelable("menu_info", menuInfo)
            return DeviceSettingCResolutionFrag().apply { arguments = args }
        }
    }

    /**
     * Null when the argument is missing; initData, onItemClick and onOptionSet then return without
     * doing anything.
     */
    private var menuInfo: MenuInfoBean? = null
    private lateinit var binding: FragDeviceSettingChildListBinding
    /**
     * Nullable because initData only builds it when menuInfo exists.
     */
    private var adapter: DeviceSettingChildListAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        menuInfo = arguments?.getParcelable("menu_info")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragDeviceSettingChildListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Without menuInfo nothing is set up: no title, no adapter, no rows.
        menuInfo?.let {
            binding.toolbar.toolbarTitle?.text = it.itemName
            adapter = DeviceSettingChildListAdapter().apply {
                setOnItemClickListener(this@DeviceSettingCResolutionFrag)
                // The highlight uses itemKey, the same field onOptionSet later fills from
                // option.index, so rows are matched by index.
                setSelectedValue(it.itemKey)
            }
            val divider = DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL)
            // The !! throws if the setting_divider drawable cannot be loaded.
            divider.setDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.setting_divider)!!)
            binding.listView.apply {
                // Inside apply a bare adapter is the RecyclerView's own property, so the
                // fragment's field needs the qualified this.
                adapter = this@DeviceSettingCResolutionFrag.adapter
                addItemDecoration(divider)
            }
            // An entry without menuListBean or options shows an empty list rather than failing.
            adapter?.setNewData(it.menuListBean?.option ?: emptyList())
        }
    }

    override fun onItemClick(adapter: BaseRecyclerAdapter<*, *>, view: View, position: Int) {
        // The adapter argument is ignored; the item comes from the fragment's own adapter, and a
        // null item sends nothing.
        val info = menuInfo ?: return
        val option = this.adapter?.getItem(position) ?: return
        // The loading texts are set before the request: -1 in the first slot, then the success and
        // failure texts.
        setLoadingRes(-1, R.string.set_successfully, R.string.setting_failed)
        presenter.updateMenuOption(info, option)
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onOptionSet(option: OptionBean) {
        // Result 0 is success, as in LoadingDialog.showResult, which closes the dialog after its
        // delay.
        loadingDialog?.showResult(0)
        val info = menuInfo ?: return
        // Example: tapping an option with index 2 sets itemKey to 2 and itemVal to that option's
        // id, and the highlight moves to that row.
        info.itemKey = option.index
        info.itemVal = option.id
        adapter?.setSelectedValue(option.index)
        adapter?.notifyDataSetChanged()
        val bundle = Bundle()
        bundle.putParcelable("menu_info", info)
        // Result code -1 with the changed entry goes back to the caller.
        setFragmentResult(-1, bundle)
    }

    override fun onFailure() {
        // Result 1 shows the failure text; menuInfo and the highlight stay as they were.
        loadingDialog?.showResult(1)
    }

    /**
     * The group BaseDeviceSettingFrag asks for is the entry's cmd, or null without an entry.
     */
    override fun getMenuGroup(): String? = menuInfo?.cmd

    override fun getMenuFlag(): Boolean = false

    override fun createPresenter(): MenuOptionPresenter = MenuOptionPresenter(requireContext())
}
