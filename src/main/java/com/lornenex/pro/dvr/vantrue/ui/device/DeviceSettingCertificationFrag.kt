/*
 * Fills a RecyclerView with certification images. initData installs the adapter, created with the
 * fragment itself, and then asks IntListPresenter to load. The presenter answers through
 * showIntList, whose list of ints becomes the adapter's data.
 */
package com.lornenex.pro.dvr.vantrue.ui.device

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.device.menu.IntListPresenter
import app.device.menu.IntListView
import com.lornenex.pro.dvr.vantrue.base.BaseMVPFragment
import com.lornenex.pro.dvr.vantrue.databinding.FragDeviceSettingCertificationBinding
import com.lornenex.pro.dvr.vantrue.ui.device.adapter.DeviceSettingCertificationListAdapter

/**
 * Certification marks (row 2221): shows the app's own certification images, nothing is read from
 * or sent to the camera.
 */
class DeviceSettingCertificationFrag : BaseMVPFragment<IntListView, IntListPresenter>(), IntListView {

    private lateinit var binding: FragDeviceSettingCertificationBinding
    private var adapter: DeviceSettingCertificationListAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragDeviceSettingCertificationBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun initData(savedInstanceState: Bundle?) {
        adapter = DeviceSettingCertificationListAdapter(this)
        binding.settingListView.adapter = adapter
        // The load is requested only after the adapter is installed, so an immediate answer
        // already finds the adapter.
        presenter.loadWhenAttached()
    }

    override fun showIntList(info: List<Int>) {
        // Hands each answer to setNewData in full, so a repeated answer is not added to the
        // earlier list.
        adapter?.setNewData(info)
    }

    override fun createPresenter(): IntListPresenter = IntListPresenter(requireContext())
}
