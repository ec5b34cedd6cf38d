/*
 * Holds a log tag string and two mode constants valued 1 and 2.
 */
package app.base.constants

object BaseMvpFragmentConfig {
   const val TAG = "BaseMVPFragment"
   const val MODE_FIRST = 1
   const val MODE_SECOND = 2
}
