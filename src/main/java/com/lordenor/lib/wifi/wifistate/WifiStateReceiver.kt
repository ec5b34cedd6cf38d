/*
 * Listens for Wi-Fi state broadcasts and calls onWifiEnabled on the given callback only when the
 * reported state is enabled; it ignores every other state.
 */
package com.lordenor.lib.wifi.wifistate

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.wifi.WifiManager
import callback.WifiStateCallback

class WifiStateReceiver(val wifiStateCallback: WifiStateCallback) : BroadcastReceiver(){


    override fun onReceive(context: Context?, intent: Intent?) {
        // A null intent yields null and a missing extra yields 0; neither equals
        // WIFI_STATE_ENABLED, so no callback fires.
        val wifiState = intent?.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0)
        if (wifiState == WifiManager.WIFI_STATE_ENABLED) {
            wifiStateCallback.onWifiEnabled()
        }
    }
}
