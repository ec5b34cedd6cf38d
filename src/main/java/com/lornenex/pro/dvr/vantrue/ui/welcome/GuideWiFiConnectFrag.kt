package com.lornenex.pro.dvr.vantrue.ui.welcome

import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.sanjiang.vantruecam.R
import com.lornenex.app.lib.device.config.DeviceConstants
import com.lornenex.pro.dvr.vantrue.databinding.FragGuideWifiConnectBinding
import com.lornenex.pro.dvr.vantrue.ui.home.HomeAct
import d9.m1_2
import i0.h_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import me.yokeyword.fragmentation.SupportFragment
import ota.OtaBroadcastConstants
import r.j_2
import state.GuideState

/**
 * Guide page showing the connect-WiFi animation; its button either returns to the add-device flow
 * or opens HomeAct.
 */
class GuideWiFiConnectFrag : SupportFragment() {

    private lateinit var welcomeBinding: FragGuideWifiConnectBinding

    val helper: OtaBroadcastConstants by lazy {
        OtaBroadcastConstants(requireActivity(), "guide")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        welcomeBinding = FragGuideWifiConnectBinding.inflate(inflater, container, false)
        return welcomeBinding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        // The lifecycle calls on b3.b_2.k(this) in this class follow the fragment's own callbacks
        // and visibility changes.
        b3.b_2.k(this).onDestroy()
    }

    override fun onLazyInitView(savedInstanceState: Bundle?) {
        super.onLazyInitView(savedInstanceState)
        CoroutineScope(m1_2.c()).apply {
            launch(m1_2.c()) {
                // The resource is decoded once only to learn its size for the animation request.
                val bitmap = BitmapFactory.decodeResource(
                    requireContext().resources,
                    R.drawable.gif_connect_wifi
                )
                val option: h_2 = h_2().C().H0(true).s(j_2.c)
                withContext(m1_2.e()) {
                    // Loads the connect-WiFi animation at the decoded bitmap's size
                    b3.b_2.k(this@GuideWiFiConnectFrag)
                        .x()
                        .p(R.drawable.gif_connect_wifi)
                        .w0(bitmap.width, bitmap.height)
                        .a(option)
                        .j1(welcomeBinding.ivOpenWifi)
                    // When the guide state asks to auto-advance, the page skips itself by clicking
                    // Next as soon as the animation is requested.
                    if (GuideState.shouldAutoNext()) {
                        welcomeBinding.btnNext.performClick()
                    }
                }
                // The decoded bitmap is used only for its size, so it is recycled once the request
                // is made.
                bitmap.recycle()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        b3.b_2.k(this).R()
    }

    override fun onStart() {
        super.onStart()
        b3.b_2.k(this).onStart()
    }

    override fun onStop() {
        super.onStop()
        b3.b_2.k(this).onStop()
    }

    override fun onSupportInvisible() {
        super.onSupportInvisible()
        b3.b_2.k(this).R()
    }

    override fun onSupportVisible() {
        super.onSupportVisible()
        b3.b_2.k(this).onStart()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        welcomeBinding.btnNext.setOnClickListener {
            // The flag is reset before finishing so a later guide start is not also treated as
            // started from add device.
            if (DeviceConstants.isStartGuideByAddDevice) {
                DeviceConstants.isStartGuideByAddDevice = false
                _mActivity.finish()
            } else {
                startActivity(Intent(requireActivity(), HomeAct::class.java))
                _mActivity.finish()
            }
        }
    }
}
