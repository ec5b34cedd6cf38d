/*
 * Reports total traffic across all interfaces and claims support on every device.
 */
package net.milevio

import android.net.TrafficStats

class GeneralStats : NetStats {
	override fun isSupported(): Boolean = true
	override fun getTxBytes(): Long {
		return TrafficStats.getTotalTxBytes()
	}
	
	override fun getRxBytes(): Long {
		return TrafficStats.getTotalRxBytes()
	}
}
