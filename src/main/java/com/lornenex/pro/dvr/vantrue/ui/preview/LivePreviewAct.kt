/*
 * Hosts live preview, choosing one of two preview fragments based on the network manager's device
 * check. The activity is registered with the event dispatcher for its whole lifetime. Each resume
 * refreshes the Wi-Fi SSID and clears the reset flag. The base timer is turned off.
 */
package com.lornenex.pro.dvr.vantrue.ui.preview

import android.os.Bundle
import app.network.NetworkManager
import com.sanjiang.vantruecam.R
import com.lornenex.app.lib.novatek.db.StateUtils
import com.lornenex.pro.dvr.vantrue.base.BaseTimerActivity
import event.EventDispatcher

class LivePreviewAct : BaseTimerActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        EventDispatcher.getInstance().register(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.act_content)
        // The device type decides which live preview fragment is shown
        if (NetworkManager.getInstance().isSpecialDevice()) {
            // Checking first avoids stacking a second root fragment when the activity is recreated
            // and the old one is restored.
            if (findFragment(SunMuLivePreviewFrag::class.java) == null) {
                loadRootFragment(R.id.fl_content, SunMuLivePreviewFrag())
            }
        } else {
            if (findFragment(LivePreviewFrag::class.java) == null) {
                loadRootFragment(R.id.fl_content, LivePreviewFrag())
            }
        }
    }

    override fun onDestroy() {
        // This pairs with the registration in onCreate, so the dispatcher keeps no reference after
        // destruction.
        EventDispatcher.getInstance().unregister(this)
        super.onDestroy()
    }

    /**
     * Returning false turns off the base class timer for this screen.
     */
    override fun isTimerEnabled(): Boolean {
        return false
    }

    override fun onResume() {
        super.onResume()
        val networkManager: NetworkManager = NetworkManager.getInstance()
        // This runs on every resume, including a return from the background.
        networkManager.fetchWifiSsid()
        StateUtils.RESET_STATE = false
    }
}
