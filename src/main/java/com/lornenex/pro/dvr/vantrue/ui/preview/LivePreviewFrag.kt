/*
 * Runs a live camera preview screen: it plays a stream in the video view, drives the portrait
 * buttons and a landscape fullscreen bar, and passes user actions and player events to
 * RecordPresenter, which answers through the TrimVideoView2 callbacks. A click goes from onClick
 * into clickEmitter, and from there to the subscriber set up in initData, which picks the
 * presenter call by view id. Rotation is requested by toggleOrientation, and
 * onConfigurationChanged then swaps the portrait chrome for the fullscreen controls, which a
 * 5-second coroutine hides. sdCardStatus, written by showError and handleCommonInfo, gates record
 * and snapshot actions, and dataSourceSet chooses what onResume reloads.
 */
package com.lornenex.pro.dvr.vantrue.ui.preview

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.constraintlayout.widget.ConstraintLayout
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.sanjiang.vantruecam.R
import com.lornenex.app.lib.device.exception.CmdException
import com.lornenex.app.lib.device.exception.SdCardException
import com.lornenex.app.lib.device.exception.SdCardFullException
import com.lornenex.app.lib.device.module.CommonInfo
import com.lornenex.app.lib.player.live.IUcamMediaPlayer
import com.lornenex.pro.dvr.vantrue.base.BaseMVPFragment
import com.lornenex.pro.dvr.vantrue.databinding.FragLiveBinding
import com.lornenex.pro.dvr.vantrue.databinding.LayoutLiveVideoFullscreenBottomControlBinding
import com.lornenex.pro.dvr.vantrue.databinding.LayoutStatusBarBinding
import com.lornenex.pro.dvr.vantrue.ui.album.AlbumManagerAct
import com.lornenex.pro.dvr.vantrue.ui.device.DeviceSettingListAct
import com.lornenex.pro.dvr.vantrue.ui.device.DeviceSettingListFrag
import com.lornenex.pro.dvr.vantrue.ui.mileage.MileageMangerAct
import com.lordenor.lib.utils.BaseUtils
import app.crash.CrashReporter
import autotest.AutoTestHelper
import app.base.constants.addClickScale
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.core.ObservableOnSubscribe
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import java.net.SocketException
import java.net.SocketTimeoutException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.device.share.RecordPresenter
import app.device.share.TrimVideoView2
import app.util2.LogWriter
import app.util2.ToastHelper

/**
 * The fragment is both the click source (ObservableOnSubscribe) and an Observer<View>. Real click
 * handling is the lambda subscriber added in initData. The Observer overrides further down do
 * nothing.
 */
