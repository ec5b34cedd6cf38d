package com.lornenex.pro.dvr.vantrue.ui.connect

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.lornenex.pro.dvr.vantrue.databinding.FragDeviceListBinding
import me.yokeyword.fragmentation.SupportFragment

/**
 * Device list tab of HomeAct.
 */
class DeviceListFrag : SupportFragment() {

    private lateinit var binding: FragDeviceListBinding

    /**
     * Set while a connect waits for the album's storage permission; HomeAct reads and updates it
     * when the album tab is selected.
     */
    var isPendingConnect = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = FragDeviceListBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Acts as a tap on the connect control, as an auto-connect intent to HomeAct asks.
     */
    fun triggerConnectClick() {
        binding.connectDeviceText.performClick()
    }
}
