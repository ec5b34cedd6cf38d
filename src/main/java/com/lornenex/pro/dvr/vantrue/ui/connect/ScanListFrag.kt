/*
 * Scans for nearby devices of the series passed in the arguments and lists what
 * `DeviceScanPresenter` finds. Every scan starts from the refresh layout's listener, including the
 * first scan at lazy init, the refresh button and each return from a settings screen. That
 * listener calls `startScan`, which checks location permission, then the GPS provider, then (on
 * Android 12+) Bluetooth permissions before calling `presenter.scan`. The presenter reports back
 * through the `ScanResultView` callbacks. A tapped result is either bound by MAC, ending the
 * activity with RESULT_OK, or handed to `WiFiPasswordFrag`, depending on `scanType`. Dialogs route
 * the user to system settings through activity-result launchers whose callbacks rescan or re-check
 * the connection.
 */
package com.lornenex.pro.dvr.vantrue.ui.connect

import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.Manifest.permission.BLUETOOTH_ADVERTISE
import android.Manifest.permission.BLUETOOTH_CONNECT
import android.Manifest.permission.BLUETOOTH_SCAN
import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import com.sanjiang.vantruecam.R
import app.device.list.DeviceScanPresenter
import app.device.list.ScanResultView
import app.network.NetworkManager
import app.util2.ToastHelper
import com.lornenex.app.lib.device.exception.WiFiException
import com.lornenex.pro.dvr.vantrue.base.BaseMVPFragment
import com.lornenex.pro.dvr.vantrue.crash.BluetoothException
import com.lornenex.pro.dvr.vantrue.crash.DeviceConnectException
import com.lornenex.pro.dvr.vantrue.databinding.FragScanListBinding
import com.lornenex.pro.dvr.vantrue.mvp.connect.model.DeviceSeriesInfo
import com.lornenex.pro.dvr.vantrue.mvp.connect.model.ScanResultInfo
import com.lornenex.pro.dvr.vantrue.ui.dialog.AppAlertDialog
import com.lordenor.lib.recyclerview.adapter.BaseRecyclerAdapter
import kotlin.jvm.JvmStatic
import com.lordenor.lib.recyclerview.adapter.BaseRecyclerAdapter.OnItemClickListener

/**
 * Acts as the presenter's view, so scan results, loading state and errors arrive through the
 * overrides below, and it handles taps on list rows.
 */
internal class ScanListFrag : BaseMVPFragment<ScanResultView, DeviceScanPresenter>(), ScanResultView, OnItemClickListener {
    companion object {
        private const val SCAN_TYPE_KEY = "scan_type"
        private const val DEVICE_INFO_KEY = "device_info"

        @JvmStatic
        fun newInstance(scanType: Boolean, itemInfo: DeviceSeriesInfo): ScanListFrag {
            return ScanListFrag().apply {
                arguments = Bundle().apply {
                    putBoolean(SCAN_TYPE_KEY, scanType)
                    putParcelable(DEVICE_INFO_KEY, itemInfo)
                }
            }
        }
    }

    private lateinit var binding: FragScanListBinding

    private var adapter: ScanListAdapter? = null

    /**
     * When true, a tapped result is bound directly by MAC; when false, the user goes on to the
     * Wi-Fi password screen (see `onItemClick`).
     */
    private var scanType: Boolean = false

    /**
     * Every `presenter.scan` call dereferences this with `!!`, so the `DEVICE_INFO_KEY` argument
     * must be present before any scan starts.
     */
    private var deviceInfo: DeviceSeriesInfo? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        scanType = arguments?.getBoolean(SCAN_TYPE_KEY, false) ?: false
        deviceInfo = arguments?.getParcelable(DEVICE_INFO_KEY)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragScanListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun createPresenter(): DeviceScanPresenter {
        return DeviceScanPresenter(requireContext())
    }

    override fun initData(savedInstanceState: Bundle?) {
        adapter = ScanListAdapter(this).apply { setOnItemClickListener(this@ScanListFrag) }
        // 内部改变不影响设置
        binding.recyclerScanList.setHasFixedSize(true)
        binding.recyclerScanList.setAdapter(adapter)
        binding.refreshLayout.setOnRefreshListener {
            startScan()
        }
        // The button goes through `autoRefresh` rather than calling `startScan` itself, so the
        // spinner shows and the scan runs from the refresh listener like a pull.
        binding.btnRefresh.setOnClickListener {
            binding.refreshLayout.autoRefresh()
        }
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        // Starts the first scan by simulating a pull-to-refresh the first time the fragment is
        // shown.
        binding.refreshLayout.autoRefresh()
    }

