/*
 * Display callbacks for the trim screen: progress, playback and mute state, enabling save, cancel
 * and trim, the idle, busy, start, done and cancelled states, and messages.
 */
package app.device.share

import com.lordenor.lib.mvp.MvpView

interface TrimVideoView2 : MvpView {

    fun setProgressVisible(visible: Boolean)

    fun setProgress(progress: Int)

    fun setPlaying(isPlaying: Boolean)

    fun showIdle()

    fun showBusy()

    fun setSaveEnabled(enabled: Boolean)

    fun setCancelEnabled(enabled: Boolean)

    fun hideError()

    fun setTrimEnabled(enabled: Boolean)

    fun setMuted(isMuted: Boolean)

    fun showDone()

    fun showStart()

    fun showCancelled()

    fun showMessage(msg: String)

    fun showProgressMessage(msg: String, progress: Int)
}
