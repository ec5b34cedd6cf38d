/*
 * Shows a device's live video stream and the controls around it: recording, snapshot, audio,
 * camera switch, a cross-line overlay, the album, settings and a landscape fullscreen mode. The
 * presenter drives the view through callbacks. showToast hands the player its URL and options,
 * handleCommonInfo reacts to device status codes, and showMessage reports the stream size. Clicks
 * from onClick are pushed into an RxJava Observable through clickEmitter, throttled, and
 * dispatched by view id in initData. Shared state ties these together: sdErrorCode gates
 * card-dependent actions, dualChannel gates camera switching, and hasDataSource picks resume or
 * restart in onResume. Two coroutines auto-hide the fullscreen bar and blink the recording
 * indicator.
 */
package com.lornenex.pro.dvr.vantrue.ui.preview

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.core.ObservableOnSubscribe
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
import io.reactivex.rxjava3.disposables.CompositeDisposable
import com.sanjiang.vantruecam.R
import com.lornenex.app.lib.device.exception.CmdException
import com.lornenex.app.lib.device.exception.SdCardAbnormalException
import com.lornenex.app.lib.device.exception.SdCardException
import com.lornenex.app.lib.device.exception.SdCardFullException
import com.lornenex.app.lib.device.exception.SdCardRemovedException
import com.lornenex.app.lib.device.module.CommonInfo
import com.lornenex.app.lib.player.live.IUcamMediaPlayer
import com.lornenex.pro.dvr.vantrue.base.BaseMVPFragment
import com.lornenex.pro.dvr.vantrue.databinding.FragLiveBinding
import com.lornenex.pro.dvr.vantrue.databinding.LayoutLiveVideoFullscreenBottomControlBinding
import com.lornenex.pro.dvr.vantrue.databinding.LayoutStatusBarBinding
import com.lornenex.pro.dvr.vantrue.ui.album.AlbumManagerAct
import com.lornenex.pro.dvr.vantrue.ui.device.DeviceSettingListAct
import app.crash.CrashReporter
import app.base.constants.addClickScale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.device.share.LivePreviewPresenter
import app.device.share.VideoTrimView
import app.network.NetworkManager
import app.util2.ToastHelper
import java.net.SocketException
import java.net.SocketTimeoutException
import java.util.concurrent.TimeUnit
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar

