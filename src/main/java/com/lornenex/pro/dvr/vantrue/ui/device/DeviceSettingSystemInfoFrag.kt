/*
 * Shows a list of device system-information entries fetched through a WifiPresenter, and reacts to
 * command notifications from the device. Loading starts in onLazyInitView with loadWifiList. The
 * presenter hands the resulting DeviceSystemInfo items back through showWifiList, which replaces
 * the contents of the adapter that initData attached to the RecyclerView. handleCommonInfo acts
 * only on command "3020": it either leaves the screen or shows a toast, depending on the status.
 */
package com.lornenex.pro.dvr.vantrue.ui.device

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import app.device.menu.WifiPresenter
import app.device.menu.WifiView
import app.device.menu3.DeviceSystemInfo
import app.util2.ToastHelper
import com.sanjiang.vantruecam.R
import com.lornenex.app.lib.device.module.CommonInfo
import com.lornenex.pro.dvr.vantrue.base.BaseMVPFragment
import com.lornenex.pro.dvr.vantrue.databinding.FragDeviceSettingSystemInfoBinding
import com.lornenex.pro.dvr.vantrue.ui.device.adapter.DeviceSettingSystemInfoListAdapter

class DeviceSettingSystemInfoFrag : BaseMVPFragment<WifiView, WifiPresenter>(), WifiView {

    private lateinit var binding: FragDeviceSettingSystemInfoBinding
    /**
     * Created in initData; until then it is null, and showWifiList silently drops any list it
     * receives.
     */
    private var listAdapter: DeviceSettingSystemInfoListAdapter? = null

    /**
     * The device id given to the base class is whatever SSID the presenter currently holds, so it
     * can be null.
     */
    override fun getDeviceId(): String? = presenter.wifiSsid

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragDeviceSettingSystemInfoBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        presenter.loadWifiList()
    }

    override fun initData(savedInstanceState: Bundle?) {
        listAdapter = DeviceSettingSystemInfoListAdapter()
        binding.recyclerSettingList.adapter = listAdapter
        val line = DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL)
        // The !! throws if this drawable resource cannot be loaded, so the divider resource must
        // exist.
        val divider = ContextCompat.getDrawable(requireContext(), R.drawable.divider_wifi_password)!!
        line.setDrawable(divider)
        binding.recyclerSettingList.addItemDecoration(line)
        binding.recyclerSettingList.setHasFixedSize(true)
    }

    override fun handleCommonInfo(commonInfo: CommonInfo) {
        // Notifications for any other command are ignored, as are "3020" statuses other than "1",
        // "11" and "8".
        if (commonInfo.cmd == "3020") {
            when (commonInfo.status) {
                "1", "11" -> _mActivity.onBackPressedSupport()
                "8" -> {
                    ToastHelper.showToastResourceIn(requireContext(), R.string.toast_sensor_num_changed)
                }

                else -> {

                }
            }
        }
    }

    /**
     * 显示系统信息列表
     */
    override fun showWifiList(list: List<DeviceSystemInfo>) {
        // Replaces the whole list rather than appending to it.
        listAdapter?.setNewData(list)
    }

    override fun shouldRegisterCallbacks(): Boolean = true

    override fun createPresenter(): WifiPresenter = WifiPresenter(requireContext())
}