class LivePreviewFrag :
    BaseMVPFragment<TrimVideoView2, RecordPresenter>(),
    TrimVideoView2,
    ObservableOnSubscribe<View>,
    IUcamMediaPlayer.OnPreparingListener,
    IUcamMediaPlayer.OnPreparedListener,
    IUcamMediaPlayer.OnErrorListener,
    View.OnClickListener,
    IUcamMediaPlayer.OnPlayingListener,
    IUcamMediaPlayer.OnTimeoutListener,
    Observer<View> {

    /**
     * These hold the same strings that handleCommonInfo matches literally in its "4" and "5"
     * branches, which set the audio switch selection.
     */
    companion object {
        const val ACTION_CODE_4: String = "4"
        const val ACTION_CODE_5: String = "5"
    }

    /**
     * Assigned in onCreateView. Any use before that, including from the coroutines and posted
     * runnables below, throws UninitializedPropertyAccessException.
     */
    internal lateinit var liveBinding: FragLiveBinding
    private lateinit var statusBarBinding: LayoutStatusBarBinding
    /**
     * Null until the first call to setFullscreenControlsVisibility inflates the view stub. Every
     * use therefore goes through safe calls, and the fullscreen buttons silently keep no state
     * before the first landscape switch.
     */
    internal var fullscreenControlBinding: LayoutLiveVideoFullscreenBottomControlBinding? = null

    /**
     * The device id is the Wi-Fi SSID held by the presenter.
     */
    override fun getDeviceId(): String? = presenter.wifiSsid

    override fun createPresenter(): RecordPresenter {
        return RecordPresenter(requireContext())
    }

    /**
     * Lazy, so the CompositeDisposable is only built on first use. onDestroy calls clear, which
     * disposes the click subscription but leaves the container usable.
     */
    private val lazyDisposables = lazy { CompositeDisposable() }
    private val disposables get() = lazyDisposables.value

    /**
     * Becomes true once showProgressMessage has given the video view a URL, and nothing shown here
     * resets it. Volatile so that a write from another thread is seen by onResume.
     */
    @Volatile
    private var dataSourceSet = false

    /**
     * Captured when Observable.create in initData subscribes. It is null before that, so any click
     * that arrives earlier is dropped by the safe call in onClick.
     */
    private var clickEmitter: ObservableEmitter<View>? = null
    private var startTime = 0L

    private var scaleAnimatorSet: AnimatorSet? = null
    /**
     * Builds the snapshot-success pop once and reuses it. Over ANIM_DURATION (600 ms) the four
     * keyframes are spaced evenly at 0, 200, 400 and 600 ms. The overlay therefore grows to 1.2x
     * and fades in during the first 200 ms, holds, then shrinks back and fades out during the last
     * 200 ms.
     */
    private val scaleAnimator: AnimatorSet?
        get() {
            // The first access needs liveBinding to be set, so showDone must not run before
            // onCreateView.
            if (scaleAnimatorSet == null) {
                scaleAnimatorSet = AnimatorSet()
                val scaleX = ObjectAnimator.ofFloat(
                    liveBinding.flSnapshotSuccess, "scaleX",
                    *floatArrayOf(1.0f, 1.2f, 1.2f, 1.0f)
                ).setDuration(ANIM_DURATION)

                val scaleY = ObjectAnimator.ofFloat(
                    liveBinding.flSnapshotSuccess, "scaleY",
                    *floatArrayOf(1.0f, 1.2f, 1.2f, 1.0f)
                ).setDuration(ANIM_DURATION)

                val alpha = ObjectAnimator.ofFloat(
                    liveBinding.flSnapshotSuccess, "alpha",
                    *floatArrayOf(0f, 1f, 1f, 0f)
                ).setDuration(ANIM_DURATION)

                // All three animators start together on flSnapshotSuccess and share one duration,
                // so scale and alpha stay in step.
                scaleAnimatorSet!!.play(scaleX).with(scaleY).with(alpha)
            }
            return scaleAnimatorSet
        }


    /**
     * 自动隐藏全屏控件的定时任务
     */
    private var dismissTimerJob: Job? = null

    /**
     * 取消定时隐藏控制栏的任务
     */
    private fun cancelDismissTimer() {
        // Only an active job is cancelled. The timer's own catch swallows the resulting
        // cancellation, so the hide step never runs.
        dismissTimerJob?.let {
            if (it.isActive) {
                it.cancel()
            }
        }
    }

    @SuppressLint("SourceLockedOrientationActivity")
    private fun toggleOrientation() {
        val isLandscape =
            resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

        if (isLandscape) {
            // 从横屏切换到竖屏：显示状态栏
            ImmersionBar.with(this)
                .fullScreen(false)
                .hideBar(BarHide.FLAG_SHOW_BAR) // 显示状态栏
                .init()
            // 从横屏切换为竖屏
            _mActivity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } else {
            // 从竖屏切换到横屏：隐藏状态栏
            ImmersionBar.with(this)
                .fullScreen(true)
                .hideBar(BarHide.FLAG_HIDE_BAR) // 隐藏状态栏
                .init()
            // 从竖屏切换为横屏
            _mActivity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        }
    }

    /**
     * -1 means no card problem is known. Writers: showError sets 0, 3024 or -7; handleCommonInfo
     * sets 10, -7 or -8; onPause resets it to -1. Status "9" only shows a toast and does not
     * change this value.
     */
    private var sdCardStatus = -1
    /**
     * Returns false after a toast for 0, 10, -7, -8 and 3024, and true for anything else, such as
     * the initial -1. Example: after status "-8" a record tap shows sd_write_error and does
     * nothing else. The 3024 case uses showToastResource, which takes no context.
     */
    private fun isSdCardReady(): Boolean {
        when (sdCardStatus) {
            0, 10 -> ToastHelper.showToastResourceIn(requireContext(), R.string.sd_remove)

            -7 -> ToastHelper.showToastResourceIn(requireContext(), R.string.sd_storage_full)

            -8 -> ToastHelper.showToastResourceIn(requireContext(), R.string.sd_write_error)

            3024 -> ToastHelper.showToastResource(R.string.sd_card_abnormal)

            else -> return true
        }
        return false
    }

    /**
     * Opens AlbumManagerAct with is_remote=true for the album id, or DeviceSettingListAct for the
     * menu id. Both go through the launchers, so their results reach the callbacks at the end of
     * the class. Any other id is ignored.
     */
    override fun setProgress(id: Int) {
        if (id == R.id.btn_album) {
            val intent = Intent(_mActivity, AlbumManagerAct::class.java)
            intent.putExtra("is_remote", true)
            albumLauncher.launch(intent)
        } else if (id == R.id.btn_live_menu) {
            menuLauncher.launch(Intent(_mActivity, DeviceSettingListAct::class.java))
        }
    }

    /**
     * Returns before touching any view whenever presenter.live is non-null. While the presenter
     * still holds subscriptions, the flag is also passed to handleRecordStatus. It then sets the
     * same enabled state on seven portrait buttons and, if inflated, four fullscreen buttons.
     */
    override fun setProgressVisible(enabled: Boolean) {
        if (presenter.live != null) return
        if (presenter.mCompositeDisposable.size() > 0) {
            presenter.handleRecordStatus(enabled)
        }
        liveBinding.liveFullButton.isEnabled = enabled
        liveBinding.snapshotButton.isEnabled = enabled
        liveBinding.audioSwitchButton.isEnabled = enabled
        liveBinding.changeCameraButton.isEnabled = enabled
        liveBinding.albumButton.isEnabled = enabled
        liveBinding.liveMenuButton.isEnabled = enabled
        liveBinding.recordStateButton.isEnabled = enabled
        fullscreenControlBinding?.btnAudioSwitchFull?.isEnabled = enabled
        fullscreenControlBinding?.btnSnapshotFull?.isEnabled = enabled
        fullscreenControlBinding?.btnChangeCameraFull?.isEnabled = enabled
        fullscreenControlBinding?.btnRecordStateFull?.isEnabled = enabled
    }

    /**
     * Registers the fragment as all five player listeners, then wires clicks. The Observable
     * subscription must exist before any click can be routed by id.
     */
    override fun initData(bundle: Bundle?) {
        liveBinding.liveVideo.brightness = true
        liveBinding.liveVideo.preparingListener = this
        liveBinding.liveVideo.preparedListener = this
        liveBinding.liveVideo.playingListener = this
        liveBinding.liveVideo.errorListener = this
        liveBinding.liveVideo.timeoutListener = this
        // A tap on the surface reaches onClick, where in landscape it toggles the fullscreen bar
        // instead of being emitted.
        liveBinding.root.findViewById<ViewGroup>(R.id.surface_container).setOnClickListener(this)
        autoTest()

        hideControlButtons()
        bindClickListeners()
        // Sets RESULT_OK on the host before the back press, the same as the portrait branch of
        // onBackPressedSupport.
        toolbar?.setNavigationOnClickListener {
            _mActivity.setResult(Activity.RESULT_OK)
            _mActivity.onBackPressedSupport()
        }
        // Observable.create(this) calls subscribe(emitter), which stores clickEmitter. The lambda
        // then receives every view onClick pushes. The subscription lives in disposables, so
        // onDestroy disposes it.
        disposables.add(
            Observable.create(this)
                .subscribe {
                    when (it.id) {
                        R.id.btn_change_camera, R.id.btn_change_camera_full -> {
                            // The change-camera button's selected state, set by setTrimEnabled and
                            // cleared by showMessage when there is no "+", decides between
                            // toggling picture-in-picture and a toast.
                            if (liveBinding.changeCameraButton.isSelected) {
                                presenter.togglePipAsync()
                            } else {
                                ToastHelper.showToastResourceIn(requireContext(), R.string.camera_no_more)
                            }
                        }

                        R.id.btn_record_state, R.id.btn_record_state_full -> {
                            // All controls and both record buttons are disabled before
                            // startRecord. They come back through showCancelled, handleCommonInfo
                            // or setProgressVisible(true). The selected state passed in is the one
                            // setRecordingState last wrote.
                            if (isSdCardReady()) {
                                setProgressVisible(false)
                                liveBinding.recordStateButton.isEnabled = false
                                fullscreenControlBinding?.btnRecordStateFull?.isEnabled = false
                                presenter.startRecord(liveBinding.recordStateButton.isSelected)
                            }
                        }

                        R.id.btn_album -> {
                            // Status -7 bypasses isSdCardReady here, because that check would
                            // reject -7 with a toast. Every other status still goes through the
                            // check.
                            if (sdCardStatus == -7) {
                                // sdcard full can do this operation
                                presenter.captureSnapshotAsync(it.id)
                            } else if (isSdCardReady()) {
                                presenter.captureSnapshotAsync(it.id)
                            }
                        }

                        R.id.btn_snapshot, R.id.btn_snapshot_full -> {
                            // Both snapshot ids call toggleSwitchingRecord, gated by the card
                            // state like recording.
                            if (isSdCardReady()) {
                                presenter.toggleSwitchingRecord()
                            }
                        }

                        R.id.btn_audio_switch, R.id.btn_audio_switch_full -> {
                            // Sets up the loading dialog's result texts before the request. The
                            // current selection is sent, and the new state arrives later as status
                            // "4" or "5".
                            setLoadingRes(-1, R.string.set_successfully, R.string.setting_failed)
                            presenter.changeDeviceSettingAsync(liveBinding.audioSwitchButton.isSelected)
                        }

                        // Both the portrait and the fullscreen expand buttons flip orientation, so
                        // this id switch does not depend on the current orientation.
                        R.id.btn_full_ext, R.id.btn_live_full -> {
                            toggleOrientation()
                        }

                        R.id.btn_play_error -> {
                            // The play-error button, shown by showError for CmdException,
                            // re-queries the camera.
                            presenter.queryCameraAsync()
                        }

                        R.id.btn_cross_view, R.id.btn_cross_view_full -> {
                            // Only GONE switches to VISIBLE. A line that is VISIBLE or INVISIBLE
                            // becomes GONE.
                            liveBinding.vCrossLine.visibility = if (liveBinding.vCrossLine.visibility == View.GONE) {
                                View.VISIBLE
                            } else {
                                View.GONE
                            }
                        }

                        R.id.btn_live_menu -> {
                            // The menu id is handed to setProgress, which opens the settings list
                            // through menuLauncher.
                            setProgress(it.id)
                        }

                        else -> {}
                    }
                }
        )
        // The mileage button has its own listener, so it bypasses the emitter, the dismiss timer
        // and the SD-card check.
        liveBinding.mileageExportButton.setOnClickListener {
            startActivity(
                Intent(
                    requireActivity(),
                    MileageMangerAct::class.java
                )
            )
        }
    }

    /**
     * Only attaches addClickScale to nine portrait buttons. It changes no visibility.
     */
    private fun hideControlButtons() {
        liveBinding.recordStateButton.addClickScale()
        liveBinding.liveFullButton.addClickScale()
        liveBinding.audioSwitchButton.addClickScale()
        liveBinding.snapshotButton.addClickScale()
        liveBinding.albumButton.addClickScale()
        liveBinding.changeCameraButton.addClickScale()
        liveBinding.crossViewButton.addClickScale()
        liveBinding.crossViewFullButton.addClickScale()
        liveBinding.mileageExportButton.addClickScale()
    }

    /**
     * Routes the play-error button and nine portrait buttons to onClick. The fullscreen buttons
     * are wired separately when their stub is inflated.
     */
    private fun bindClickListeners() {
        liveBinding.liveVideo.btnPlayError?.setOnClickListener(this)
        liveBinding.liveFullButton.setOnClickListener(this)
        liveBinding.snapshotButton.setOnClickListener(this)
        liveBinding.audioSwitchButton.setOnClickListener(this)
        liveBinding.changeCameraButton.setOnClickListener(this)
        liveBinding.albumButton.setOnClickListener(this)
        liveBinding.recordStateButton.setOnClickListener(this)
        liveBinding.liveMenuButton.setOnClickListener(this)
        liveBinding.crossViewButton.setOnClickListener(this)
        liveBinding.crossViewFullButton.setOnClickListener(this)
    }

    /**
     * Builds the player options as string pairs. rtmp or rtsp URLs get rtsp_transport "tcp" only
     * when mCmdChannel is 1 and "udp" otherwise, while any other scheme always gets "tcp".
     * Example: an rtsp URL with channel 2 gives "udp", and an http URL gives "tcp". Every other
     * entry is the same for all inputs.
     */
    private fun buildFfmpegOptions(transUrl: String, mCmdChannel: Int): Map<String, String> {
        val mapFfmpeg = mutableMapOf<String, String>()
        if (transUrl.startsWith("rtmp") || transUrl.startsWith("rtsp")) {
            if (mCmdChannel == 1) { //tcp
                mapFfmpeg["rtsp_transport"] = "tcp"
            } else { //udp
                mapFfmpeg["rtsp_transport"] = "udp"
            }
        } else {
            mapFfmpeg["rtsp_transport"] = "tcp"
        }
        mapFfmpeg["max_delay"] = "1000000"
        mapFfmpeg["skip_frame"] = "0"
        mapFfmpeg["max_cached_duration"] = "3000"
        mapFfmpeg["infbuf"] = "1"
        //让视频自动播放
        mapFfmpeg["start-on-prepared"] = "1"
        mapFfmpeg["max-buffer-size"] = "1024"
        mapFfmpeg["packet-skip_loop_filter"] = "48"
        //不开启
        mapFfmpeg["packet-buffering"] = "0"
        mapFfmpeg["analyzeduration"] = "1000000"
        mapFfmpeg["probesize"] = "4096"
        mapFfmpeg["fflags"] = "nobuffer"
        mapFfmpeg["stimeout"] = "300000"
        mapFfmpeg["framedrop"] = "1"
        mapFfmpeg["buffer_size"] = "8388608"
        return mapFfmpeg
    }

    /**
     * Stores the overlay flag. The left logo is updated immediately only in portrait; in landscape
     * it is applied through setStatusBarVisibility or setFullscreenControlsVisibility on the next
     * switch.
     */
    override fun setPlaying(playing: Boolean) {
        this.hasVipOverlay = playing
        if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            liveBinding.ivLeftLogo.visibility = if (hasVipOverlay) View.VISIBLE else View.GONE
        }
    }

    private var hasVipOverlay = false

    /**
     * Shows or hides the portrait chrome as one group. The logo is touched only when hasVipOverlay
     * is true, so with false it keeps whatever visibility it already had.
     */
    private fun setStatusBarVisibility(visibility: Int) {
        statusBarBinding.statusBar.visibility = visibility
        toolbar?.visibility = visibility
        liveBinding.controlRecordingInfo.visibility = visibility
        liveBinding.liveControl.visibility = visibility
        liveBinding.liveFullButton.visibility = visibility
        liveBinding.crossViewButton.visibility = visibility
        if (hasVipOverlay) {
            liveBinding.ivLeftLogo.visibility = visibility
        }
    }

    /**
     * Switches the fullscreen layer. The sizing runs 200 ms later so the video view has laid out
     * in its new orientation and surfaceWidth and surfaceHeight hold the new size.
     */
    private fun setFullscreenControlsVisibility(visibility: Int) {
        if (hasVipOverlay) {
            liveBinding.ivLeftLogoFull.visibility = visibility
        }
        liveBinding.crossViewFullButton.visibility = visibility

        liveBinding.flRecordStateFull.visibility = visibility
        liveBinding.flRecordStateFull.postDelayed({
            // The record-state frame is sized to the video surface so its indicator sits over the
            // picture.
            val params = liveBinding.flRecordStateFull.layoutParams as ConstraintLayout.LayoutParams
            params.height = liveBinding.liveVideo.surfaceHeight
            params.width = liveBinding.liveVideo.surfaceWidth
            liveBinding.flRecordStateFull.layoutParams = params

            val params1 = liveBinding.flSnapshotSuccess.layoutParams as ConstraintLayout.LayoutParams

            // In landscape the record indicator's alpha follows presenter.isRecording, and the
            // pulse runs only while recording.
            if (visibility == View.VISIBLE) {
                // 如果正在录制，则直接显示横向动画
                if (presenter.isRecording()) {
                    liveBinding.tvRecordStateFull.alpha = 1f
                    liveBinding.ivRecordStateFull.alpha = 1f
                    startRecordAnim()
                } else {
                    liveBinding.tvRecordStateFull.alpha = 0f
                    liveBinding.ivRecordStateFull.alpha = 0f
                    stopRecordAnim()
                }
                // With the ratio removed, zero width and height combined with all four parent
                // constraints stretch flSnapshotSuccess over the whole parent.
                params1.dimensionRatio = null
                params1.width = 0
                params1.height = 0
                params1.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                params1.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                params1.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                params1.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                liveBinding.flSnapshotSuccess.layoutParams = params1
            } else {
                // 隐藏动画但不隐藏布局
                liveBinding.tvRecordStateFull.alpha = 0f
                liveBinding.ivRecordStateFull.alpha = 0f
                params1.width = ConstraintLayout.LayoutParams.MATCH_PARENT
                // In portrait the overlay keeps a 16:9 height from the screen width. Example: 1080
                // px wide gives 1080*9/16 = 607 px after integer division.
                params1.height = resources.displayMetrics.widthPixels * 9 / 16
                liveBinding.flSnapshotSuccess.layoutParams = params1
            }
        }, 200)
        // The cross line takes the surface width after the same 200 ms delay.
        liveBinding.vCrossLine.postDelayed({
            val params = liveBinding.vCrossLine.layoutParams
            params.width = liveBinding.liveVideo.surfaceWidth
        }, 200)

        // A ViewStub can be inflated only once, so the null check keeps the inflation to the first
        // call. The fullscreen buttons then share onClick with the portrait ones, and their *_full
        // ids reach the same branches in initData.
        if (fullscreenControlBinding == null) {
            fullscreenControlBinding =
                LayoutLiveVideoFullscreenBottomControlBinding.bind(liveBinding.viewStubFullscreenBottomControl.inflate())
            fullscreenControlBinding?.apply {
                btnFullExt.addClickScale()
                btnChangeCameraFull.addClickScale()
                btnRecordStateFull.addClickScale()
                btnSnapshotFull.addClickScale()
                btnAudioSwitchFull.addClickScale()
                btnFullExt.setOnClickListener(this@LivePreviewFrag)
                btnChangeCameraFull.setOnClickListener(this@LivePreviewFrag)
                btnRecordStateFull.setOnClickListener(this@LivePreviewFrag)
                btnSnapshotFull.setOnClickListener(this@LivePreviewFrag)
                btnAudioSwitchFull.setOnClickListener(this@LivePreviewFrag)
            }
        }
        // After inflation, ViewStub.setVisibility is applied to the inflated layout.
        liveBinding.viewStubFullscreenBottomControl.visibility = visibility
        // Copies the current state into the fullscreen buttons. The camera button takes
        // presenter.isDualCamera rather than the portrait button's state.
        fullscreenControlBinding?.btnAudioSwitchFull?.isSelected = liveBinding.audioSwitchButton.isSelected
        fullscreenControlBinding?.btnChangeCameraFull?.isSelected = presenter.isDualCamera()
        fullscreenControlBinding?.btnRecordStateFull?.isSelected = liveBinding.recordStateButton.isSelected
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // statusBarBinding binds to the same root, so the status bar views live inside this
        // fragment's layout.
        liveBinding = FragLiveBinding.inflate(inflater, container, false)
        statusBarBinding = LayoutStatusBarBinding.bind(liveBinding.root)
        return liveBinding.root
    }

    override fun onDestroy() {
        // Listeners are reset first so player callbacks stop reaching the fragment. The click
        // subscription, hide timer and record pulse are then torn down.
        liveBinding.liveVideo.resetListener()
        socketService?.exit()
        super.onDestroy()
        disposables.clear()
        cancelDismissTimer()
        stopRecordAnim()
    }

    /**
     * Player errors are only logged. Recovery goes through onTimeout and the presenter's showError
     * path.
     */
    override fun onError(msg: Int, code: Int, content: String?) {
        LogWriter.getOrCreate(BaseUtils.getContext())
            .log("E", this, "live error: msg[$msg] code[$code] content[$content] ")
    }

    /**
     * Resets sdCardStatus so a card state seen before the pause is not used after resume.
     * Presenter subscriptions are cleared before setProgressVisible(false), so that call skips
     * handleRecordStatus because the size is then 0.
     */
    override fun onPause() {
        super.onPause()
        sdCardStatus = -1
        presenter.mCompositeDisposable.clear()
        setRecordingState(false)
        liveBinding.liveVideo.stop()
        setProgressVisible(false)
    }

    /**
     * Controls stay disabled until onPlaying. Once a URL has been set, only settings are reloaded;
     * before that, the camera is queried.
     */
    override fun onResume() {
        super.onResume()
        setProgressVisible(false)
        if (dataSourceSet) {
            presenter.loadSettings()
        } else {
            presenter.queryCameraAsync()
        }
    }

    /**
     * Handle for the record pulse coroutine, checked so that only one pulse runs.
     */
    private var recordAnimJob: Job? = null
    /**
     * Loop condition for the pulse. stopRecordAnim clears it before cancelling the job.
     */
    private var isRecordingAnim = false
    /**
     * Shared by the snapshot pop (600 ms) and the record pulse (two 300 ms halves).
     */
    private val ANIM_DURATION = 600L

    /**
     * 开始录制动画
     */
    private fun startRecordAnim() {
        // 如果已经在运行，不重复启动
        if (recordAnimJob?.isActive == true) return

        isRecordingAnim = true
        // Each 1000 ms cycle shrinks the indicator to 0.5x over 300 ms, grows it back over 300 ms,
        // then rests about 400 ms. Cancelling makes delay throw, but the catch swallows that, so
        // the loop ends only because isRecordingAnim is already false.
        recordAnimJob = CoroutineScope(Dispatchers.IO).launch(Dispatchers.IO) {
            while (isRecordingAnim) {
                withContext(Dispatchers.Main) {
                    liveBinding.ivRecordStateFull.animate()
                        .scaleX(0.5f)
                        .scaleY(0.5f)
                        .setDuration(ANIM_DURATION / 2)
                        .withEndAction {
                            liveBinding.ivRecordStateFull.animate()
                                .scaleX(1.0f)
                                .scaleY(1.0f)
                                .setDuration(ANIM_DURATION / 2)
                                .start()
                        }
                        .start()
                }
                try {
                    delay(1000)
                } catch (_: Exception) {
                }
            }

            // 动画结束后重置缩放
            withContext(NonCancellable + Dispatchers.Main) {
                liveBinding.ivRecordStateFull.scaleX = 1.0f
                liveBinding.ivRecordStateFull.scaleY = 1.0f
            }
        }
    }

    /**
     * 停止录制动画
     */
    private fun stopRecordAnim() {
        // The flag is cleared before cancelling so the loop exits after the swallowed cancellation
        // instead of starting another cycle.
        isRecordingAnim = false
        recordAnimJob?.let { job ->
            if (job.isActive) {
                job.cancel()
            }
        }
    }

    override fun showIdle() {
        // showResult(1) marks the loading dialog as done; nothing happens when there is no dialog.
        loadingDialog?.showResult(1)
    }

    override fun showBusy() {
        // showResult(0) is the other result state of the same dialog.
        loadingDialog?.showResult(0)
    }

    override fun setSaveEnabled(enabled: Boolean) {
        // INVISIBLE keeps the button's layout space, so the rest of the layout does not shift.
        liveBinding.mileageExportButton.visibility = if (enabled) View.VISIBLE else View.INVISIBLE
    }

    override fun setTrimEnabled(enabled: Boolean) {
        // This selected flag is what the change-camera branch in initData checks before toggling
        // picture-in-picture.
        liveBinding.changeCameraButton.isSelected = enabled
    }

    override fun setCancelEnabled(enabled: Boolean) {
        // Keeps the portrait and fullscreen audio buttons in the same selected state.
        liveBinding.audioSwitchButton.isSelected = enabled
        fullscreenControlBinding?.btnAudioSwitchFull?.isSelected = enabled
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Landscape: the video fills the screen, the chrome is hidden, the fullscreen bar is
        // shown, and the 5 s hide timer starts. Portrait reverses this and cancels the timer
        // first, so a pending job cannot hide controls after the switch.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            liveBinding.liveVideo.layoutParams = ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                ConstraintLayout.LayoutParams.MATCH_PARENT
            )
            setStatusBarVisibility(View.GONE)
            setFullscreenControlsVisibility(View.VISIBLE)
            startDismissControlViewTimer()
        } else {
            cancelDismissTimer()
            // widthPixels is read after the change, so it is the portrait width, giving the same
            // 16:9 height used for the snapshot overlay.
            liveBinding.liveVideo.layoutParams = ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                resources.displayMetrics.widthPixels * 9 / 16
            )
            setFullscreenControlsVisibility(View.GONE)
            setStatusBarVisibility(View.VISIBLE)
        }
    }

    override fun onBackPressedSupport(): Boolean {
        // In landscape, back only rotates to portrait and reports the event as consumed.
        return if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            toggleOrientation()
            true
        } else {
            _mActivity.setResult(Activity.RESULT_OK)
            super.onBackPressedSupport()
        }
    }

    override fun hideError() {
        // Hiding the error restarts playback.
        liveBinding.liveVideo.start()
    }

    override fun hideLoading(type: Int, force: Boolean) {
        // Type 47 only clears the video's own spinner, type 0 is ignored, and every other type
        // goes to the base class.
        if (type == 47) {
            liveBinding.liveVideo.hideLoading()
        } else if (type != 0) {
            super.hideLoading(type, force)
        }
    }

    override fun setMuted(isMuted: Boolean) {
        // The flag passed in is used as the recording state, for both the pulse and the record
        // buttons.
        setRecordingState(isRecording = isMuted)
    }

    override fun onNext(clickView: View) {
    }

    override fun onComplete() {
    }

    override fun onError(e: Throwable) {
    }

    override fun onSubscribe(d: Disposable) {
    }

    override fun onClick(view: View) {
        // The hide timer is cancelled on entry and restarted on exit, so in landscape each tap
        // extends the controls by another 5 s.
        cancelDismissTimer()
        if (view.id == R.id.surface_container) {
            // A surface tap toggles the fullscreen bar only in landscape. In portrait it has no
            // effect besides the timer calls, which do nothing there.
            if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                val visibility = if (fullscreenControlBinding?.root?.visibility == View.VISIBLE) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
                fullscreenControlBinding?.root?.visibility = visibility
                liveBinding.crossViewFullButton.visibility = visibility
            }
        } else {
            if (view.id == R.id.btn_snapshot || view.id == R.id.btn_snapshot_full) {
                // Snapshot ids ask the presenter for an 800 ms delayed call and record ids for
                // 2000 ms, before the click is emitted.
                presenter.delayedCallAsync(800)
            } else if (view.id == R.id.btn_record_state || view.id == R.id.btn_record_state_full) {
                presenter.delayedCallAsync(2000)
            }
            clickEmitter?.onNext(view)
        }
        startDismissControlViewTimer()
    }

    override fun onPreparing() {
        // While preparing, TCP is switched off and controls are disabled until onPlaying.
        presenter.setTcpEnabled(false)
        setProgressVisible(false)
    }

    override fun onPrepared() {
        // Restores the expand and cross buttons only when they are INVISIBLE and the screen is not
        // landscape. The GONE state set by setStatusBarVisibility is left alone.
        if (liveBinding.liveFullButton.visibility == View.INVISIBLE && resources.configuration.orientation != Configuration.ORIENTATION_LANDSCAPE) {
            liveBinding.liveFullButton.visibility = View.VISIBLE
        }

        if (liveBinding.crossViewButton.visibility == View.INVISIBLE && resources.configuration.orientation != Configuration.ORIENTATION_LANDSCAPE) {
            liveBinding.crossViewButton.visibility = View.VISIBLE
        }
        presenter.showRecordModeAsync()
        presenter.enableRecordButtonView()
    }

    override fun onPlaying() {
        // Controls are enabled only once frames play, and TCP follows the player's actual
        // isPlaying state.
        presenter.showRecordModeAsync()
        presenter.setTcpEnabled(liveBinding.liveVideo.isPlaying())
        setProgressVisible(true)
        presenter.showBoardStatusAsync()
    }

    override fun onTimeout() {
        // A playback timeout re-queries the camera instead of retrying the same source.
        presenter.queryCameraAsync()
    }

    override fun showDone() {
        // Plays the snapshot pop built by scaleAnimator.
        scaleAnimator?.start()
    }

    override fun showStart() {
        // Refreshes the record mode and re-enables controls, then shows the storage-full toast.
        presenter.showRecordModeAsync()
        setProgressVisible(true)
        ToastHelper.showToastResourceIn(requireContext(), R.string.sd_storage_full)
    }

    override fun showError(messageId: Int, message: String?, e: Throwable?) {
        // Code 0 is stored as status 0 (removed card), and any other code as 3024. Either way the
        // controls are re-enabled and a toast is shown.
        if (e is SdCardException) {
            setProgressVisible(true)
            if (e.getCode()==0){
                sdCardStatus = 0
                ToastHelper.showToastResourceIn(requireContext(), R.string.sd_remove)
            }
            else{
                sdCardStatus = 3024
               ToastHelper.showToastResourceIn(requireContext(), R.string.sd_card_abnormal)
            }
        } else if (e is SocketException || e is SocketTimeoutException) {
            // Socket errors leave the screen through backHome.
            backHome(fromInfo = "showError", e = e)
        } else if (e is SdCardFullException) { // SD card full
            // Card full sets -7, which blocks recording but still lets the album-id capture
            // through.
            sdCardStatus = -7
            presenter.showRecordModeAsync()
            setProgressVisible(true)
            ToastHelper.showToastResourceIn(requireContext(), R.string.sd_storage_full)
        } else if (e is CmdException) {
            // Command failures are reported, the spinner is cleared, and the retry button is
            // shown; tapping it re-queries the camera.
            CrashReporter.getInstance().report(e)
            liveBinding.liveVideo.hideLoading()
            liveBinding.liveVideo.btnPlayError?.setImageResource(R.drawable.video_click_error_selector)
            liveBinding.liveVideo.btnPlayError?.visibility = View.VISIBLE
            ToastHelper.showToastResourceIn(requireContext(), R.string.cmd_exception)
        } else {
            super.showError(messageId, message, e)
        }
    }

    override fun showLoading(type: Int) {
        // Types 63 and 47 use the video's own spinner, type 0 is ignored, and other types use the
        // base loading UI.
        if (type == 63 || type == 47) {
            liveBinding.liveVideo.showLoading()
        } else if (type != 0) {
            super.showLoading(type)
        }
    }

    override fun showCancelled() {
        // Undoes the disable done by the record click branch.
        liveBinding.recordStateButton.isEnabled = true
        fullscreenControlBinding?.btnRecordStateFull?.isEnabled = true
    }

    override fun handleCommonInfo(comm: CommonInfo) {
        // The record buttons are re-enabled for every status, including ones that fall through to
        // the base class.
        liveBinding.recordStateButton.isEnabled = true
        fullscreenControlBinding?.btnRecordStateFull?.isEnabled = true
        when (comm.status) {
            "1" -> {
                presenter.setRecording(true)
            }

            "2" -> {
                presenter.setRecording(false)
            }

            "6" -> {
                stopRecordAnim()
                backHome(fromInfo = "onReceive->WIFIAPP_RET_POWER_OFF")
            }

            "3" -> {
                backHome(fromInfo = "onReceive->WIFIAPP_RET_DISCONNECT")
            }

            "4" -> {
                setCancelEnabled(true)
            }

            "5" -> {
                setCancelEnabled(false)
            }

            "8" -> {
                ToastHelper.showToastResourceIn(requireContext(), R.string.toast_sensor_num_changed)
                presenter.queryCameraAsync()
            }

            "12" -> {
                ToastHelper.showToastResourceIn(
                    requireContext(),
                    R.string.toast_emergency_rec_stopped
                )
            }

            "11" -> {
                ToastHelper.showToastResourceIn(
                    requireContext(),
                    R.string.toast_emergency_rec_started
                )
            }

            // remove sd card
            "10" -> {
                sdCardStatus = 10
                ToastHelper.showToastResourceIn(requireContext(), R.string.sd_remove)
            }

            "9" -> {
                ToastHelper.showToastResourceIn(requireContext(), R.string.sd_insert)
            }

            "-7" -> {
                sdCardStatus = -7
                presenter.setRecording(false)
                setRecordingState(false)
                ToastHelper.showToastResourceIn(requireContext(), R.string.sd_storage_full)
            }

            "-8" -> {
                sdCardStatus = -8
                presenter.setRecording(false)
                setRecordingState(false)
                ToastHelper.showToastResourceIn(requireContext(), R.string.sd_write_error)
            }

            else -> {
                super.handleCommonInfo(comm)
            }
        }
        // For these statuses, controls are re-enabled only while the video is playing. Example:
        // "1" while playing marks recording and then enables every button; the same status while
        // stopped leaves them disabled.
        if (comm.status == "-8" || comm.status == "-7" || comm.status == "10" || comm.status == "12" || comm.status == "2" || comm.status == "1" || comm.status == "11") {
            if (liveBinding.liveVideo.isPlaying()) {
                setProgressVisible(true)
            }
        }
        // For every status, the presenter's timer subscription is dropped and, if the video is
        // playing, the record mode is refreshed.
        presenter.disposeTimerSubscription()
        if (liveBinding.liveVideo.isPlaying()) presenter.showRecordModeAsync()
    }

    private fun setRecordingState(isRecording: Boolean) {
        // One call keeps the pulse and both record buttons' selected state together; startRecord
        // later reads that selection.
        if (isRecording) startRecordAnim() else stopRecordAnim()
        liveBinding.recordStateButton.isSelected = isRecording
        fullscreenControlBinding?.btnRecordStateFull?.isSelected = isRecording
    }

    override fun showMessage(msg: String) {
        liveBinding.tvVideoSize.text = msg
        // A message without "+" clears the change-camera selection. Example: "1080P" clears it,
        // while "1080P+720P" leaves it as it was.
        if (!msg.contains("+")) setTrimEnabled(false)
    }

    override fun subscribe(emitter: ObservableEmitter<View>) {
        // Called once by Observable.create in initData. A later subscription would replace the
        // emitter.
        this.clickEmitter = emitter
    }

    override fun showProgressMessage(transUrl: String, mCmdChannel: Int) {
        // Options are applied before the data source, and only then is dataSourceSet raised so
        // onResume switches to loadSettings.
        liveBinding.liveVideo.setOption(buildFfmpegOptions(transUrl, mCmdChannel))
        liveBinding.liveVideo.dataSource = transUrl
        dataSourceSet = true
    }

    override fun shouldRegisterCallbacks(): Boolean {
        return true
    }

    /**
     * 启动自动隐藏定时器
     */
    private fun startDismissControlViewTimer() {
        // Runs only in landscape. Orientation is checked again on the main thread after 5 s, so a
        // rotation back to portrait in the meantime leaves the portrait controls alone.
        if (resources.configuration.orientation != Configuration.ORIENTATION_LANDSCAPE) return

        dismissTimerJob = CoroutineScope(Dispatchers.IO).launch(Dispatchers.IO) {
            try {
                delay(5000) // 5秒后隐藏控件
                withContext(Dispatchers.Main) {
                    if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        fullscreenControlBinding?.root?.visibility = View.GONE
                        liveBinding.crossViewFullButton.visibility = View.GONE
                    }
                }
            } catch (_: Exception) {
                // 忽略取消异常
            }
        }
        // launch already started the job, so this call has no further effect.
        dismissTimerJob?.start()
    }

    private fun autoTest() {
        // Only when auto-test is on and its states hold the settings-list key: polls until the
        // video plays, waits 2 s, then opens the menu on the main thread.
        if (AutoTestHelper.isEnabled) {
            addJob(
                CoroutineScope(Dispatchers.IO).launch(Dispatchers.IO) {
                    try {
                        if (AutoTestHelper.states
                                .containsKey(DeviceSettingListFrag::class.java)
                        ) {
                            // 等待直播开始播放
                            while (!liveBinding.liveVideo.isPlaying()) {
                            }
                            delay(2000)
                            withContext(Dispatchers.Main) {
                                liveBinding.liveMenuButton.performClick()
                            }
                        }
                    } catch (e: Exception) {
                    }
                }
            )
        }
    }

    /**
     * A 2614 result from the album is passed to the host activity. In auto-test mode, returning
     * from the album opens it again.
     */
    private val albumLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode == 2614) {
                requireActivity().setResult(2614)
            }
            if (AutoTestHelper.isEnabled) {
                addJob(
                    CoroutineScope(Dispatchers.IO).launch(Dispatchers.IO) {
                        withContext(Dispatchers.Main) {
                            liveBinding.albumButton.performClick()
                        }
                    }
                )
            }
        }
    /**
     * In auto-test mode, returning from settings opens the menu again, repeating the cycle started
     * by autoTest.
     */
    private val menuLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (AutoTestHelper.isEnabled) {
                addJob(
                    CoroutineScope(Dispatchers.IO).launch(Dispatchers.IO) {
                        withContext(Dispatchers.Main) {
                            liveBinding.liveMenuButton.performClick()
                        }
                    }
                )
            }
        }
}