class SunMuLivePreviewFrag : BaseMVPFragment<VideoTrimView, LivePreviewPresenter>(), VideoTrimView, ObservableOnSubscribe<View>,
    IUcamMediaPlayer.OnPreparingListener, IUcamMediaPlayer.OnPreparedListener, IUcamMediaPlayer.OnErrorListener,
    View.OnClickListener, IUcamMediaPlayer.OnPlayingListener, IUcamMediaPlayer.OnTimeoutListener {
    /**
     * Holds the click pipeline subscribed in initData; it is cleared in onDestroy.
     */
    private val disposables by lazy { CompositeDisposable() }
    override fun shouldRegisterCallbacks(): Boolean = true
    override fun createPresenter(): LivePreviewPresenter {
        return LivePreviewPresenter(requireContext())
    }

    /**
     * Runs when Observable.create(this) is subscribed in initData. Until then clickEmitter is
     * null, and onClick silently drops every click except taps on the surface container.
     */
    override fun subscribe(emitter: ObservableEmitter<View>) {
        clickEmitter = emitter
    }

    private lateinit var liveBinding: FragLiveBinding
    private lateinit var statusBarBinding: LayoutStatusBarBinding
    /**
     * Stays null until setFullscreenControlsVisibility first inflates the view stub, which is why
     * every access uses safe calls.
     */
    private var fullscreenBinding: LayoutLiveVideoFullscreenBottomControlBinding? = null
    private var clickEmitter: ObservableEmitter<View>? = null
    /**
     * Built lazily by createPulseAnimator and reused for every later snapshot flash.
     */
    var pulseAnimator: AnimatorSet? = null
    /**
     * 是否已设置播放地址
     */
    @Volatile
    private var hasDataSource = false

    /**
     * Created at construction because registerForActivityResult must be called before the fragment
     * is created. A 2614 result from the album screen is passed on as the hosting activity's
     * result.
     */
    private val albumLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode == 2614) {
                requireActivity().setResult(2614)
            }
        }

    /**
     * All three pulse animators share this duration, so they start and end together.
     */
    private val pulseDuration = 600L

    /**
     * The four values per animator make three equal segments of the 600 ms run. The overlay grows
     * to 1.2 and fades in, holds, then shrinks back and fades out to alpha 0. Needs liveBinding to
     * be inflated.
     */
    fun createPulseAnimator() :AnimatorSet? {
        //lazy
        if (pulseAnimator == null) {
            pulseAnimator = AnimatorSet()

            val scaleX: ObjectAnimator =
                ObjectAnimator.ofFloat(liveBinding.flSnapshotSuccess, "scaleX", 1f, 1.2f,1.2f, 1f)
            scaleX.setDuration(pulseDuration)

            val scaleY: ObjectAnimator =
                ObjectAnimator.ofFloat(liveBinding.flSnapshotSuccess, "scaleY", 1f, 1.2f,1.2f, 1f)
            scaleY.setDuration(pulseDuration)

            val alpha: ObjectAnimator = ObjectAnimator.ofFloat(liveBinding.flSnapshotSuccess, "alpha", 0f, 1f,1f, 0f)
            alpha.setDuration(pulseDuration)

            pulseAnimator!!.play(scaleX).with(scaleY).with(alpha)
        }

        return pulseAnimator
    }

    /**
     * RTMP and RTSP URLs use TCP only when requireTcp is 1; any other value, for example 0, gives
     * UDP. Every other URL always gets TCP. The remaining options are the same for every stream,
     * and the linked map keeps them in insertion order.
     */
    private fun buildPlayerOptions(url: String, requireTcp: Int): MutableMap<String, String> {
        return linkedMapOf<String, String>().apply {
            if (url.startsWith("rtmp") || url.startsWith("rtsp")) {
                when (requireTcp) {
                    1 -> {
                        this["rtsp_transport"] = "tcp"
                    }
                    else -> {
                        this["rtsp_transport"] = "udp"
                    }
                }
            }else{
                this["rtsp_transport"] = "tcp"
            }
            this["max_delay"] = "1000000"
            this["probesize"] = "50000"
            this["fflags"] = "nobuffer"
            this["stimeout"] = "300000"
            this["framedrop"] = "1"
            this["buffer_size"] = "8388608" // 添加缓冲区大小设置
        }
    }

    /**
     * Despite its name, this configures the player. Options are set before the data source, and
     * hasDataSource then makes later onResume calls resume instead of restarting.
     */
    override fun showToast(url: String, requireTcp: Int) {
        liveBinding.liveVideo.setOption(buildPlayerOptions(url, requireTcp))
        liveBinding.liveVideo.dataSource = url
        hasDataSource = true
    }

    /**
     * Routes the menu and album ids. The menu asks the presenter to reload settings, opens the
     * settings screen and hides the size text. The album opens remotely through albumLauncher, so
     * a 2614 result comes back. Any other id is ignored.
     */
    override fun showErrorCode(id: Int) {
        when(id) {
            R.id.btn_live_menu -> {
                presenter.setReloadSetting(true)
                startActivity(Intent(_mActivity, DeviceSettingListAct::class.java))
                liveBinding.tvVideoSize.visibility = View.INVISIBLE
            }
            R.id.btn_album -> {
                albumLauncher.launch(Intent(_mActivity, AlbumManagerAct::class.java).apply {
                    putExtra("is_remote", true)
                })

            }
        }
    }

    override fun getDeviceId(): String? {
        return presenter.getDeviceId()
    }

    /**
     * Despite its name, this only adds the click-scale effect to the main buttons; it changes no
     * visibility.
     */
    private fun hideRecordButtons() {
        // 添加按钮缩放效果
        liveBinding.recordStateButton.addClickScale()

        liveBinding.liveFullButton.addClickScale()
        liveBinding.audioSwitchButton.addClickScale()
        liveBinding.snapshotButton.addClickScale()

        liveBinding.albumButton.addClickScale()
        liveBinding.changeCameraButton.addClickScale()
        liveBinding.crossViewButton.addClickScale()
        liveBinding.crossViewFullButton.addClickScale()
    }
    override fun hideDeviceTip(){
        liveBinding.layoutDeviceTip.visibility = View.GONE
        liveBinding.tvDeviceTip.visibility = View.GONE
    }

    /**
     * Applies one visibility to all portrait chrome. The device tip views are left untouched on
     * special devices.
     */
    private fun setStatusBarVisibility(visibility: Int) {
        statusBarBinding.statusBar.visibility = visibility
        toolbar?.visibility = visibility
        liveBinding.liveControl.visibility = visibility
        liveBinding.controlRecordingInfo.visibility = visibility
        liveBinding.liveFullButton.visibility = visibility
        liveBinding.crossViewButton.visibility = visibility
        if (!NetworkManager.getInstance().isSpecialDevice)
        {
            liveBinding.layoutDeviceTip.visibility = visibility
            liveBinding.tvDeviceTip.visibility = visibility
        }

    }

    /**
     * Set by showMessage: true when the size text contains "+", false otherwise. It is one of the
     * conditions for marking the camera-switch buttons as selected.
     */
    private var dualChannel = false

    /**
     * The last card status. handleCommonInfo stores -7 or -8, setProgressPercent stores any value,
     * and showEmpty resets it to 0. checkStorageStatus blocks on -7, -8, 10 and 3024.
     */
    private var sdErrorCode = 0

    /**
     * Despite its name, this enables or disables the controls. The camera-switch buttons stay
     * clickable; only isSelected changes, and it is true only when the presenter allows switching,
     * the stream is dual channel and controls are enabled. The click handler reads that flag to
     * show the "no more cameras" toast.
     */
    override fun setProgressVisible(enabled: Boolean) {
        presenter.setControlsEnabled(enabled)
        liveBinding.liveFullButton.isEnabled = enabled
        liveBinding.snapshotButton.isEnabled = enabled
        liveBinding.audioSwitchButton.isEnabled = enabled
        liveBinding.changeCameraButton.isSelected = presenter.canSwitchCamera() && dualChannel && enabled
        liveBinding.albumButton.isEnabled = enabled
        liveBinding.liveMenuButton.isEnabled = enabled
        liveBinding.recordStateButton.isEnabled = enabled
        fullscreenBinding?.btnAudioSwitchFull?.isEnabled = enabled
        fullscreenBinding?.btnSnapshotFull?.isEnabled = enabled
        fullscreenBinding?.btnChangeCameraFull?.isSelected = presenter.canSwitchCamera() && dualChannel && enabled
        fullscreenBinding?.btnRecordStateFull?.isEnabled = enabled
    }

    /**
     * The record-state frame, the snapshot overlay and the cross line are resized 200 ms later, so
     * they read the player's surface size after the layout change instead of straight away.
     */
    private fun setFullscreenControlsVisibility(visibility: Int) {
        liveBinding.crossViewFullButton.visibility = visibility
        liveBinding.flRecordStateFull.visibility = visibility
        liveBinding.flRecordStateFull.postDelayed({
            var layoutParams = liveBinding.flRecordStateFull.layoutParams as ConstraintLayout.LayoutParams

            layoutParams.height = liveBinding.liveVideo.surfaceHeight
            layoutParams.width = liveBinding.liveVideo.surfaceWidth
            liveBinding.flRecordStateFull.layoutParams = layoutParams

            var tempLayoutParams = liveBinding.flSnapshotSuccess.layoutParams as ConstraintLayout.LayoutParams
            // In fullscreen, the snapshot overlay drops its ratio and uses 0×0 sizes pinned to all
            // four parent edges, so it fills the parent. The indicator blinks only while the
            // presenter reports recording.
            if (visibility == View.VISIBLE) {
                if (presenter.isRecording()) {
                    liveBinding.tvRecordStateFull.alpha = 1f
                    liveBinding.ivRecordStateFull.alpha = 1f
                    startRecordBlink()
                } else {
                    liveBinding.tvRecordStateFull.alpha = 0f
                    liveBinding.ivRecordStateFull.alpha = 0f
                    stopRecordBlink()
                }

                tempLayoutParams.dimensionRatio = null
                tempLayoutParams.width = 0
                tempLayoutParams.height = 0
                tempLayoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                tempLayoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                tempLayoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                tempLayoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID

                liveBinding.flSnapshotSuccess.layoutParams = tempLayoutParams
            } else {
                liveBinding.tvRecordStateFull.alpha = 0f
                liveBinding.ivRecordStateFull.alpha = 0f
                // In portrait the overlay is full width and 16:9 tall. For example, a 1080 px wide
                // screen gives 1080*9/16 = 607 after integer division.
                tempLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                tempLayoutParams.height = resources.displayMetrics.widthPixels*9/16
                liveBinding.flSnapshotSuccess.layoutParams=tempLayoutParams

            }
        }, 200)


        liveBinding.vCrossLine.postDelayed({
            var layoutParams = liveBinding.vCrossLine.layoutParams
            layoutParams.width = liveBinding.liveVideo.surfaceWidth

        }, 200)

        // A ViewStub can be inflated only once, so the null check makes sure the fullscreen bar
        // and its listeners are set up a single time.
        if (fullscreenBinding==null){
            fullscreenBinding = LayoutLiveVideoFullscreenBottomControlBinding.bind(liveBinding.viewStubFullscreenBottomControl.inflate())
            // 添加按钮缩放效果
            fullscreenBinding?.btnFullExt?.addClickScale()
            fullscreenBinding?.btnChangeCameraFull?.addClickScale()
            fullscreenBinding?.btnRecordStateFull?.addClickScale()
            fullscreenBinding?.btnSnapshotFull?.addClickScale()
            fullscreenBinding?.btnAudioSwitchFull?.addClickScale()
            fullscreenBinding?.btnFullExt?.setOnClickListener(this)
            fullscreenBinding?.btnChangeCameraFull?.setOnClickListener(this)
            fullscreenBinding?.btnRecordStateFull?.setOnClickListener(this)
            fullscreenBinding?.btnSnapshotFull?.setOnClickListener(this)
            fullscreenBinding?.btnAudioSwitchFull?.setOnClickListener(this)
        }

        liveBinding.viewStubFullscreenBottomControl.visibility = visibility

        // 同步按钮状态
        fullscreenBinding?.btnAudioSwitchFull?.isSelected = liveBinding.audioSwitchButton.isSelected
        fullscreenBinding?.btnChangeCameraFull?.isSelected = presenter.canSwitchCamera() && dualChannel
        fullscreenBinding?.btnRecordStateFull?.isSelected = liveBinding.recordStateButton.isSelected

    }


    /**
     * Wires the player callbacks and the surface tap, then the click handling. Controls stay
     * disabled until onPrepared or onPlaying turns them on.
     */
    override fun initData(savedInstanceState: Bundle?) {
        liveBinding.liveVideo.brightness = true
        liveBinding.liveVideo.preparingListener = this
        liveBinding.liveVideo.preparedListener = this
        liveBinding.liveVideo.playingListener = this
        liveBinding.liveVideo.errorListener = this
        liveBinding.liveVideo.timeoutListener = this

        // Set click listener for surface container when in fullscreen
        val surfaceContainer: ViewGroup = liveBinding.root.findViewById(R.id.surface_container)
        surfaceContainer.setOnClickListener(this)

        // 给所有录播相关按钮添加点击缩放效果
        hideRecordButtons()

        // 设置按钮点击事件监听器
        bindClickListeners()

        // 设置工具栏导航点击事件
        toolbar?.setNavigationOnClickListener {
            _mActivity.setResult(Activity.RESULT_OK)
            _mActivity.onBackPressedSupport()
        }
        // throttleFirst passes the first click and drops any others within the next second. For
        // example, taps at 0, 400 and 1200 ms handle only 0 and 1200. This applies across all
        // buttons, not per button.
        disposables.add(
            Observable.create<View>(this)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe{
                    when(it.id) {
                        R.id.btn_album -> {
                            // A full card (-7) skips the storage check, so the album still opens.
                            // Any other blocking code shows its toast and stops here.
                            if (sdErrorCode!=-7&&!checkStorageStatus()) return@subscribe
                            presenter.handleAction(it.id)

                        }

                        R.id.btn_live_menu -> {
                            showErrorCode(it.id)
                        }
                        R.id.btn_record_state_full,R.id.btn_record_state -> {
                            if (checkStorageStatus()) {
                                if (presenter.hasFreeSpace()) {
                                    // Controls are disabled while the record command is in flight.
                                    // handleCommonInfo, showRetry, onPlaying or the card-full
                                    // error path turns them back on. The presenter receives the
                                    // current selected state of the record button.
                                    setProgressVisible(false)

                                    liveBinding.recordStateButton.isEnabled = false

                                    fullscreenBinding?.btnRecordStateFull?.isEnabled = false
                                    presenter.switchRecord(liveBinding.recordStateButton.isSelected)
                                } else {
                                    // This goes through showError's SdCardFullException branch,
                                    // which re-enables the controls and shows the full-storage
                                    // toast.
                                    showError(79, "", SdCardFullException())
                                }
                            }
                        }
                        R.id.btn_audio_switch_full,R.id.btn_audio_switch -> {
                            setLoadingRes(-1, R.string.set_successfully, R.string.setting_failed)
                            presenter.switchAudio(liveBinding.audioSwitchButton.isSelected)
                        }
                        R.id.btn_full_ext,R.id.btn_live_full -> {

                            toggleOrientation()

                        }

                        R.id.btn_play_error -> {
                            presenter.startPreview()
                        }
                        R.id.btn_cross_view,R.id.btn_cross_view_full -> {

                            liveBinding.vCrossLine.visibility = if (liveBinding.vCrossLine.visibility==View.GONE) View.VISIBLE else View.GONE

                        }
                        R.id.btn_snapshot,R.id.btn_snapshot_full -> {
                            // Same gating as the album: with a full card the status check is
                            // skipped, but the free-space check below still applies.
                            if (sdErrorCode!=-7&&!checkStorageStatus()) return@subscribe
                            if (presenter.hasFreeSpace()) {
                                presenter.takeSnapshot()
                            } else {
                                showError(79, "", SdCardFullException())
                            }

                        }
                        R.id.btn_change_camera,R.id.btn_change_camera_full -> {
                            // isSelected here is the flag set by setProgressVisible and
                            // setFullscreenControlsVisibility, not a user toggle.
                            if(liveBinding.changeCameraButton.isSelected) {
                                presenter.switchCamera()
                            }else{
                                ToastHelper.showToastResourceIn(requireContext(), R.string.camera_no_more)
                            }
                        }

                    }
                }
        )

        setProgressVisible(false)

    }

    /**
     * Record buttons are re-enabled first, undoing the disable from a record click. -7 and -8
     * store the card error, stop recording and toast. "1" is a sensor change that restarts the
     * preview, also reloading settings on X4s devices. "2" starts the blink and "5" stops it. "4"
     * and "5" only tell the presenter whether it is recording. "6" leaves the screen. Unknown
     * codes go to the base class.
     */
    override fun handleCommonInfo(commonInfo: CommonInfo) {
        liveBinding.recordStateButton.isEnabled = true

        fullscreenBinding?.btnRecordStateFull?.isEnabled = true
        when (commonInfo.status) {
            "-7" -> {
                sdErrorCode = -7
                presenter.setRecording(false)
                setRecordingState(false)
                ToastHelper.showToastResourceIn(requireContext(), R.string.sd_storage_full)
            }

            "-8" -> {
                sdErrorCode = -8
                presenter.setRecording(false)
                setRecordingState(false)
                ToastHelper.showToastResourceIn(requireContext(), R.string.sd_write_error)
            }
            "1" -> {
                ToastHelper.showToastResourceIn(requireContext(), R.string.toast_sensor_num_changed)
                presenter.setSensorChanged(true)
                if (NetworkManager.getInstance().isX4sDevice){
                    presenter.setReloadSetting(true)
                }
                presenter.startPreview()
            }
            "2" -> {
                ToastHelper.showToastResourceIn(requireContext(), R.string.toast_emergency_rec_started)
                setRecordingState(true)
            }

            "3" -> {
                ToastHelper.showToastResourceIn(requireContext(), R.string.toast_emergency_rec_stopped)
            }

            "4" -> {
                presenter.setRecording(true)
            }
            "5" -> {
                presenter.setRecording(false)
                stopRecordBlink()
            }
            "6" -> {
                backHome(fromInfo = "onReceive->SUNMU_WIFIAPP_RET_DISCONNECT")
            }
            else -> {
                super.handleCommonInfo(commonInfo)
            }
        }

        // For these record and card events all controls are re-enabled, but only while the player
        // is actually playing.
        if (commonInfo.status == "3"
            || commonInfo.status == "5"
            || commonInfo.status == "4"
            || commonInfo.status == "-8"
            || commonInfo.status == "-7"
            || commonInfo.status == "2"
        ) {
            if (liveBinding.liveVideo.isPlaying()) {
                setProgressVisible(true)
            }
        }

        // Status is refreshed for every code. The recording state is re-read only while playing.
        presenter.updateStatus()
        if (liveBinding.liveVideo.isPlaying()) {
                presenter.syncRecordState()
        }
    }
    override fun showLoading2() {
        loadingDialog?.showResult(1)
    }
    override fun hideLoading3() {
        loadingDialog?.showResult(0)
    }

    override fun setPlaying(playing: Boolean) {
        liveBinding.audioSwitchButton.isSelected = playing
        fullscreenBinding?.btnAudioSwitchFull?.isSelected = playing
    }

    override fun onTrimFinished() {
        liveBinding.liveVideo.start()
    }

    /**
     * Flag 47 hides the player's own spinner, 0 is ignored, and every other flag goes to the base
     * class.
     */
    override fun hideLoading(flag: Int, block: Boolean) {
        if (flag == 47) {
            liveBinding.liveVideo.hideLoading()
        }else if (flag != 0){
            super.hideLoading(flag, block)
        }
    }

    /**
     * The value is stored as the card error code that checkStorageStatus later checks.
     */
    override fun setProgressPercent(percent: Int) {
        sdErrorCode = percent
    }

    /** A card check that passed clears the stored card error. */
    override fun showEmpty() {
        sdErrorCode = 0
    }

    override fun setEnabled(enabled: Boolean) {
        setRecordingState(enabled)
    }

    override fun showDeviceInfo(commonInfo: CommonInfo) {
        handleCommonInfo(commonInfo)
    }

    override fun showStatus(visibility: Int) {
        liveBinding.tvVideoSize.visibility = visibility
    }

    /**
     * In landscape, back rotates to portrait and consumes the event. In portrait it sets RESULT_OK
     * and lets the base class decide.
     */
    override fun onBackPressedSupport(): Boolean {
        val handled = if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            toggleOrientation()
            true
        } else {
            _mActivity.setResult(Activity.RESULT_OK)
            super.onBackPressedSupport()
        }
        return handled
    }

    /**
     * Every click restarts the auto-hide timer, so in landscape the fullscreen bar stays up for 5
     * s after the last touch. Surface taps only toggle the bar and the fullscreen cross-view
     * button in landscape; they never reach the click stream.
     */
    override fun onClick(view: View) {
        cancelControlHideTimer()

        if (view.id == R.id.surface_container) {
            if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                val visibility = if (fullscreenBinding?.root?.visibility == View.VISIBLE) View.GONE else View.VISIBLE
                fullscreenBinding?.root?.visibility = visibility
                liveBinding.crossViewFullButton.visibility = visibility
            }
        } else {
            clickEmitter?.onNext(view)

        }
        startControlHideTimer()

    }

    /**
     * Landscape makes the player fill its parent and swaps the portrait chrome for the fullscreen
     * bar. Portrait first cancels the hide timer so it cannot fire after rotating back, then
     * restores the 16:9 player height.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            liveBinding.liveVideo.layoutParams = ConstraintLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            setStatusBarVisibility(View.GONE)
            setFullscreenControlsVisibility(View.VISIBLE)
            startControlHideTimer()
        } else {
            cancelControlHideTimer()
            liveBinding.liveVideo.layoutParams = ConstraintLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                resources.displayMetrics.widthPixels*9/16
            )
            setFullscreenControlsVisibility(View.GONE)
            setStatusBarVisibility(View.VISIBLE)
        }
    }

    /**
     * Both jobs run in their own CoroutineScope that is not tied to the fragment, so they are
     * cancelled explicitly through the stop helpers and onDestroy.
     */
    private var controlHideJob: Job? = null
    private var recordBlinkJob: Job? = null


    private fun cancelControlHideTimer() {
        if (controlHideJob?.isActive == true) {
            controlHideJob?.cancel()
        }
    }

    // 横屏时 5 秒后隐藏全屏控制栏
    private fun startControlHideTimer() {
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // The job waits on IO, then switches to Main to touch views. A cancellation during the
            // delay is caught by the empty catch, so nothing is hidden.
            controlHideJob = CoroutineScope(Dispatchers.IO).launch(Dispatchers.IO) {
                    try {
                        delay(5000L)
                        withContext(Dispatchers.Main){
                            fullscreenBinding?.root?.visibility = View.GONE
                            liveBinding.crossViewFullButton.visibility = View.GONE
                        }
                    } catch (e: Exception){}

            }
            controlHideJob?.start()
        }
    }

    @SuppressLint("SourceLockedOrientationActivity")
    private fun toggleOrientation() {
        if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ImmersionBar.with(this).fullScreen(false).hideBar(BarHide.FLAG_SHOW_BAR).init()
            _mActivity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } else {
            ImmersionBar.with(this).fullScreen(true).hideBar(BarHide.FLAG_HIDE_BAR).init()
            _mActivity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        }


    }
    /**
     * Only the portrait buttons and the player's retry button are bound here. The fullscreen bar's
     * buttons are bound when the stub is first inflated.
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
     * Keeps the blink and the selected state of both record buttons in step.
     */
    private fun setRecordingState(isRecording: Boolean) {
        if (isRecording) {
            startRecordBlink()
        } else {
            stopRecordBlink()
        }
        liveBinding.recordStateButton.isSelected = isRecording
        fullscreenBinding?.btnRecordStateFull?.isSelected = isRecording
    }

    /**
     * The blink loop's condition. stopRecordBlink clears it before cancelling, so the loop also
     * ends on its next check.
     */
    private var recording = false
    private fun startRecordBlink()
    {

        // Prevents a second blink loop while one is already running.
        if (recordBlinkJob?.isActive == true) return
        recording = true
        recordBlinkJob = CoroutineScope(Dispatchers.IO).launch(Dispatchers.IO) {

            try {
            // Once a second, the dot's alpha flips between 1 and 0 on whichever layout matches the
            // current orientation, and the label is made visible if it was hidden.
            while (recording) {

                withContext(Dispatchers.Main) {

                    if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        liveBinding.ivRecordStateFull.alpha = if (liveBinding.ivRecordStateFull.alpha == 1f) 0f else 1f
                        if (liveBinding.tvRecordStateFull.alpha == 0f) liveBinding.tvRecordStateFull.alpha = 1f
                    } else {
                        liveBinding.ivRecordState.alpha = if (liveBinding.ivRecordState.alpha == 1f) 0f else 1f
                        if (liveBinding.tvRecordState.alpha==0f) liveBinding.tvRecordState.alpha=1f
                    }
                }

                    // A cancellation during this delay is caught. The loop then exits on the
                    // recording flag, which stopRecordBlink has already cleared.
                    try {
                        delay(1000L)
                    } catch (e: Exception){}




            }


            } finally {
                // NonCancellable lets this reset run on Main even after cancellation, hiding the
                // indicators in both layouts.
                withContext(NonCancellable + Dispatchers.Main) {
                    liveBinding.ivRecordStateFull.alpha = 0f

                    liveBinding.tvRecordStateFull.alpha = 0f
                    liveBinding.ivRecordState.alpha = 0f
                    liveBinding.tvRecordState.alpha = 0f
                }
            }
        }

    }
    private fun stopRecordBlink()
    {
        recording=false
        if (recordBlinkJob?.isActive==true){
            recordBlinkJob?.cancel()
        }
    }
    /**
     * Shows a toast and returns false for -7, -8, 10 (the removal text) and 3024 (the
     * abnormal-card text). Any other value, including 0, passes.
     */
    private fun checkStorageStatus(): Boolean {

        // 特殊处理特定错误码
        when (sdErrorCode) {
            -7 -> {
                ToastHelper.showToastResourceIn(requireContext(), R.string.sd_storage_full)
                return false
            }
            -8 -> {
                ToastHelper.showToastResourceIn(requireContext(), R.string.sd_write_error)
                return false
            }

            10 -> {
                ToastHelper.showToastResourceIn(requireContext(), R.string.sd_remove)
                return false
            }
            3024 -> {
                ToastHelper.showToastResourceIn(requireContext(), R.string.sd_card_abnormal)
                return false
            }
        }
        return true
    }
    /**
     * The status-bar binding is bound to the same root because its views live inside this layout.
     * Both lateinit bindings must exist before initData runs.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?{
        liveBinding = FragLiveBinding.inflate(inflater, container, false)
        statusBarBinding = LayoutStatusBarBinding.bind(liveBinding.root)
        return liveBinding.root
    }

    /**
     * Player listeners are detached before the base teardown. The click subscription and both
     * coroutines are stopped afterwards.
     */
    override fun onDestroy() {
        liveBinding.liveVideo.resetListener()
        socketService?.exit()
        super.onDestroy()
        disposables.clear()

        cancelControlHideTimer()
        stopRecordBlink()
    }

    /**
     * Player errors are only reported to the crash reporter; nothing changes on screen.
     */
    override fun onError(msg: Int, what: Int, content: String?) {

        CrashReporter.getInstance().reportError(Exception("msg["+msg+"] code["+ what+"] content["+content+"] "))
    }

    /**
     * Presenter subscriptions are cleared, the record indicator is reset and the player is
     * stopped. onResume brings the preview back.
     */
    override fun onPause() {
        super.onPause()
        presenter.mCompositeDisposable.clear()

        setRecordingState(false)
        liveBinding.liveVideo.stop()

    }

    /**
     * Once frames are playing, the presenter learns the play state, re-reads recording and the
     * controls are enabled.
     */
    override fun onPlaying() {
        presenter.setPlaying(liveBinding.liveVideo.isPlaying())
        presenter.syncRecordState()
        setProgressVisible(true)
    }

    /**
     * Buttons hidden as INVISIBLE come back only in portrait. Ones set to GONE by the landscape
     * chrome are left alone.
     */
    override fun onPrepared() {
        if (liveBinding.liveFullButton.visibility == View.INVISIBLE && resources.configuration.orientation != Configuration.ORIENTATION_LANDSCAPE) {
            liveBinding.liveFullButton.visibility = View.VISIBLE
        }
        if (liveBinding.crossViewButton.visibility == View.INVISIBLE && resources.configuration.orientation != Configuration.ORIENTATION_LANDSCAPE) {
            liveBinding.crossViewButton.visibility = View.VISIBLE
        }

        presenter.syncRecordState()
        setProgressVisible(true)
        presenter.onPlayerPrepared()
    }

    override fun onPreparing() {
        setProgressVisible(false)
        presenter.setPlaying(false)
    }

    /**
     * Controls stay disabled until the player prepares. Playback resumes if a URL was already
     * given; otherwise the preview starts from scratch.
     */
    override fun onResume() {
        super.onResume()

        setProgressVisible(false)
        if (hasDataSource) presenter.resumePreview() else presenter.startPreview()
    }




    override fun onTimeout() {
        presenter.startPreview()
    }



    /**
     * Plays the pulse flash on the snapshot-success overlay.
     */
    override fun onTrimStarted() {
        val anim = createPulseAnimator()
        anim?.start()

    }
    /**
     * Exceptions are matched by type. The two card-full types re-enable the controls, socket
     * errors leave the screen, and CmdException shows the retry button, whose click calls
     * startPreview. Anything else goes to the base class.
     */
    override fun showError(flag: Int, content: String?, e: Throwable?) {
        if (e is SdCardException) {
            setProgressVisible(true)
            ToastHelper.showToastText(_mActivity,  _mActivity.resources.getString(R.string.sd_full))
        } else if (e is SdCardRemovedException) {
            ToastHelper.showToastText(_mActivity,  _mActivity.resources.getString(R.string.sd_remove))
        } else if (e is SdCardAbnormalException) {
            ToastHelper.showToastText(_mActivity,  _mActivity.resources.getString(R.string.sd_card_abnormal))

        } else if (e is SdCardFullException) {
            setProgressVisible(true)
            ToastHelper.showToastText(_mActivity,  _mActivity.resources.getString(R.string.sd_storage_full))

        } else if (e is SocketException || e is SocketTimeoutException) {
            backHome(fromInfo = "showError", e = e)
        } else if (e is CmdException) {
            CrashReporter.getInstance().logError(e)
            liveBinding.liveVideo.hideLoading()
            liveBinding.liveVideo.btnPlayError?.setImageResource(R.drawable.video_click_error_selector)
            liveBinding.liveVideo.btnPlayError?.visibility = View.VISIBLE
            ToastHelper.showToastResourceIn(requireContext(), R.string.cmd_exception)
        } else {
            super.showError(flag, content, e)
        }
    }

    /**
     * Flags 63 and 47 use the player's own spinner, 0 is ignored, and every other flag goes to the
     * base class.
     */
    override fun showLoading(flag: Int) {
        if (flag == 63 || flag == 47) {
            liveBinding.liveVideo.showLoading()
        }else if (flag !=0){
            super.showLoading(flag)
        }
    }

    /**
     * Re-enables only the two record buttons, undoing the disable from a record click.
     */
    override fun showRetry() {
        liveBinding.recordStateButton.isEnabled = true
        fullscreenBinding?.btnRecordStateFull?.isEnabled = true
    }

    /**
     * Shows the size text and derives dualChannel from it, so call this before the control state
     * is refreshed if camera switching should reflect it.
     */
    override fun showMessage(size: String) {
        liveBinding.tvVideoSize.setText(size)
        showStatus(View.VISIBLE)
        dualChannel = size.contains("+")
    }

}
