/*
 * A thin wrapper over an Android Handler, on the main thread unless another one is passed.
 */
package connection

import android.os.Handler
import android.os.Looper

/** Runs tasks on the handler's thread after a delay given in seconds. */
class DelayedTaskHandler(private val handler: Handler = Handler(Looper.getMainLooper())) {
    fun postTaskDelayed(task: Runnable, delaySeconds: Int) {
        // Multiplying by a Long keeps large delays from overflowing Int.
        handler.postDelayed(task, delaySeconds * 1000L)
    }

    fun removeTask(task: Runnable) {
        handler.removeCallbacks(task)
    }
}
