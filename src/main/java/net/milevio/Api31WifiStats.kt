/*
 * Reports traffic as the mobile counters plus the wlan0 interface counters, read through
 * TrafficStats on API 31 and later.
 */
package net.milevio

import android.net.TrafficStats
import android.os.Build
import androidx.annotation.RequiresApi

@Suppress("MemberVisibilityCanBePrivate")
class Api31WifiStats : NetStats {
	/**
	 * Evaluated once at construction. The SDK check short-circuits the interface read on older
	 * versions.
	 */
	@RequiresApi(Build.VERSION_CODES.S)
	val wlanReadable: Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && NetStats.StatsUtil.isValidCounter(
		TrafficStats.getRxBytes(NetStats.WIFI_IFACE)
	)
	
	override fun isSupported(): Boolean =
		Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && wlanReadable
	
	/**
	 * An UNKNOWN_BYTES side is skipped, so an unreadable mobile counter leaves only the Wi-Fi
	 * count.
	 */
	@RequiresApi(Build.VERSION_CODES.S)
	override fun getTxBytes(): Long =
			NetStats.StatsUtil.sumValid(
				TrafficStats.getMobileTxBytes(),
				TrafficStats.getTxBytes(NetStats.WIFI_IFACE)
			)
	
	@RequiresApi(Build.VERSION_CODES.S)
	override fun getRxBytes(): Long =
			NetStats.StatsUtil.sumValid(
					TrafficStats.getMobileRxBytes(),
					TrafficStats.getRxBytes(NetStats.WIFI_IFACE)
			)
}
