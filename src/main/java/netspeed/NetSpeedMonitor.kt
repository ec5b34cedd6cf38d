/*
 * One shared instance reads the platform's total counters; callers work out speeds by comparing
 * two samples.
 */
package netspeed

import android.net.TrafficStats

/**
 * Byte totals of the phone's network traffic (all interfaces, since boot), sampled by callers to
 * work out transfer speeds. A counter the device does not provide reads as 0.
 */
class NetSpeedMonitor private constructor() {

    fun getTotalRxBytes(): Long = valid(TrafficStats.getTotalRxBytes())

    fun getTotalTxBytes(): Long = valid(TrafficStats.getTotalTxBytes())

    /**
     * TrafficStats.UNSUPPORTED is the platform's marker for a missing counter.
     */
    private fun valid(bytes: Long): Long = if (bytes == TrafficStats.UNSUPPORTED.toLong()) 0L else bytes

    companion object {
        @Volatile
        private var instance: NetSpeedMonitor? = null

        /**
         * Double-checked locking: the volatile field lets later calls skip the lock once the
         * instance exists.
         */
        @JvmStatic
        fun getInstance(): NetSpeedMonitor =
            instance ?: synchronized(this) { instance ?: NetSpeedMonitor().also { instance = it } }
    }
}
