/*
 * An abstract base for video screens built on GSYVideoPlayer that keeps playback, orientation and
 * fullscreen in step with the activity lifecycle, and, for remote devices, watches for user
 * inactivity. The activity is its own Observable source. startTimeoutTimer subscribes to it and
 * stores the emitter, each touch-down pushes a value that restarts a 30-minute timeout, and when
 * the timeout fires a 10-second countdown dialog is shown. Subclasses supply videoPlayer and the
 * option builder, then call setupVideoPlayer to wire OrientationUtils and register this class as
 * the player callback. remote, mediaInfo, playing and paused survive recreation through the
 * saved-state bundle.
 */
package com.lornenex.pro.dvr.vantrue.ui.preview

import android.app.ActivityManager
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.MotionEvent
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack
import com.shuyu.gsyvideoplayer.utils.OrientationUtils
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer
import com.lornenex.app.lib.device.exception.DeviceWifiException
import com.lornenex.app.lib.device.module.CommonInfo
import com.lornenex.app.lib.device.module.DeviceFileInfo
import com.lornenex.pro.dvr.vantrue.base.BaseMVPActivity
import com.lornenex.pro.dvr.vantrue.ui.dialog.LoadingDialog
import com.lornenex.pro.dvr.vantrue.ui.dialog.ProgressTimerDialog
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.core.ObservableOnSubscribe
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.net.SocketException
import java.net.SocketTimeoutException
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import com.lornenex.pro.dvr.vantrue.ui.dialog.LoadingCallback
import app.device.share.DeviceMapPresenter
import app.device.share.DeviceMapView
import app.network.NetworkManager
import app.util2.LogHelper