    override fun onScanResults(dataList: List<ScanResultInfo>) {
        // An empty result keeps whatever rows the adapter already holds and offers a jump to Wi-Fi
        // settings instead.
        if (dataList.isEmpty()) {
            showDeviceNotFoundDialog()
        } else {
            adapter?.setNewData(dataList)
        }
    }

    override fun showLoading(code: Int) {
        // Only code 31 shows the base class loading UI; other operations rely on the refresh
        // spinner as their indicator.
        if (code == 31) {
            super.showLoading(code)
        }
    }

    override fun hideLoading(code: Int, success: Boolean) {
        if (code == 31) {
            super.hideLoading(code, success)
        } else {
            // 不管状态，都去除刷新控件
            binding.refreshLayout.finishRefresh(true)
        }
    }

    override fun showError(code: Int, message: String?, error: Throwable?) {
        // The dialog or toast is chosen by the exception type alone; `code` and `message` are used
        // only by the fallback branch.
        when (error) {
            is BluetoothException -> {
                AppAlertDialog.newInstance(R.string.open_bluetooth_hint).apply {
                    setCancelListener(BluetoothDialogListener())
                    setPositiveListener(object : AppAlertDialog.PositiveListener {
                        override fun onPositive() {
                            val intent = Intent(Settings.ACTION_BLUETOOTH_SETTINGS)
                            // On return, `onBluetoothSettingsResult` rescans whatever the result
                            // code, so Bluetooth state is checked again by the next scan.
                            bluetoothSettingsLauncher.launch(intent)
                        }
                    })
                    show(this@ScanListFrag.childFragmentManager, AppAlertDialog::class.java.name)
                }
            }

            is WiFiException -> {
                AppAlertDialog.newInstance(R.string.open_wifi_hint).apply {
                    setCancelListener(WifiDialogListener())
                    setPositiveListener(object : AppAlertDialog.PositiveListener {
                        override fun onPositive() {
                            val intent = Intent(Settings.ACTION_WIFI_SETTINGS)
                            // This goes through `wifiSettingsResultLauncher`, which only rescans
                            // on return. The not-found and mismatch dialogs use
                            // `wifiSettingsLauncher`, which checks the connected SSID instead.
                            wifiSettingsResultLauncher.launch(intent)
                        }
                    })
                    show(this@ScanListFrag.childFragmentManager, AppAlertDialog::class.java.name)
                }
            }

            is DeviceConnectException -> {
                ToastHelper.showToastResource(R.string.wifi_connect_failed)
            }

            else -> {
                super.showError(code, message, error)
            }
        }
    }

    /**
     * Called by the presenter once `bind` succeeds; it closes the host activity with RESULT_OK for
     * the caller.
     */
    override fun onBindComplete() {
        ToastHelper.showToastResource(R.string.wifi_connect_success)
        _mActivity.setResult(Activity.RESULT_OK)
        _mActivity.finish()
    }

    override fun onItemClick(adapter: BaseRecyclerAdapter<*, *>, view: View, position: Int) {
        val scanResultInfo = this.adapter?.getItem(position) as ScanResultInfo?
        if (scanType) {
            // The outcome comes back asynchronously, through `onBindComplete` on success or
            // `showError` (for example `DeviceConnectException`) on failure.
            presenter.bind(scanResultInfo!!.mac!!)
        } else {
            start(WiFiPasswordFrag.newInstance(scanResultInfo!!))
        }
    }

