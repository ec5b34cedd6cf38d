/*
 * View contract that WifiConnectPresenter notifies once a Wi-Fi connect call completes.
 */
package app.device.list

import com.lordenor.lib.mvp.MvpView

interface WifiConnectView : MvpView {

    fun onConnectFinished()
}
