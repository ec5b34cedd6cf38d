/*
 * Holds the log tag string for base MVP activity code.
 */
package app.base.constants

object BaseMvpActivityTag {
    const val TAG = "BaseMVPActivity"
}
