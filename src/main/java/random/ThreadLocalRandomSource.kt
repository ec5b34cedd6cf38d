/*
 * Adapts ThreadLocalRandom into a Kotlin Random through the internal AbstractPlatformRandom, which
 * the file-level suppressions make reachable. Each call uses the calling thread's generator.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package random

import java.util.Random
import java.util.concurrent.ThreadLocalRandom

/**
 * 基于 [java.util.concurrent.ThreadLocalRandom].
 */
class ThreadLocalRandomSource : kotlin.random.AbstractPlatformRandom() {
    /**
     * A getter rather than a stored field, so inherited methods also use the calling thread's
     * generator.
     */
    override val impl: Random get() = ThreadLocalRandom.current()
    override fun nextDouble(until: Double): Double = ThreadLocalRandom.current().nextDouble(until)
    override fun nextInt(from: Int, until: Int): Int = ThreadLocalRandom.current().nextInt(from, until)
    override fun nextLong(until: Long): Long = ThreadLocalRandom.current().nextLong(until)
    override fun nextLong(from: Long, until: Long): Long = ThreadLocalRandom.current().nextLong(from, until)
}
