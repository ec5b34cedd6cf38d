/*
 * Marker view for the download presenter; it adds nothing to MvpView.
 */
package app.ota

import com.lordenor.lib.mvp.MvpView

interface DownloadView : MvpView
