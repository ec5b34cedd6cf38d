/*
 * Lists the saved cameras and connects to one. A row tap or the connect control asks the presenter
 * to reconnect a camera that has a stored SSID, or to check the current Wi-Fi when there is none.
 * Adding goes through the guide or DeviceChooseAct, whose RESULT_OK starts the same Wi-Fi check.
 * Presenter results come back through DeviceListView, and when a connect load (31 or 63) succeeds,
 * hideLoading reloads the list and opens live preview. selectedDevice links the list load, row
 * taps, deletes and the connect control.
 */
package com.lornenex.pro.dvr.vantrue.ui.connect

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.LinearLayoutManager
import app.device.AnimationEndListener
import app.device.list.DeviceListView
import app.device.list.DeviceSettingsPresenter
import com.lordenor.lib.recyclerview.adapter.BaseRecyclerAdapter
import com.lornenex.app.lib.device.config.DeviceConstants
import com.lornenex.pro.dvr.vantrue.base.BaseMVPFragment
import com.lornenex.pro.dvr.vantrue.bean.DeviceInfoBean
import com.lornenex.pro.dvr.vantrue.bean.OTAVersionInfo
import com.lornenex.pro.dvr.vantrue.databinding.FragDeviceListBinding
import com.lornenex.pro.dvr.vantrue.ui.device.adapter.DeviceListAdapter
import com.lornenex.pro.dvr.vantrue.ui.preview.LivePreviewAct
import com.lornenex.pro.dvr.vantrue.ui.welcome.GuideAct
import listener.DeviceDelListener

/**
 * Device list tab of HomeAct: the saved cameras (latest first in the presenter's index), the
 * add-camera entry, connect (reconnect a saved camera, then live preview) and remove.
 */
class DeviceListFrag : BaseMVPFragment<DeviceListView, DeviceSettingsPresenter>(), DeviceListView,
    AnimationEndListener, DeviceDelListener, BaseRecyclerAdapter.OnItemClickListener {

    private lateinit var binding: FragDeviceListBinding

    private var adapter: DeviceListAdapter? = null

    /**
     * The camera being connected, or the latest one when the list loads; the connect control
     * reconnects it.
     */
    private var selectedDevice: DeviceInfoBean? = null

    /**
     * Set while a connect waits for the album's storage permission; HomeAct reads and updates it
     * when the album tab is selected.
     */
    var isPendingConnect = false

    /**
     * DeviceChooseAct closes with RESULT_OK once the phone is on the new camera's Wi-Fi: the
     * handshake then stores the camera and the list is reloaded.
     */
    private val addDeviceLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        // The connect view is reset on every return, whether or not a camera was added.
        adapter?.resetConnectView()
        if (it.resultCode == Activity.RESULT_OK) {
            // Cleared so a tap on the connect control before the list reloads checks the Wi-Fi
            // instead of reconnecting the camera chosen earlier.
            selectedDevice = null
            presenter.checkWifi()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = FragDeviceListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun createPresenter(): DeviceSettingsPresenter = DeviceSettingsPresenter(requireContext())

    override fun initData(savedInstanceState: Bundle?) {
        adapter = DeviceListAdapter(this, this).apply {
            delListener = this@DeviceListFrag
            setOnItemClickListener(this@DeviceListFrag)
        }
        binding.deviceListView.layoutManager = LinearLayoutManager(requireContext())
        binding.deviceListView.adapter = adapter
        binding.addDeviceButton.setOnClickListener { openAddDevice() }
        binding.connectDeviceText.setOnClickListener {
            // A camera without an SSID cannot be reconnected, so it is handled like having no
            // selection.
            val device = selectedDevice
            if (device?.ssid != null) {
                presenter.reconnectDevice(device)
            } else {
                presenter.checkWifi()
            }
        }
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        // The saved cameras load when the tab is first shown, not in initData.
        presenter.loadDeviceList()
    }

    /**
     * Acts as a tap on the connect control, as an auto-connect intent to HomeAct asks.
     */
    fun triggerConnectClick() {
        // It goes through binding, so it may only be called once the view has been created.
        binding.connectDeviceText.performClick()
    }

    /**
     * Add a camera: the guide when it was asked to show on add, else the model choice.
     */
    private fun openAddDevice() {
        // The guide is started without a result, so only the DeviceChooseAct path comes back
        // through addDeviceLauncher.
        if (DeviceConstants.isStartGuideByAddDevice) {
            startActivity(Intent(_mActivity, GuideAct::class.java))
        } else {
            addDeviceLauncher.launch(Intent(_mActivity, DeviceChooseAct::class.java))
        }
    }

    /** The add entry's animation has ended. */
    override fun onAnimationEnd() {
        openAddDevice()
    }

    override fun onItemClick(adapter: BaseRecyclerAdapter<*, *>, view: View, position: Int) {
        val device = this.adapter?.getItem(position) ?: return
        // Rows without an SSID are ignored and the current selection is kept.
        if (device.ssid != null) {
            selectedDevice = device
            presenter.reconnectDevice(device)
        }
    }

    /**
     * Remove: the camera's Wi-Fi network is forgotten (read from its stored Wi-Fi row), then the
     * camera and its firmware rows are deleted.
     */
    override fun onDelete(bean: DeviceInfoBean) {
        presenter.removeDevice(bean)
        presenter.refreshDeviceInfo(bean)
    }

    override fun onDeviceListLoaded(latestIndex: Int, deviceList: List<DeviceInfoBean>) {
        adapter?.setNewData(deviceList)
        // Example: latestIndex 2 with three cameras selects the third; -1, or an index past the
        // end, leaves no selection, so the connect control falls back to checkWifi.
        selectedDevice = if (latestIndex >= 0 && latestIndex < deviceList.size) deviceList[latestIndex] else null
    }

    /** The camera is deleted. */
    override fun onDeviceInfo(deviceInfo: DeviceInfoBean) {
        adapter?.removeItem(deviceInfo)
        // The comparison uses equals, so the selection is cleared only when the deleted camera
        // matches it.
        if (selectedDevice == deviceInfo) {
            selectedDevice = null
        }
    }

    override fun onOtaVersionLoaded(versionInfo: OTAVersionInfo) {
    }

    override fun onOtaVersionEmpty() {
    }

    /**
     * Both end a reconnect under load code 31, so the outcome is handled by hideLoading below.
     */
    override fun onRequestFailed() {
        hideLoading(31, false)
    }

    override fun onRequestFinished() {
        hideLoading(31, true)
    }

    /**
     * Load types 31 (reconnect) and 63 (handshake on the current Wi-Fi) end in live preview when
     * they succeed; the list is reloaded so the camera just stored shows.
     */
    override fun hideLoading(code: Int, isLoadNow: Boolean) {
        super.hideLoading(code, isLoadNow)
        // Example: code 31 with isLoadNow true reloads the list and opens LivePreviewAct; false,
        // or any other code, gets only the base handling.
        if (isLoadNow && (code == 31 || code == 63)) {
            presenter.loadDeviceList()
            startActivity(Intent(_mActivity, LivePreviewAct::class.java))
        }
    }
}
