/*
 * Declares the two callbacks a Wi-Fi view receives after a password change.
 */
package app.device.menu

import com.lordenor.lib.mvp.MvpView

interface WiFiView : MvpView {
    fun onRestartSuccess()

    fun onError()
}