abstract class BaseVideoPlayerActivity<V : GSYBaseVideoPlayer> : BaseMVPActivity<DeviceMapView, DeviceMapPresenter>(),
    DeviceMapView,
    VideoAllCallBack,
    ObservableOnSubscribe<Boolean>,
    ProgressTimerDialog.OnCancelListener,
    LoadingCallback {

    /**
     * Null until initOrientationUtils runs. Its isLand value of 1 decides how onResume restarts
     * playback.
     */
    var orientationUtils: OrientationUtils? = null

    var landscape = false

    var mediaInfo: DeviceFileInfo? = null

    /**
     * Set true only in onPrepared. It gates player release in onDestroy and the rotation handling
     * in onConfigurationChanged.
     */
    var playing = false

    /**
     * True from onPause until the next onResume.
     */
    var paused = false

    /**
     * When true, network monitoring is on and onPause/onResume check whether the app went to the
     * background.
     */
    var remote = false

    var loadingDialog: LoadingDialog? = null

    /**
     * Stored by subscribe when startTimeoutTimer subscribes. While it is null, notifyEmitter does
     * nothing.
     */
    private var emitter: ObservableEmitter<Boolean>? = null

    val isEmitterActive: Boolean
        get() = emitter != null

    /**
     * Handle to the 30-minute timeout subscription. cancelTimeoutWait disposes it only when
     * monitoring applies.
     */
    private var timeoutDisposable: Disposable? = null

    private var timerDisposable: Disposable? = null

    private var progressDialog: ProgressTimerDialog? = null

    abstract fun getCallBuilder(): GSYVideoOptionBuilder?

    private var appWentToBackground = false

    /**
     * A value of -1 means unset. These three values are read only when showLoadingDialog creates a
     * dialog, and onDestroy resets them.
     */
    private var loadingStyle = -1

    private var loadingWidth = -1

    private var loadingHeight = -1

    /**
     * Passed to setSeekOnStart when onResume restarts playback in landscape. It defaults to -1.
     */
    var seekPosition: Long = -1

    abstract val videoPlayer: V

    /**
     * A saved bundle takes priority. Intent extras are read only on a fresh start, where playing
     * and paused stay false.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        savedInstanceState?.also {
            remote = it.getBoolean("is_remote")
            mediaInfo = it.getParcelable("media_info")
            playing = it.getBoolean("is_play_")
            paused = it.getBoolean("is_pause_")
        } ?: also {
            mediaInfo = intent.getParcelableExtra("media_info")
            remote = intent.getBooleanExtra("is_remote", false)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (playing) {
            videoPlayer.currentPlayer.release()
        }
        orientationUtils?.releaseListener()
        cancelTimeoutWait()
        timerDisposable?.dispose()
        loadingStyle = -1
        loadingWidth = -1
        loadingHeight = -1
    }

    /**
     * Disabling OrientationUtils stops sensor rotation from driving it, so fullscreen is entered
     * only through the player's fullscreen button.
     */
    open fun initOrientationUtils() {
        orientationUtils = OrientationUtils(this, videoPlayer).also {
            it.isEnable = false
        }
        videoPlayer.fullscreenButton?.setOnClickListener {
            enterFullscreen()
        }
    }

    /**
     * Rotates to landscape only when not already there (isLand != 1), then opens the player's
     * fullscreen window.
     */
    private fun enterFullscreen() {
        // 直接横屏
        if (orientationUtils?.isLand != 1) {
            orientationUtils?.resolveByClick()
        }

        // 第一个true是否需要隐藏actionBar，第二个true是否需要隐藏statusBar
        videoPlayer.startWindowFullscreen(this@BaseVideoPlayerActivity, isActionBarEnabled(), isStatusBarEnabled())
    }

    fun isActionBarEnabled() = true

    fun isStatusBarEnabled() = true

    /**
     * Returns false if the process list is null or the app's process is foreground. Otherwise it
     * closes and resets NetworkManager before returning true, so calling it has side effects.
     */
    private fun isAppInBackground(): Boolean {
        val activityManager = getSystemService(ACTIVITY_SERVICE) as ActivityManager
        val appProcesses = activityManager.runningAppProcesses ?: return false
        val packageName = applicationInfo.packageName
        for (appProcess in appProcesses) {
            if (packageName.equals(appProcess.processName, true) && appProcess.importance ==
                ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
            ) {
                return false
            }
        }
        NetworkManager.getInstance().close()
        NetworkManager.reset()
        return true
    }

    /**
     * Call this before showLoadingDialog. Width and height default to -1 when omitted.
     */
    fun setLoadingParams(style: Int, width: Int = -1, height: Int = -1) {
        loadingStyle = style
        loadingWidth = width
        loadingHeight = height
    }

    /**
     * Each call creates a new LoadingDialog and replaces the previous reference, with this
     * activity as its callback.
     */
    fun showLoadingDialog() {
        loadingDialog = LoadingDialog.newInstance(loadingStyle, loadingWidth, loadingHeight)
        loadingDialog.also { it?.setLoadingCallback(this) }
        loadingDialog?.show(supportFragmentManager, LoadingDialog::class.java.name)
    }

    /**
     * Subscribing invokes subscribe(emitter) on this activity. Each onNext restarts the 30-minute
     * window. If no touch arrives within that window, timeout raises a TimeoutException, which
     * opens the countdown, while other errors are only printed.
     */
    fun startTimeoutTimer() = Observable.create(this@BaseVideoPlayerActivity)
        .subscribeOn(Schedulers.io())
        .timeout(30, TimeUnit.MINUTES)
        .subscribeOn(AndroidSchedulers.mainThread())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(object : Observer<Boolean> {
            override fun onSubscribe(d: Disposable) {
                timeoutDisposable = d
            }

            override fun onError(e: Throwable) {
                if (e is TimeoutException) {
                    startCountdownDialog()
                } else {
                    e.printStackTrace()
                }
            }

            override fun onNext(t: Boolean) {
                onResult(t)
            }

            // No-op. Emitted values only serve to restart the timeout.
            fun onResult(t: Boolean) {}

            override fun onComplete() {
            }
        })

    /**
     * interval emits 0 through 9 once per second, and take(10) then completes. The dialog is shown
     * on subscription, its progress goes 1 to 10, and it is dismissed after about ten seconds.
     */
    fun startCountdownDialog() {
        Observable.interval(1, TimeUnit.SECONDS)
            .take(10)
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Long> {
                override fun onSubscribe(d: Disposable) {
                    timerDisposable = d
                    progressDialog = ProgressTimerDialog()
                    progressDialog?.also {
                        it.setCancelListener(this@BaseVideoPlayerActivity)
                    }
                    progressDialog?.show(
                        supportFragmentManager,
                        ProgressTimerDialog::class.java.name
                    )
                }

                override fun onError(e: Throwable) {
                    e.printStackTrace()
                }

                override fun onNext(t: Long) {
                    onTick(t)
                }

                override fun onComplete() {
                    progressDialog?.dismiss()
                }

                fun onTick(t: Long) {
                    progressDialog?.setProgress(t.toInt() + 1)
                }
            })
    }

    /**
     * Dismisses and drops the loading dialog, so a later showLoadingDialog builds a fresh one.
     */
    override fun onCancel() {
        loadingDialog?.also {
            it.dismiss()
            loadingDialog = null
        }
    }

    /**
     * The screen first returns to portrait. backFromWindowFull returns true when it closed the
     * fullscreen window, and only otherwise does default back handling run.
     */
    override fun onBackPressedSupport() {
        // 先返回正常状态
        orientationUtils?.backToProtVideo()
        if (!GSYVideoManager.backFromWindowFull(this)) {
            super.onBackPressedSupport()
        }
    }

    fun notifyEmitter() {
        emitter?.onNext(true)
    }

    override fun getCurrentDeviceId(): String? = presenter.getCurrentSsid()

    /**
     * Only code 31 shows the loading dialog. Every other code is ignored.
     */
    override fun showLoading(code: Int) {
        when (code) {
            31 -> showLoadingDialog()
        }
    }

    /**
     * Runs before child views handle the event, so any touch-down anywhere restarts the inactivity
     * timeout while monitoring applies.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (ev?.action == MotionEvent.ACTION_DOWN && shouldMonitorNetwork()) {
            notifyEmitter()
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun subscribe(emitter: ObservableEmitter<Boolean>) {
        this.emitter = emitter
    }

    /**
     * Remote devices always monitor. Otherwise the base class decides.
     */
    override fun shouldMonitorNetwork() = if (remote) {
        // 目前只监听远程设备的网络超时
        true
    } else {
        super.shouldMonitorNetwork()
    }

    fun cancelTimeoutWait() {
        if (shouldMonitorNetwork()) {
            timeoutDisposable?.dispose()
        }
    }

    /**
     * Socket, socket-timeout and device Wi-Fi errors are only logged and never reach the base
     * error display. All other errors go to super.
     */
    override fun showError(code: Int, errorMsg: String?, error: Throwable?) {
        when {
            error is SocketException ||
            error is SocketTimeoutException ||
            error is DeviceWifiException -> logError(msg = "showError", throwable = error)

            else -> super.showError(code, errorMsg, error)
        }
    }

    private fun logError(msg: String, throwable: Throwable?) {
        LogHelper.logError("$msg: $throwable", javaClass.simpleName)
    }

    /**
     * Command "3020" with status "11" or "1" opens LivePreviewAct and finishes this screen.
     * CLEAR_TOP with SINGLE_TOP reuses an existing preview instance below in the stack.
     */
    override fun handleCommonInfo(commonInfo: CommonInfo) {
        when (commonInfo.cmd) {
            "3020" -> {
                // 预览
                when (commonInfo.status) {
                    "11", "1" -> {
                        startActivity(Intent(this, LivePreviewAct::class.java).apply {
                            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
                        })
                        finish()
                    }
                }
            }
        }
    }

    /**
     * Player fullscreen handling on rotation happens only while actively playing. Before
     * onPrepared or while paused, only the base behaviour runs.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // 如果旋转了就全屏
        if (playing && !paused) {
            videoPlayer.onConfigurationChanged(
                this,
                newConfig,
                orientationUtils,
                isActionBarEnabled(),
                isStatusBarEnabled()
            )
        }
    }

    /**
     * For remote devices, the background check runs here, while the activity is pausing, and its
     * result is kept for onResume.
     */
    override fun onPause() {
        super.onPause()
        videoPlayer.currentPlayer.onVideoPause()
        orientationUtils?.setIsPause(true)
        paused = true
        if (remote) {
            appWentToBackground = isAppInBackground()
        }
    }

    /**
     * In landscape, playback restarts from seekPosition instead of resuming. A remote app
     * returning from the background asks the presenter to recheck device state.
     */
    override fun onResume() {
        super.onResume()
        landscape = orientationUtils?.isLand == 1
        if (landscape) {
            videoPlayer.currentPlayer.setSeekOnStart(seekPosition)
            videoPlayer.currentPlayer.startPlayLogic()
        } else {
            videoPlayer.currentPlayer.onVideoResume()
        }
        orientationUtils?.setIsPause(false)
        paused = false
        // 从后台返回时重新检查远程设备的状态
        if (appWentToBackground && remote) {
            presenter.requestCheckAppState()
        }
    }

    /**
     * Calls finishLoading without dismissing. Dismissal happens through onSuccess or
     * dismissLoading.
     */
    override fun hideLoading(code: Int, isOnContinue: Boolean) {
        loadingDialog?.finishLoading()
    }

    /**
     * Stops the countdown and, when monitoring applies, starts a fresh 30-minute timeout
     * subscription.
     */
    override fun onCancel2() {
        timerDisposable?.dispose()
        if (shouldMonitorNetwork()) {
            startTimeoutTimer()
        }
    }

    /**
     * These keys must match those read in onCreate.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.apply {
            putBoolean("is_remote", remote)
            putParcelable("media_info", mediaInfo)
            putBoolean("is_play_", playing)
            putBoolean("is_pause_", paused)
        }
    }

    override fun onSuccess() {
        loadingDialog?.also {
            it.dismiss()
            loadingDialog = null
        }
    }

    override fun dismissLoading() {
        loadingDialog?.dismiss()
        loadingDialog = null
    }

    override fun createPresenter(): DeviceMapPresenter = DeviceMapPresenter(this)

    /**
     * Orientation utilities must exist before the builder binds the player. If getCallBuilder
     * returns null, the player is left unconfigured and no callbacks arrive.
     */
    fun setupVideoPlayer() {
        initOrientationUtils()
        getCallBuilder()?.also {
            it.setVideoAllCallBack(this)?.build(videoPlayer)
        }
    }

    override fun onStartPrepared(url: String?, vararg objects: Any?) {
    }

    override fun onClickStartIcon(url: String?, vararg objects: Any?) {
    }

    override fun onClickStartError(url: String?, vararg objects: Any?) {
    }

    override fun onClickStop(url: String?, vararg objects: Any?) {
    }

    override fun onClickStopFullscreen(url: String?, vararg objects: Any?) {
    }

    override fun onClickResume(url: String?, vararg objects: Any?) {
    }

    override fun onClickResumeFullscreen(url: String?, vararg objects: Any?) {
    }

    override fun onClickSeekbar(url: String?, vararg objects: Any?) {
    }

    override fun onClickSeekbarFullscreen(url: String?, vararg objects: Any?) {
    }

    override fun onAutoComplete(url: String?, vararg objects: Any?) {
    }

    override fun onComplete(url: String?, vararg objects: Any?) {
    }

    /**
     * Returns the screen to portrait whenever the player leaves fullscreen.
     */
    override fun onQuitFullscreen(url: String?, vararg objects: Any?) {
        orientationUtils?.backToProtVideo()
    }

    override fun onEnterFullscreen(url: String?, vararg objects: Any?) {
    }

    override fun onQuitSmallWidget(url: String?, vararg objects: Any?) {
    }

    override fun onEnterSmallWidget(url: String?, vararg objects: Any?) {
    }

    /**
     * Marks playback as started, enabling release in onDestroy and rotation handling.
     * OrientationUtils is kept disabled so rotation stays button-driven.
     */
    override fun onPrepared(url: String?, vararg objects: Any?) {
        playing = true
        orientationUtils?.isEnable = false
    }

    override fun onTouchScreenSeekVolume(url: String?, vararg objects: Any?) {
    }

    override fun onTouchScreenSeekPosition(url: String?, vararg objects: Any?) {
    }

    override fun onTouchScreenSeekLight(url: String?, vararg objects: Any?) {
    }

    override fun onPlayError(url: String?, vararg objects: Any?) {
    }

    override fun onClickStartThumb(url: String?, vararg objects: Any?) {
    }

    override fun onClickBlank(url: String?, vararg objects: Any?) {
    }

    override fun onClickBlankFullscreen(url: String?, vararg objects: Any?) {
    }
}
