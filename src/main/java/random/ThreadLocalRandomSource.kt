package random

import java.util.Random
import java.util.concurrent.ThreadLocalRandom

/**
 * 基于 [java.util.concurrent.ThreadLocalRandom].
 */
class ThreadLocalRandomSource : q8.a_2() {
    /**
     * Each call reads the calling thread's generator, so one instance can serve many threads.
     */
    override fun r(): Random = ThreadLocalRandom.current()
    override fun i(until: Double): Double = ThreadLocalRandom.current().nextDouble(until)
    /**
     * Upper bounds are exclusive; from must be below until or an exception is thrown.
     */
    override fun n(from: Int, until: Int): Int = ThreadLocalRandom.current().nextInt(from, until)
    override fun p(until: Long): Long = ThreadLocalRandom.current().nextLong(until)
    override fun q(from: Long, until: Long): Long = ThreadLocalRandom.current().nextLong(from, until)
}
