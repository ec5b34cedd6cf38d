/*
 * Keeps a WeakReferenceCollection of the app's activities, filled by lifecycle callbacks
 * registered on the Application at construction: each created activity is added and each destroyed
 * one removed. The other lifecycle events only write debug logs when ACRA dev logging is on.
 * Callers can copy the collection, peek at it, clear it, or block in waitForEmpty. The lock and
 * its condition are shared only by the destroy callback and waitForEmpty; add, clear, snapshot and
 * peekTop run without the lock.
 */
package app.activity

import android.app.Activity
import android.app.Application
import android.os.Bundle
import org.acra.ACRA
import util.weakcache.WeakReferenceCollection
import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

class ActivityTracker(application: Application) {

    private val activities = WeakReferenceCollection<Activity>()
    private val lock = ReentrantLock()
    /**
     * Signalled after every removal, not only when the collection becomes empty, so waiters must
     * recheck emptiness themselves.
     */
    private val emptied = lock.newCondition()

    init {
        application.registerActivityLifecycleCallbacks(
            object : Application.ActivityLifecycleCallbacks {

                override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                    if (ACRA.DEV_LOGGING)
                        ACRA.log.d(
                            ACRA.LOG_TAG,
                            "onActivityCreated ${activity.javaClass}"
                        )

                    activities.add(activity)
                }

                override fun onActivityDestroyed(activity: Activity) {
                    if (ACRA.DEV_LOGGING)
                        ACRA.log.d(
                            ACRA.LOG_TAG,
                            "onActivityDestroyed ${activity.javaClass}"
                        )

                    lock.withLock {
                        activities.remove(activity)
                        // Wakes all waiters even if activities remain; the loop in waitForEmpty
                        // rechecks and goes back to waiting.
                        emptied.signalAll()
                    }
                }

                override fun onActivityPaused(activity: Activity) {
                    if (ACRA.DEV_LOGGING)
                        ACRA.log.d(
                            ACRA.LOG_TAG,
                            "onActivityPaused ${activity.javaClass}"
                        )
                }

                override fun onActivityResumed(activity: Activity) {
                    if (ACRA.DEV_LOGGING)
                        ACRA.log.d(
                            ACRA.LOG_TAG,
                            "onActivityResumed ${activity.javaClass}"
                        )
                }

                override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
                    if (ACRA.DEV_LOGGING)
                        ACRA.log.d(
                            ACRA.LOG_TAG,
                            "onActivitySaveInstanceState ${activity.javaClass}"
                        )
                }

                override fun onActivityStarted(activity: Activity) {
                    if (ACRA.DEV_LOGGING)
                        ACRA.log.d(
                            ACRA.LOG_TAG,
                            "onActivityStarted ${activity.javaClass}"
                        )
                }

                override fun onActivityStopped(activity: Activity) {
                    if (ACRA.DEV_LOGGING)
                        ACRA.log.d(
                            ACRA.LOG_TAG,
                            "onActivityStopped ${activity.javaClass}"
                        )
                }
            })
    }

    fun clear() {
        activities.clear()
    }

    fun snapshot(): List<Activity> {
        // Copies the current entries into a new list, so later adds and removals do not change
        // what the caller holds.
        return ArrayList(activities)
    }

    fun peekTop(): Activity? {
        // Gives null for an empty collection instead of calling peek on it.
        return activities.takeIf { it.isNotEmpty() }?.peek()
    }

    // Blocks until every tracked activity is destroyed or the timeout (in milliseconds) elapses.
    fun waitForEmpty(timeout: Int) {
        lock.withLock {
            val startTime = System.currentTimeMillis()
            var now = startTime

            // With timeout 500 and startTime 1000, a wake at 1300 leaves 200 ms for the next
            // await; the loop exits once now reaches 1500. A zero or negative timeout skips
            // waiting entirely.
            while (activities.isNotEmpty() && startTime + timeout > now) {
                // await releases the lock while waiting, which lets the destroy callback take it
                // and signal.
                emptied.await(startTime + timeout - now, TimeUnit.MILLISECONDS)
                now = System.currentTimeMillis()
            }
        }
    }
}
