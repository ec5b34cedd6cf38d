/*
 * Holds up to COUNT HTTP/2 settings indexed by setting id, with presentFlags recording which ids
 * are assigned. set writes a value and its bit together, clear zeroes both, and merge layers
 * another instance's assigned entries over this one.
 */
package app.http2

class Settings() {

    /**
     * Bit id is set when values[id] holds an assigned value; for example, set(7, 1000) sets bit
     * 128.
     */
    @JvmField var presentFlags: Int = 0
    private val values: IntArray = IntArray(COUNT)


    fun clear(): Unit {
        presentFlags = 0
        values.fill(0)
    }

    fun getEnablePush(defaultValue: Boolean): Boolean {
        val bool: Boolean
        bool = if ((presentFlags and 4) != 0) values[ENABLE_PUSH] == 1 else defaultValue
        return bool
    }

    /**
     * Each getter tests bit 1 shl id and otherwise falls back: -1 here, 65535 for window size,
     * Int.MAX_VALUE for concurrent streams.
     */
    fun getHeaderTableSize(): Int {
        return if ((presentFlags and 2) != 0) values[1] else -1
    }

    fun getInitialWindowSize(): Int {
        return if ((presentFlags and 128) != 0) values[7] else 65535
    }

    fun getMaxConcurrentStreams(): Int {
        return if ((presentFlags and 16) != 0) values[4] else Int.MAX_VALUE
    }

    fun getMaxFrameSize(defaultValue: Int): Int {
        return if ((presentFlags and 32) != 0) values[5] else defaultValue
    }

    fun getMaxHeaderListSize(defaultValue: Int): Int {
        return if ((presentFlags and 64) != 0) values[6] else defaultValue
    }

    fun isSet(id: Int): Boolean {
        val bool: Boolean
        bool = ((1 shl id) and presentFlags) != 0
        return bool
    }

    /** Returns a count of the settings set in this set. */
    fun size(): Int {
        return Integer.bitCount(this.presentFlags)
    }

    /**
     * Does not check presentFlags; an unassigned id reads 0.
     */
    fun valueAt(id: Int): Int {
        val result: Int
        result = values[id]
        return result
    }

    /**
     * Overwrites only ids set in other; ids unset there keep their current values and flags.
     */
    fun merge(other: Settings) {
        for (i in 0 until COUNT) {
            if (!other.isSet(i)) continue
            this.set(i, other.valueAt(i))
        }
    }

    /**
     * Ids outside 0 until COUNT are ignored, leaving flags and values unchanged; returns this for
     * chaining.
     */
    fun set(id: Int, value: Int): Settings {
        if (id >= 0 && id < values.size) {
            presentFlags = presentFlags or (1 shl id)
            values[id] = value
        }
        return this
    }

    companion object {
        const val COUNT: Int = 10
        const val DEFAULT_WINDOW_SIZE: Int = 65535
        const val ENABLE_PUSH: Int = 2
        const val HEADER_TABLE_SIZE: Int = 1
        const val INITIAL_WINDOW_SIZE: Int = 7
        const val MAX_CONCURRENT_STREAMS: Int = 4
        const val MAX_FRAME_SIZE: Int = 5
        const val MAX_HEADER_LIST_SIZE: Int = 6
    }
}
