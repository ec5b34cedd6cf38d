/*
 * Loads the group's entries through MenuPresenter4 and reacts to taps according to itemType. The
 * changing flag ties a request to its answer. It is set before toggleMenuItem or applyMenuSetting.
 * The next showMenuItems clears it, shows success and returns the group under "menu_info" with
 * result -1, while showEmpty clears it and shows failure. A showMenuList, or a showMenuItems with
 * changing false, only replaces the rows. The time picker row opens its own fragment for a result
 * instead of going through the presenter.
 */
package com.lornenex.pro.dvr.vantrue.ui.device

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import app.device.menu.MenuPresenter4
import app.device.menu.MenuView
import com.lordenor.lib.recyclerview.adapter.BaseRecyclerAdapter
import com.lornenex.pro.dvr.vantrue.base.BaseDeviceSettingFrag
import com.lornenex.pro.dvr.vantrue.bean.MenuInfoBean
import com.lornenex.pro.dvr.vantrue.databinding.FragDeviceSettingChildListBinding
import com.lornenex.pro.dvr.vantrue.ui.device.adapter.DeviceSettingDateTimeListAdapter
import com.sanjiang.vantruecam.R

/**
 * Date and time group (10007), rows built by MenuListDelegate: the auto time sync switch (2213,
 * type 2) toggles in place, "set date and time manually" (3005, type 3) opens the time picker
 * that writes the picked time to the camera, the date format options (2214, type 4) send their
 * index; other entries (type 1) only show their name.
 */
class DeviceSettingDateTimeFrag : BaseDeviceSettingFrag<MenuView, MenuPresenter4>(), MenuView,
    BaseRecyclerAdapter.OnItemClickListener {

    companion object {
        fun newInstance(menuInfo: MenuInfoBean): DeviceSettingDateTimeFrag {
            val args = Bundle()
            args.putParcelable("menu_info", menuInfo)
            return DeviceSettingDateTimeFrag().apply { arguments = args }
        }
    }

    private var menuInfo: MenuInfoBean? = null
    private lateinit var binding: FragDeviceSettingChildListBinding
    /**
     * Nullable; the tap handler and the list callbacks do nothing until initData has created it.
     */
    private var adapter: DeviceSettingDateTimeListAdapter? = null
    /** True while a toggle or option change waits for the camera's answer. */
    private var changing = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        menuInfo = arguments?.getParcelable("menu_info")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragDeviceSettingChildListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun initData(savedInstanceState: Bundle?) {
        // The title is set even without menuInfo (then to null); only loading needs the entry.
        binding.toolbar.toolbarTitle?.text = menuInfo?.itemName
        adapter = DeviceSettingDateTimeListAdapter().apply {
            setOnItemClickListener(this@DeviceSettingDateTimeFrag)
        }
        val divider = DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL)
        divider.setDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.setting_divider)!!)
        binding.listView.apply {
            adapter = this@DeviceSettingDateTimeFrag.adapter
            addItemDecoration(divider)
        }
        // Without menuInfo nothing is loaded and the list stays empty.
        menuInfo?.let { presenter.loadMenu(it) }
    }

    override fun onItemClick(adapter: BaseRecyclerAdapter<*, *>, view: View, position: Int) {
        // The item comes from the fragment's adapter; a null item does nothing.
        val item = this.adapter?.getItem(position) ?: return
        when (item.itemType) {
            // Type 1 rows only show a name, so a tap does nothing.
            1 -> {}
            2 -> {
                setLoadingRes(-1, R.string.set_successfully, R.string.setting_failed)
                // changing is set before the request, so the answer in showMenuItems counts as the
                // end of this toggle.
                changing = true
                presenter.toggleMenuItem(item)
            }
            // RESULT_FIRST_USER is the request code the picker's result comes back under.
            3 -> startForResult(DeviceSettingTimePickerPickerFrag(), Activity.RESULT_FIRST_USER)
            else -> {
                // an option row that is already the current format sends nothing
                if (item.itemKey == "1") return
                // An option row goes through the same loading texts and flag as the switch, so
                // both end in showMenuItems or showEmpty.
                setLoadingRes(-1, R.string.set_successfully, R.string.setting_failed)
                changing = true
                presenter.applyMenuSetting(item)
            }
        }
    }

    /** The group's rows as MenuPresenter4.loadMenu hands them over. */
    override fun showMenuList(dataList: List<MenuInfoBean>) {
        // Does not touch changing, so the first load never reports success or returns a result.
        adapter?.setNewData(dataList)
    }

    override fun showMenuItems(result: List<MenuInfoBean>) {
        // The rows are replaced first, so the list already shows the accepted value when the
        // success state appears.
        adapter?.setNewData(result)
        // after a change the rows come back with the camera's accepted value
        if (changing) {
            changing = false
            loadingDialog?.showResult(0)
            // Returns a result only after a change the camera answered, never after a plain load.
            returnMenuInfo()
        }
    }

    override fun setToggleState(result: Boolean) {
        // the switch row itself already holds its new key; the list follows in showMenuItems
    }

    override fun showEmpty() {
        // Clearing the flag keeps a later showMenuItems from reporting success for the failed
        // request.
        changing = false
        loadingDialog?.showResult(1)
    }

    override fun hideLoading() {
        // Relies on LoadingDialog.closeNow, so a hideLoading arriving after showMenuItems has
        // shown success leaves that result on screen for the dismiss delay.
        loadingDialog?.closeNow()
    }

    /** Hands the group, whose entries now hold the new values, back to the settings list. */
    private fun returnMenuInfo() {
        val bundle = Bundle()
        // Returns the whole group bean under the key newInstance used.
        bundle.putParcelable("menu_info", menuInfo)
        setFragmentResult(-1, bundle)
    }

    /**
     * The group BaseDeviceSettingFrag asks for is the group's cmd, or null without an entry.
     */
    override fun getMenuGroup(): String? = menuInfo?.cmd

    override fun getMenuFlag(): Boolean = false

    override fun createPresenter(): MenuPresenter4 = MenuPresenter4(requireContext())
}
