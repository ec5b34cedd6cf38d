/*
 * Reports total traffic minus loopback traffic, using loopback counter methods that TrafficStats
 * lookups by reflection find at construction.
 */
package net.milevio

import android.net.TrafficStats
import app.util.accessiblePublicMethod
import java.lang.reflect.Method

@Suppress("MemberVisibilityCanBePrivate")
class LoopbackStats : NetStats {
	var rxMethod: Method? = null
	
	var txMethod: Method? = null
	
	/**
	 * If the second lookup throws, rxMethod stays set while txMethod stays null, so isSupported
	 * returns false.
	 */
	init {
		try {
			rxMethod = TrafficStats::class.java.accessiblePublicMethod("getLoopbackRxBytes")
			txMethod = TrafficStats::class.java.accessiblePublicMethod("getLoopbackTxBytes")
		} catch (e: Exception) {
			// methods stay null when not available
		}
	}
	
	override fun isSupported(): Boolean {
		return rxMethod != null && txMethod != null && NetStats.StatsUtil.isValidCounter(readLoopbackRx())
	}
	
	override fun getTxBytes(): Long {
		val total = TrafficStats.getTotalTxBytes()
		// The loopback count is negated so that sumValid subtracts it. For example, a total of
		// 1000 with loopback 200 gives 800.
		val loopbackTx = -readLoopbackTx()
		return NetStats.StatsUtil.sumValid(total, loopbackTx)
	}
	
	override fun getRxBytes(): Long {
		val total = TrafficStats.getTotalRxBytes()
		val loopbackRx = -readLoopbackRx()
		return NetStats.StatsUtil.sumValid(total, loopbackRx)
	}
	
	/**
	 * The static counter methods are invoked with a null receiver. A null method or any failure
	 * yields UNKNOWN_BYTES.
	 */
	fun Method?.invokeCounter(): Long {
		if (this == null) return NetStats.UNKNOWN_BYTES
		return try {
			(invoke(null) as Number).toLong()
		} catch (e: Exception) {
			NetStats.UNKNOWN_BYTES
		}
	}
	
	fun readLoopbackRx(): Long = rxMethod.invokeCounter()
	fun readLoopbackTx(): Long = txMethod.invokeCounter()
}
