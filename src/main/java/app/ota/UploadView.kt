/*
 * Callbacks UploadPresenter uses to report finished uploads and the front state.
 */
package app.ota

import com.lordenor.lib.mvp.MvpView

interface UploadView : MvpView {
    fun onUploadFinished()

    fun showFrontState(isFront: Boolean)
}
