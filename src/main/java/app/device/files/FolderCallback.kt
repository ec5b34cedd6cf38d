/*
 * Callback contract for loading-state changes, a possibly null error, and completion.
 */
package app.device.files

interface FolderCallback {
    fun onLoadingChanged(loading: Boolean)
    fun onError(error: Throwable?)
    fun onComplete()
}
