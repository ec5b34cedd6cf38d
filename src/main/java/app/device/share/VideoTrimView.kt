/*
 * MVP view contract for the video trim screen. It covers status and error codes, progress and
 * playback state, loading, empty and retry states, device info, messages and toasts.
 */
package app.device.share

import com.lornenex.app.lib.device.module.CommonInfo
import com.lordenor.lib.mvp.MvpView

interface VideoTrimView : MvpView {
    fun showStatus(resultCode: Int)

    fun setProgressVisible(visible: Boolean)

    fun setEnabled(enable: Boolean)

    fun setProgressPercent(progress: Int)

    fun setPlaying(isPlay: Boolean)

    fun onTrimStarted()

    fun onTrimFinished()

    fun showErrorCode(errorCode: Int)

    fun showLoading2()

    fun hideLoading3()

    fun showEmpty()

    fun showDeviceInfo(commonInfo: CommonInfo)

    fun showToast(message: String, duration: Int)

    fun showMessage(message: String)

    fun showRetry()

    fun hideDeviceTip()
}
