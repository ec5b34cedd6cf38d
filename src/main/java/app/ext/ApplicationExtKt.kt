/*
 * Sets up ACRA crash reporting on an Application from a caller-adjusted builder, and sends
 * Throwables to its error reporter.
 */
package app.ext

import android.app.Application
import org.acra.ACRA as CrashReporter
import org.acra.config.CoreConfigurationBuilder as FailureConfig

fun Application.install(
    initializer: (config: FailureConfig) -> Unit = {}
) {
    val config = FailureConfig()
    // The caller edits the builder before init reads it; the default block leaves it unchanged.
    initializer.invoke(config)
    CrashReporter.init(this, config)
}

fun <T> List<T>?.plusOrSingle(element: T): List<T> =
    this?.plus(element) ?: listOf(element)

fun Throwable.logException() {
    CrashReporter.errorReporter.handleException(this)
}

fun Throwable.logFailure() {
    CrashReporter.errorReporter.handleSilentException(this)
}
