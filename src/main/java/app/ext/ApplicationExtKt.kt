package app.ext

import android.app.Application
import crash.CrashReporter
import failure.FailureConfig

fun Application.install(
    initializer: (config: FailureConfig) -> Unit = {}
) {
    val config = FailureConfig()
    // Caller edits config before initialize reads it; the default initializer leaves it unchanged.
    initializer.invoke(config)
    CrashReporter.initialize(this, config)
}

/**
 * A null receiver gives a one-element list.
 */
fun <T> List<T>?.plusOrSingle(element: T): List<T> =
    this?.plus(element) ?: listOf(element)

fun Throwable.logException() {
    CrashReporter.reporter.recordException(this)
}

fun Throwable.logFailure() {
    CrashReporter.reporter.recordFailure(this)
}
