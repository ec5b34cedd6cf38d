/*
 * Shows one camera setting as a list: the first row is a live voltage readout, and the other rows
 * are the options of the menu the presenter loads. The voltage is polled only while the screen is
 * visible, and each reading rewrites the shared readout row in place. A tap on an option asks the
 * presenter to apply it. onOptionSet then marks the option as selected, stores its index and id in
 * menuInfo, and returns that menuInfo as this screen's result.
 */
package com.lornenex.pro.dvr.vantrue.ui.device

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import app.device.menu.DeviceSettingView
import app.device.menu.StatusPresenter
import com.lordenor.lib.recyclerview.adapter.BaseRecyclerAdapter
import com.lornenex.app.lib.device.module.VoltageInfo
import com.lornenex.app.lib.device.module.WiFiMenuInfo.ItemBean.MenuListBean.OptionBean
import com.lornenex.pro.dvr.vantrue.base.BaseDeviceSettingFrag
import com.lornenex.pro.dvr.vantrue.bean.MenuInfoBean
import com.lornenex.pro.dvr.vantrue.databinding.FragDeviceSettingChildListBinding
import com.lornenex.pro.dvr.vantrue.ui.device.adapter.DeviceSettingBatteryAdapter
import com.sanjiang.vantruecam.R

/**
 * Low-battery guard (2226): the first row reads the camera's battery voltage (polled while the
 * screen is shown), the rows below are the guard's options; a tap sends the option's index.
 */
class DeviceSettingBatteryFrag : BaseDeviceSettingFrag<DeviceSettingView, StatusPresenter>(),
    DeviceSettingView, BaseRecyclerAdapter.OnItemClickListener {

    companion object {
        fun newInstance(menuInfo: MenuInfoBean): DeviceSettingBatteryFrag {
            val args = Bundle()
            args.putParcelable("menu_info", menuInfo)
            return DeviceSettingBatteryFrag().apply { arguments = args }
        }
    }

    /**
     * Starts as the argument and is replaced by the loaded menu; its cmd is the menu group and its
     * itemKey the selected option.
     */
    private var menuInfo: MenuInfoBean? = null
    private lateinit var binding: FragDeviceSettingChildListBinding
    private var adapter: DeviceSettingBatteryAdapter? = null

    /** The readout row at position 0; its id carries the voltage text. */
    private val voltageRow = OptionBean()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        menuInfo = arguments?.getParcelable("menu_info")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragDeviceSettingChildListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun initData(savedInstanceState: Bundle?) {
        binding.toolbar.toolbarTitle?.text = menuInfo?.itemName
        adapter = DeviceSettingBatteryAdapter().apply {
            setOnItemClickListener(this@DeviceSettingBatteryFrag)
            // The selection is marked from the argument before any rows arrive.
            setSelectedIndex(menuInfo?.itemKey)
        }
        val divider = DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL)
        divider.setDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.setting_divider)!!)
        binding.listView.apply {
            adapter = this@DeviceSettingBatteryFrag.adapter
            addItemDecoration(divider)
        }
        // Without menu_info no menu is loaded and the list stays empty.
        menuInfo?.let { presenter.loadMenu(it) }
    }

    override fun onSupportVisible() {
        super.onSupportVisible()
        // Polling runs only while the screen is visible: onSupportInvisible stops it, and
        // onDestroy stops it again in case the screen is destroyed while still visible.
        presenter.startPolling()
    }

    override fun onSupportInvisible() {
        super.onSupportInvisible()
        presenter.disposePollTimer()
    }

    override fun onDestroy() {
        presenter.disposePollTimer()
        super.onDestroy()
    }

    override fun showMenuInfo(menuInfo: MenuInfoBean) {
        this.menuInfo = menuInfo
        // The same voltageRow object heads every new list, so a reading that arrived earlier is
        // kept. Example: three options give four rows, with option i at position i + 1.
        val rows = mutableListOf(voltageRow)
        rows.addAll(menuInfo.menuListBean?.option ?: emptyList())
        adapter?.setSelectedIndex(menuInfo.itemKey)
        adapter?.setNewData(rows)
    }

    override fun showVoltage(voltageInfo: VoltageInfo) {
        voltageRow.id = voltageInfo.voltage
        // Before the first menu arrives the list is empty, so the reading is only stored and
        // appears with the next list.
        if ((adapter?.itemCount ?: 0) > 0) adapter?.notifyItemChanged(0)
    }

    override fun onItemClick(adapter: BaseRecyclerAdapter<*, *>, view: View, position: Int) {
        // Position 0 is the readout and cannot be chosen.
        if (position == 0) return
        val option = this.adapter?.getItem(position) ?: return
        // The loading dialog gets the success and failure texts; onOptionSet shows result 0 and
        // onFailure shows result 1.
        setLoadingRes(-1, R.string.set_successfully, R.string.setting_failed)
        presenter.applyOption(option)
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onOptionSet(option: OptionBean) {
        loadingDialog?.showResult(0)
        menuInfo?.itemKey = option.index
        menuInfo?.itemVal = option.id
        adapter?.setSelectedIndex(option.index)
        // Every row is redrawn because both the old and the new selected rows change.
        adapter?.notifyDataSetChanged()
        val bundle = Bundle()
        bundle.putParcelable("menu_info", menuInfo)
        // Returns the updated menuInfo to the screen that opened this one, with result code -1.
        setFragmentResult(-1, bundle)
    }

    override fun onFailure() {
        loadingDialog?.showResult(1)
    }

    /**
     * The menu group is the menu's cmd, and it is null until menuInfo is set.
     */
    override fun getMenuGroup(): String? = menuInfo?.cmd

    override fun getMenuFlag(): Boolean = false

    override fun createPresenter(): StatusPresenter = StatusPresenter(requireContext())
}
