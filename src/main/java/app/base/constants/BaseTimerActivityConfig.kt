/*
 * Holds a log tag string and a timeout of 30 seconds as a Long.
 */
package app.base.constants

object BaseTimerActivityConfig {
   const val TAG = "BaseTimerActivity"
   const val TIMEOUT_SECONDS = 30L
}
