package app.util2

import com.lordenor.lib.net.AbNetDelegate
import io.reactivex.rxjava3.core.ObservableEmitter as ClickEmitter

/**
 * Runs the action, then completes the emitter; an exception goes to onError, or to the report log
 * if the emitter is disposed.
 */
fun <T: Any> ClickEmitter<T>.runWithReport(contextBuilder: AbNetDelegate, action: () -> Unit) {
    try {
        action()
        onComplete()
    } catch (error: Exception) {
        // A disposed emitter can no longer deliver the error, so it is only reported
        if (isDisposed) {
            contextBuilder.reportLog(null, error)
        } else {
            onError(error)
        }
    }
}
