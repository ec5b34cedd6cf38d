/*
 * Reports traffic as the mobile counters plus the wlan0 counters, calling TrafficStats'
 * per-interface getRxBytes and getTxBytes, which are found by reflection at construction.
 */
package net.milevio

import android.net.TrafficStats
import app.util.accessiblePublicMethod
import java.lang.reflect.Method

@Suppress("MemberVisibilityCanBePrivate")
class WifiReflectStats : NetStats {
	var rxMethod: Method? = null
	
	var txMethod: Method? = null
	
	/**
	 * A failed lookup leaves that method null, which makes isSupported return false.
	 */
	init {
		try {
			rxMethod = TrafficStats::class.java.accessiblePublicMethod(
				"getRxBytes",
				String::class.java
			)
			txMethod = TrafficStats::class.java.accessiblePublicMethod(
				"getTxBytes",
				String::class.java
			)
		} catch (e: Exception) {
			// methods stay null when not available
		}
	}
	
	override fun isSupported(): Boolean {
		// Support also requires the wlan0 receive counter to be readable at call time.
		return rxMethod != null && txMethod != null && NetStats.StatsUtil.isValidCounter(readRxBytes(NetStats.WIFI_IFACE))
	}
	
	override fun getTxBytes(): Long {
		val mobile = TrafficStats.getMobileTxBytes()
		val wifi = readTxBytes(NetStats.WIFI_IFACE)
		// sumValid drops an unknown side. For example, mobile -1 and wifi 300 give 300.
		return NetStats.StatsUtil.sumValid(mobile, wifi)
	}
	
	override fun getRxBytes(): Long {
		val mobile = TrafficStats.getMobileRxBytes()
		val wifi = readRxBytes(NetStats.WIFI_IFACE)
		return NetStats.StatsUtil.sumValid(mobile, wifi)
	}
	
	/**
	 * The per-interface methods are static, so invoke passes a null receiver and the interface
	 * name. Any failure becomes UNKNOWN_BYTES.
	 */
	fun Method?.invokeCounter(wlanIface: String): Long {
		if (this == null) return NetStats.UNKNOWN_BYTES
		return try {
			(invoke(null, wlanIface) as Number).toLong()
		} catch (e: Exception) {
			NetStats.UNKNOWN_BYTES
		}
	}
	
	fun readRxBytes(wlanIface: String): Long = rxMethod.invokeCounter(wlanIface)
	fun readTxBytes(wlanIface: String): Long = txMethod.invokeCounter(wlanIface)
}
