/*
 * A process-wide singleton, built lazily on first access to instance. Its init creates one
 * ActivityTracker for the application when tracking is asked for.
 */
package startup

import android.app.Application
import app.activity.ActivityTracker

/**
 * Start-up work of the application process, run once from MyApplication.onCreate: with tracking
 * on, the app's activities are followed from then on (ActivityTracker).
 */
class AppInitializer private constructor() {

    /** Set by init when activity tracking is on. */
    var activityTracker: ActivityTracker? = null
        private set

    fun init(application: Application, trackActivities: Boolean) {
        // Later calls with tracking on keep the existing tracker, and a call with tracking off
        // never clears one.
        if (trackActivities && activityTracker == null) {
            activityTracker = ActivityTracker(application)
        }
    }

    companion object {
        @JvmStatic
        val instance: AppInitializer by lazy { AppInitializer() }
    }
}
