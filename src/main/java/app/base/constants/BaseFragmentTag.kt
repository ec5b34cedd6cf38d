/*
 * Holds the log tag string for base fragment code.
 */
package app.base.constants

object BaseFragmentTag {
   const val TAG = "BaseFragment"
}
