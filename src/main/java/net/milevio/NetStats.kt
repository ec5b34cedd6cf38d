/*
 * Defines a byte-counter source. The companion picks the first supported implementation from a
 * fixed list and caches it, and treats UNKNOWN_BYTES as an unreadable counter.
 */
package net.milevio

interface NetStats {
	fun isSupported(): Boolean
	
	fun getTxBytes(): Long // Byte
	
	fun getRxBytes(): Long // Byte
	
	fun getName(): String = this.javaClass.simpleName
	
	companion object StatsUtil {
		const val UNKNOWN_BYTES = -1L
		const val WIFI_IFACE = "wlan0"
		
		var cachedImpl: NetStats? = null
		
		fun isValidCounter(v: Long): Boolean {
			return v != UNKNOWN_BYTES
		}
		
		/**
		 * Invalid entries are ignored, so sumValid(-1, 500) is 500 and all-invalid input gives 0.
		 */
		fun sumValid(vararg stats: Long): Long {
			var result = 0L
			stats.forEach { v ->
				if (!isValidCounter(v)) return@forEach
				result += v
			}
			return result
		}
		
		/**
		 * A class that fails to construct yields a GeneralStats instead, which reports itself as
		 * supported.
		 */
		fun instantiate(clazz: Class<out NetStats>): NetStats? {
			return try {
				clazz.newInstance()
			} catch (e: Exception) {
				e.printStackTrace()
				GeneralStats()
			}
		}
		
		fun detectImplementation(): NetStats {
			// Detection runs again only while cachedImpl is null. After the first success, that
			// instance is returned on every call.
			cachedImpl?.let { return it }
			val implList = arrayOf(
				MobileStats::class.java,
				Api31WifiStats::class.java,
				WifiReflectStats::class.java,
				LoopbackStats::class.java,
				GeneralStats::class.java
			)
			
			// First supported implementation in the order above wins
			var impl: NetStats? = null
			for (clazz in implList) {
				val stats = instantiate(clazz)
				if (stats != null && stats.isSupported()) {
					impl = stats
					break
				}
			}
			
			return impl?.also { i ->
				cachedImpl = i
			} ?: throw IllegalStateException(
				"Not found supported INetStats"
			)
		}
	}
}
