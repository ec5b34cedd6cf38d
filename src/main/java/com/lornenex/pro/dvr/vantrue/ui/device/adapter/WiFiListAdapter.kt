/*
 * Adapter that lists Wi-Fi scan results by SSID and highlights rows whose SSID matches
 * selectedSSID. The selection is stored here but set by the caller, and setSelectedSSID triggers
 * no refresh. Rows that are already bound keep their old highlight until they are rebound.
 */
package com.lornenex.pro.dvr.vantrue.ui.device.adapter

import android.net.wifi.ScanResult
import android.view.LayoutInflater
import android.view.ViewGroup
import com.sanjiang.vantruecam.R
import com.lornenex.pro.dvr.vantrue.base.BaseViewHolder
import com.lornenex.pro.dvr.vantrue.databinding.ItemWifiInfoBinding
import com.lordenor.lib.recyclerview.adapter.BaseRecyclerAdapter

class WiFiListAdapter : BaseRecyclerAdapter<ScanResult, WiFiListAdapter.WiFiInfoViewHolder>() {
    /**
     * Null means no SSID is selected.
     */
    private var selectedSSID: String? = null

    init {
        addChildClickViewIds(R.id.fl_item_content)
    }

    override fun onBindViewHolder(holder: WiFiInfoViewHolder, position: Int) {
        holder.bind(getData()[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WiFiInfoViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = ItemWifiInfoBinding.inflate(inflater, parent, false)
        val holder = WiFiInfoViewHolder(binding)
        bindClickListeners(holder, viewType)
        return holder
    }

    fun setSelectedSSID(ssid: String?) {
        selectedSSID = ssid
    }

    fun getSelectedSSID(): String? {
        return selectedSSID
    }

    inner class WiFiInfoViewHolder(item: ItemWifiInfoBinding) : BaseViewHolder<ScanResult>(item.root) {
        val binding: ItemWifiInfoBinding = item
        override fun bind(data: ScanResult) {
            binding.let {
                it.wifiName.text = data.SSID
                // Plain string equality on the SSID. If several scan results share a selected SSID
                // such as "Cam_01", every one of those rows is highlighted.
                it.stateContent.isSelected = selectedSSID == data.SSID
            }
        }
    }
}
