/*
 * Shows the chosen camera's name and picture, takes the typed password and asks
 * WifiConnectPresenter to join that network by name. Success comes back in onConnectFinished,
 * which ends the hosting activity with RESULT_OK. A connect failure only shows a toast, so the
 * user can type the password again.
 */
package com.lornenex.pro.dvr.vantrue.ui.connect

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.device.list.WifiConnectPresenter
import app.device.list.WifiConnectView
import app.util2.ToastHelper
import com.bumptech.glide.Glide
import com.lornenex.pro.dvr.vantrue.base.BaseMVPFragment
import com.lornenex.pro.dvr.vantrue.crash.DeviceConnectException
import com.lornenex.pro.dvr.vantrue.databinding.FragWifiPasswordBinding
import com.lornenex.pro.dvr.vantrue.mvp.connect.model.ScanResultInfo
import com.sanjiang.vantruecam.R

/**
 * Asks the password of the camera network chosen in ScanListFrag and joins it; once joined, the
 * add-camera activity closes with RESULT_OK.
 */
class WiFiPasswordFrag : BaseMVPFragment<WifiConnectView, WifiConnectPresenter>(), WifiConnectView {

    companion object {
        private const val SCAN_RESULT_KEY = "scan_result"

        @JvmStatic
        fun newInstance(scanResultInfo: ScanResultInfo): WiFiPasswordFrag {
            return WiFiPasswordFrag().apply {
                arguments = Bundle().apply {
                    putParcelable(SCAN_RESULT_KEY, scanResultInfo)
                }
            }
        }
    }

    private lateinit var binding: FragWifiPasswordBinding

    /**
     * Null when the fragment was built without newInstance, and then the OK button does nothing.
     */
    private var scanResultInfo: ScanResultInfo? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        scanResultInfo = arguments?.getParcelable(SCAN_RESULT_KEY)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragWifiPasswordBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun createPresenter(): WifiConnectPresenter = WifiConnectPresenter(requireContext())

    override fun initData(savedInstanceState: Bundle?) {
        scanResultInfo?.let { info ->
            binding.tvDeviceName.text = info.deviceName
            // iconRes -1 means there is no picture: the image view keeps its layout size and
            // nothing is loaded.
            if (info.iconRes != -1) {
                // The size is set before Glide loads, so the picture is drawn at the width and
                // height that ScanResultInfo gives.
                binding.ivDeviceImg.layoutParams = binding.ivDeviceImg.layoutParams.apply {
                    width = info.width
                    height = info.height
                }
                Glide.with(this).load(info.iconRes).into(binding.ivDeviceImg)
            }
        }
        binding.btnOk.setOnClickListener {
            // The network joined is the one named by deviceName, and the password is sent exactly
            // as typed, even when empty.
            val ssid = scanResultInfo?.deviceName ?: return@setOnClickListener
            hideSoftInput()
            presenter.connectWifi(ssid, binding.etPassword.text.toString())
        }
    }

    /**
     * Joined: the same outcome as a BLE bind in ScanListFrag.
     */
    override fun onConnectFinished() {
        ToastHelper.showToastResource(R.string.wifi_connect_success)
        // The result is set before finish so the caller receives RESULT_OK.
        _mActivity.setResult(Activity.RESULT_OK)
        _mActivity.finish()
    }

    override fun showError(code: Int, msg: String?, e: Throwable?) {
        // Only a failed join becomes the fixed failure toast; other errors keep the base handling.
        if (e is DeviceConnectException) {
            ToastHelper.showToastResource(R.string.wifi_connect_failed)
        } else {
            super.showError(code, msg, e)
        }
    }
}
