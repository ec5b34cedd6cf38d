/*
 * Alternates 100 ms of main-looper time with 20 ms of real sleep so that background threads can
 * progress; it returns when the condition holds or the wall-clock deadline passes, without
 * failing.
 */
package testutil

import android.os.Looper
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Runs the main looper, letting background work go on, until [until] holds or [seconds] pass. */
fun idle(until: () -> Boolean, seconds: Int = 20) {
    val end = System.currentTimeMillis() + seconds * 1000
    while (!until() && System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        Thread.sleep(20)
    }
}
