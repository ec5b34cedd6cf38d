/*
 * Observer that passes each Boolean from the album save stream to the share view's save result
 * callback.
 */
package app.device.share

import com.lordenor.lib.net.AbNetDelegate
import com.lordenor.lib.net.ObserverCallback

class SaveToAlbumObserver(
    private val view: ShareView,
    delegate: AbNetDelegate?,
) : ObserverCallback<Boolean>(delegate) {

    fun showSaveResult(isSaved: Boolean) {
        view.onSaveToAlbumResult(isSaved)
    }

    override fun onNext(t: Boolean) {
        showSaveResult(t)
    }
}