    /**
     * All launchers are created as property initializers, so they are registered while the
     * fragment is constructed, before it reaches CREATED as the Activity Result API requires. This
     * one returns from the app-details settings page.
     */
    private val appSettingsLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult -> onStartScanResult(result) }

    private val requestLocationPermissionLauncher: ActivityResultLauncher<String> = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted -> onLocationPermissionResult(isGranted) }

    /**
     * Used only on Android 12 (S) and above, where scanning needs these runtime Bluetooth
     * permissions in addition to location.
     */
    private val requestBluetoothPermissionsLauncher: ActivityResultLauncher<Array<String>> = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { permissions -> onMultiplePermissionsResult(permissions) }

    private val locationSettingsLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult -> onLocationSettingsResult(result) }

    private val wifiSettingsResultLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult ->
        onWifiSettingsResultRefresh(result)
    }

    private val bluetoothSettingsLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult -> onBluetoothSettingsResult(result) }

    /**
     * Shares the Wi-Fi settings intent with `wifiSettingsResultLauncher`, but its callback
     * inspects the current connection rather than rescanning.
     */
    private val wifiSettingsLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult ->
        onWifiConnectResult(result)
    }

    private fun hasPermission(permission: String): Boolean {
        // Below Android 6 (M), permissions are granted at install time, so every check passes.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M ||
                ContextCompat.checkSelfPermission(
                    requireContext(),
                    permission
                ) == PackageManager.PERMISSION_GRANTED
    }

    private fun isLocationEnabled(): Boolean {
        val locationManager =
            requireContext().getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // Only the GPS provider is checked, so a device with only network-based location enabled
        // counts as location off.
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
    }

    private fun onBluetoothSettingsResult(result: ActivityResult) {
        binding.refreshLayout.autoRefresh()
    }

    private fun onWifiSettingsResultRefresh(result: ActivityResult) {
        binding.refreshLayout.autoRefresh()
    }

    private fun onWifiConnectResult(result: ActivityResult) {
        // There are three outcomes after the user returns from Wi-Fi settings. With no SSID, the
        // not-found dialog appears again. A network that is not the brand's device shows the
        // mismatch dialog. Otherwise the activity finishes with RESULT_OK, exactly as after a
        // successful bind.
        if (NetworkManager.getInstance().fetchWifiSsid() == null) {
            showDeviceNotFoundDialog()
        } else if (!NetworkManager.getInstance().isBrandDevice) {
            showWifiDiffDialog()
        } else {
            ToastHelper.showToastResource(R.string.wifi_connect_success)
            _mActivity.setResult(Activity.RESULT_OK)
            _mActivity.finish()
        }
    }

    private fun onStartScanResult(result: ActivityResult) {
        // Only the location provider is re-checked here. `autoRefresh` re-enters `startScan`,
        // which checks the permission again.
        if (isLocationEnabled()) {
            binding.refreshLayout.autoRefresh()
        } else {
            showLocationPermissionDialog()
        }
    }

    private fun onLocationSettingsResult(result: ActivityResult) {
        if (isLocationEnabled()) {
            binding.refreshLayout.autoRefresh()
        } else {
            showLocationPermissionDialog()
        }
    }

    private fun onMultiplePermissionsResult(permissions: Map<String, Boolean>) {
        // Every requested Bluetooth permission must be granted; one false value sends the user to
        // the app settings dialog. An empty map contains no false, so it proceeds to scan.
        if (permissions.containsValue(false)) {
            showAppPermissionDialog()
        } else {
            presenter.scan(scanType, deviceInfo!!)
        }
    }

    private fun onLocationPermissionResult(isGranted: Boolean) {
        if (isGranted) {
            presenter.scan(scanType, deviceInfo!!)
        } else {
            showAppPermissionDialog()
        }
    }

    private fun startScan() {
        // The checks run in a fixed order: location permission, then GPS provider, then Android
        // 12+ Bluetooth permissions, then the scan. For example, on Android 12 with location
        // granted and GPS on, the scan starts only in `onMultiplePermissionsResult`.
        if (hasPermission(ACCESS_FINE_LOCATION)) {
            if (isLocationEnabled()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    requestBluetoothPermissionsLauncher.launch(
                        arrayOf(
                            BLUETOOTH_SCAN,
                            BLUETOOTH_ADVERTISE,
                            BLUETOOTH_CONNECT
                        )
                    )
                } else {
                    presenter.scan(scanType, deviceInfo!!)
                }
            } else {
                showLocationPermissionDialog()
            }
        } else if (shouldShowRequestPermissionRationale(ACCESS_FINE_LOCATION)) {
            showAppPermissionDialog()
        } else {
            requestLocationPermissionLauncher.launch(ACCESS_FINE_LOCATION)
        }
    }

    /**
     * 提示设置定位权限
     */
    private fun showLocationPermissionDialog() {
        // The refresh that asked ends here, so a later autoRefresh (back from settings, or the
        // refresh button) scans again.
        binding.refreshLayout.finishRefresh()
        AlertDialog.Builder(_mActivity)
            .setMessage(String.format(_mActivity.resources.getString(R.string.txt_location_permission_tips), _mActivity.resources.getString(R.string.app_name)))
            .setNegativeButton(R.string.txt_permission_cancel) { dialog: DialogInterface, which: Int ->
                dialog.dismiss()
            }
            .setPositiveButton(R.string.txt_permission_open) { dialog: DialogInterface, which: Int ->
                dialog.dismiss()
                val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                // On return, `onLocationSettingsResult` either rescans or shows this dialog again,
                // so the user is asked until GPS is on or they cancel.
                locationSettingsLauncher.launch(intent)
            }
            .create().apply {
                show()
                // Button colours are set after `show()` because `AlertDialog.getButton` returns
                // null until the dialog has been shown.
                getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(
                    ContextCompat.getColor(requireContext(), R.color.toolbar_title)
                )
                getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(
                    ContextCompat.getColor(requireContext(), R.color.wave_color)
                )
            }
    }

    /**
     * APP 权限设置弹窗
     */
    private fun showAppPermissionDialog() {
        // The message is the same as in the location dialog, but the positive button opens this
        // app's details page rather than location settings.
        binding.refreshLayout.finishRefresh()
        AlertDialog.Builder(_mActivity)
            .setMessage(String.format(_mActivity.resources.getString(R.string.txt_location_permission_tips), _mActivity.resources.getString(R.string.app_name)))
            .setNegativeButton(R.string.txt_permission_cancel) { dialog: DialogInterface, which: Int ->
                dialog.dismiss()
            }
            .setPositiveButton(R.string.txt_permission_open) { dialog: DialogInterface, which: Int ->
                dialog.dismiss()
                val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                // The `package:` URI aims the settings screen at this app's own details page.
                intent.data = Uri.parse("package:" + _mActivity.packageName)
                appSettingsLauncher.launch(intent)
            }
            .create().apply {
                show()
                getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(
                    ContextCompat.getColor(requireContext(), R.color.toolbar_title)
                )
                getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(
                    ContextCompat.getColor(requireContext(), R.color.wave_color)
                )
            }
    }

    /**
     * 未找到符合Wi-Fi提示框
     */
    private fun showDeviceNotFoundDialog() {
        // This dialog does not end the refresh; `hideLoading` does that when the scan finishes.
        AlertDialog.Builder(_mActivity)
            .setMessage(R.string.device_not_found)
            .setNegativeButton(R.string.txt_permission_cancel) { dialog: DialogInterface, which: Int ->
                dialog.dismiss()
            }
            .setPositiveButton(R.string.connect_handle) { dialog: DialogInterface, which: Int ->
                dialog.dismiss()
                val intent = Intent(Settings.ACTION_WIFI_SETTINGS)
                // Uses `wifiSettingsLauncher`, so after the user picks a network,
                // `onWifiConnectResult` decides between finishing and showing another dialog.
                wifiSettingsLauncher.launch(intent)
            }
            .create().apply {
                show()
                getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(
                    ContextCompat.getColor(requireContext(), R.color.toolbar_title)
                )
                getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(
                    ContextCompat.getColor(requireContext(), R.color.wave_color)
                )
            }
    }

    /**
     * 已连接的Wi-Fi不是设备Wi-Fi提示框
     */
    private fun showWifiDiffDialog() {
        AppAlertDialog.newInstance(R.string.device_wifi_diff).apply {
            setPositiveListener(object : AppAlertDialog.PositiveListener {
                override fun onPositive() {
                    val intent = Intent(Settings.ACTION_WIFI_SETTINGS)
                    // Sends the user back to Wi-Fi settings through the same launcher, so they
                    // loop here until the connected network is the device's or they cancel.
                    wifiSettingsLauncher.launch(intent)
                }
            })
            setCancelListener(WifiDiffDialogListener())
            show(this@ScanListFrag.childFragmentManager, AppAlertDialog::class.java.name)
        }
    }

    class BluetoothDialogListener : AppAlertDialog.CancelListener {
        /**
         * `onCancel2` has no body, so cancelling adds no action of its own and does not rescan.
         */
        override fun onCancel2() {
        }
    }

    class WifiDiffDialogListener : AppAlertDialog.CancelListener {
        override fun onCancel2() {
        }
    }

    class WifiDialogListener : AppAlertDialog.CancelListener {
        override fun onCancel2() {
        }
    }

}
