/*
 * Reads the platform's mobile-only byte counters; support is judged from the receive counter
 * alone.
 */
package net.milevio

import android.net.TrafficStats

/**
 * Mobile-network counters alone; supported while the device reports them.
 */
class MobileStats : NetStats {
	override fun isSupported(): Boolean = NetStats.StatsUtil.isValidCounter(TrafficStats.getMobileRxBytes())
	
	override fun getTxBytes(): Long = TrafficStats.getMobileTxBytes()
	
	override fun getRxBytes(): Long = TrafficStats.getMobileRxBytes()
}
