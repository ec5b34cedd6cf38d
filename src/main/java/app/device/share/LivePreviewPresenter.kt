/*
 * Drives the camera live-preview screen. Each user action builds an RxJava chain on a lazily
 * created device bridge, runs it through the step helpers and reports to the attached
 * VideoTrimView through callbacks built from mBuilder. The flags here are state that the helpers
 * read and write between chains. startPreview resets reloadSetting and sensorChanged, and
 * resumePreview reads them to choose a short restart or a full one. Two timers, watchdog and
 * countdown, are kept in fields so that a newer request, or detachView, can dispose them.
 */
package app.device.share

import android.content.Context
import com.lornenex.app.lib.device.BaseDeviceBridge
import com.lornenex.app.lib.device.DeviceManagerImpl
import com.lornenex.app.lib.device.module.AppState
import com.lornenex.app.lib.device.module.CmdMode
import com.lornenex.app.lib.device.module.CommonInfo
import com.lornenex.app.lib.device.module.RecordState
import com.lornenex.app.lib.device.module.WiFiMenuInfo
import com.lornenex.app.lib.device.mvp.BaseUrlPresenter
import com.lordenor.lib.net.AbNetDelegate
import com.lordenor.lib.net.ObserverCallback
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import java.util.concurrent.TimeUnit

/**
 * Live preview of the special camera family (SunMuLivePreviewFrag): the steps of its chains are the
 * helper classes of this package (CameraNumFetcher, MovieModeSwitch, LiveUrlFetcher, WiFiMenuFetch,
 * RecordTimeCheck, SdCardFullCheck, RecTimeCaptureRouter ...). [isCameraConnected] is the camera's
 * recording state as the helpers set it; [isSyncTimeEnabled] is false while the card cannot be
 * written (full or abnormal).
 */
class LivePreviewPresenter(context: Context) : BaseUrlPresenter<VideoTrimView>(context) {

    /**
     * Static forwarders for Java code that holds a presenter; they add no behaviour of their own.
     */
    companion object {
        @JvmStatic
        fun bridgeOf(presenter: LivePreviewPresenter): BaseDeviceBridge = presenter.bridge

        @JvmStatic
        fun loadSdCardStatusForView(presenter: LivePreviewPresenter, view: VideoTrimView): Observable<CommonInfo> =
            presenter.loadSdCardStatusForView(view)

        @JvmStatic
        fun getSettingsForView(
            presenter: LivePreviewPresenter,
            mapValue: Map<String, String>,
            view: VideoTrimView
        ): Observable<WiFiMenuInfo> = presenter.getSettingsForView(mapValue, view)
    }

    /**
     * Created on first use from mBuilder; deviceControl returns this same instance, so both names
     * share one bridge.
     */
    val bridge: BaseDeviceBridge by lazy { DeviceManagerImpl(mBuilder) }
    val deviceControl: BaseDeviceBridge get() = bridge
    val viewState: AbNetDelegate.Builder get() = mBuilder
    /**
     * Built lazily with the same mBuilder and bridge as the preview chains.
     */
    private val sizeDelegate by lazy { WifiVideoSizeDelegate(mBuilder, bridge) }

    var isCameraConnected = false
    var isSyncTimeEnabled = true
    var hasMultipleCameras = false
    var sdCardChecking = false

    /**
     * Set from outside through the two setters; if either one is true, resumePreview falls back to
     * the full startPreview, which clears both.
     */
    private var reloadSetting = false
    private var sensorChanged = false
    private var playing = false
    /**
     * The 3 s timer from startCountdown, disposed early by updateStatus or detachView.
     */
    private var countdown: Disposable? = null
    /**
     * The 10 s timer from setControlsEnabled(false), replaced on every call to that method.
     */
    private var watchdog: Disposable? = null

    /** Movie mode after the stream is open. */
    val movieModeForView: Observable<CommonInfo> get() = bridge.changeMode(CmdMode.MODE_MOVIE)

    /** Multi-camera devices stop the stream before the mode change. */
    val changeMovieModeForView: Observable<CommonInfo>
        get() = bridge.stopLivePreview().flatMap { bridge.changeMode(CmdMode.MODE_MOVIE) }

    fun getDeviceId(): String? = bridge.getDeviceWiFiInfoByCache()?.ssid

    /**
     * Card status for the view: no card reports 10 and an abnormal card 3024 to the view
     * (setProgressPercent), and both come back with value "-1".
     */
    fun loadSdCardStatusForView(view: VideoTrimView): Observable<CommonInfo> =
        bridge.getSdCardStatus().observeOn(AndroidSchedulers.mainThread()).map { info ->
            when (info.value) {
                "0" -> {
                    view.setProgressPercent(10)
                    // The value is rewritten in place so that subscribers can test one value,
                    // "-1", for both the no-card case and the abnormal-card case.
                    info.value = "-1"
                }

                "3024", "3025", "3026" -> {
                    view.setProgressPercent(3024)
                    info.value = "-1"
                }

                else -> view.setProgressPercent(0)
            }
            // The same CommonInfo object is passed on, possibly altered; any other status keeps
            // its value and sets the progress to 0.
            info
        }

    /** The option catalogue; the resolution label of the current values is shown on the way. */
    fun getSettingsForView(mapValue: Map<String, String>, view: VideoTrimView): Observable<WiFiMenuInfo> =
        bridge.getSettingInfoList().flatMap { menu ->
            sizeDelegate.getVideoSize(mapValue).observeOn(AndroidSchedulers.mainThread())
                .doOnNext(MessageShower(view)::invoke)
                .toList().toObservable().map { menu }
        }

    fun startPreview() {
        ifViewAttached { view -> startPreview(view) }
    }

    private fun startPreview(view: VideoTrimView) {
        mBuilder.setLoadType(63)
        view.hideDeviceTip()
        // Clearing both flags here is what lets a later resumePreview take its short path again.
        sensorChanged = false
        reloadSetting = false
        // The chain starts from an empty CommonInfo. Each step receives the previous step's result
        // and returns the next Observable, so a failure at any step skips the rest and reaches
        // WiFiMenuCallback as an error. onTrimFinished runs only when every step completes.
        Observable.just(CommonInfo())
            .flatMap(PreviewStateSetter2(this)::invoke)
            .flatMap(CameraNumFetcher(this)::invoke)
            .flatMap(MovieModeSwitch(this)::invoke)
            .flatMap(StartPreview(this)::invoke)
            .flatMap(LiveUrlFetcher(this, view)::invoke)
            .flatMap(DeviceSettingsFetch(this)::invoke)
            .flatMap(WiFiMenuFetch(view, this)::invoke)
            .doOnComplete { view.onTrimFinished() }
            .subscribe(WiFiMenuCallback(view, this, mBuilder.build(view)))
    }

    /** Back on screen with a known stream: the values are read again and the player restarts. */
    fun resumePreview() {
        // Either flag sends the call to the full startPreview chain, which resets both flags.
        if (reloadSetting || sensorChanged) {
            startPreview()
            return
        }
        ifViewAttached { view ->
            mBuilder.setLoadType(63)
            // The short path skips the camera-count, mode-switch and stream-URL steps: it only
            // sets the preview app state, rereads the device settings and maps the Wi-Fi menu.
            bridge.setAppState(AppState.PREVIEW)
                .flatMap(DeviceSettingsFetch(this)::invoke)
                .flatMap(WiFiMenuMapper(view, this)::invoke)
                .doOnComplete { view.onTrimFinished() }
                .subscribe(WiFiMenuCallback(view, this, mBuilder.build(view)))
        }
    }

    fun setReloadSetting(reload: Boolean) {
        reloadSetting = reload
    }

    fun setSensorChanged(changed: Boolean) {
        sensorChanged = changed
    }

    fun setPlaying(isPlaying: Boolean) {
        playing = isPlaying
    }

    fun setRecording(recording: Boolean) {
        // The recording flag is stored in isCameraConnected, the same field that isRecording,
        // syncRecordState and notifyRecordResult read.
        isCameraConnected = recording
    }

    fun isRecording() = isCameraConnected

    fun hasFreeSpace() = isSyncTimeEnabled

    fun canSwitchCamera() = hasMultipleCameras

    fun syncRecordState() {
        ifViewAttached { view -> view.setEnabled(isCameraConnected) }
    }

    /**
     * Controls disabled for 10 s without being enabled again (no reply, no push) start the preview
     * again; enabling them ends the wait.
     */
    fun setControlsEnabled(enabled: Boolean) {
        // Any earlier timer is cancelled first, so only the latest call counts; a call with true
        // starts nothing new.
        watchdog?.dispose()
        watchdog = null
        if (!enabled) {
            // Example: controls disabled at t=0 and never re-enabled. At t=10 s the preview
            // restarts, with resumePreview when playing is true and startPreview otherwise. A call
            // with true at t=4 s cancels the restart.
            watchdog = Observable.timer(10, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { if (playing) resumePreview() else startPreview() }
        }
    }

    /** A pushed status ends the wait for the record reply. */
    fun updateStatus() {
        // This only disposes; the field keeps the disposed timer until startCountdown replaces it.
        countdown?.dispose()
    }

    fun onPlayerPrepared() {
        ifViewAttached { view ->
            bridge.setRecordButtonEnable().subscribe(object : Observer<Long> {
                override fun onSubscribe(d: Disposable) {
                    mCompositeDisposable.add(d)
                }

                override fun onNext(t: Long) {
                }

                override fun onError(e: Throwable) {
                }

                override fun onComplete() {
                    view.showRetry()
                }
            })
        }
    }

    fun switchRecord(isRecording: Boolean) {
        ifViewAttached { view ->
            mBuilder.setLoadType(47)
            // isRecording is the state before the tap. While recording, the chain reads the
            // recording time and RecordTimeCheck handles the result. Otherwise it asks the camera
            // to start, and SdCardFullCheck looks at the outcome.
            val source = if (isRecording) {
                bridge.getRecTime().flatMap(RecordTimeCheck(this)::invoke)
            } else {
                bridge.setRecordState(RecordState.START).flatMap(SdCardFullCheck(this, view)::invoke)
            }
            // RecordStateCallback receives the requested state, the opposite of isRecording, so
            // true means a start was requested.
            source.subscribe(RecordStateCallback(this, !isRecording, mBuilder.build(view)))
        }
    }

    /** The record buttons come back after 3 s when no pushed status has arrived by then. */
    fun startCountdown() {
        ifViewAttached { view ->
            countdown?.dispose()
            // doOnSubscribe stores the Disposable before the timer can fire, which is what lets
            // updateStatus and detachView cancel it; a repeated call restarts the 3 s instead of
            // adding a second timer.
            Observable.timer(3, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { countdown = it }
                .subscribe(RecordTimerObserver(this, view))
        }
    }

    fun notifyRecordResult(isStart: Boolean, info: CommonInfo) {
        // Only a "0" status changes the flag; on any other status the view is refreshed with the
        // old state.
        if (info.status == "0") {
            isCameraConnected = isStart
        }
        ifViewAttached { view ->
            view.setEnabled(isCameraConnected)
            view.setProgressVisible(true)
        }
    }

    fun switchAudio(isOn: Boolean) {
        ifViewAttached { view ->
            mBuilder.setLoadType(31)
            // On maps to "0" and off maps to "1"; the third argument is sent empty.
            bridge.deviceSetting("2007", if (isOn) "0" else "1", "")
                .subscribe(CommandResultCallback(view, isOn, mBuilder.build(view)))
        }
    }

    fun takeSnapshot() {
        ifViewAttached { view ->
            mBuilder.setLoadType(0)
            // The card is checked before capture: SdCardStatusChecker and then
            // RecTimeCaptureRouter decide the route, and the view hears of a start only when the
            // final status is "0".
            bridge.getSdCardStatus()
                .flatMap(SdCardStatusChecker(this)::invoke)
                .flatMap(RecTimeCaptureRouter(this, view)::invoke)
                .subscribe(object : ObserverCallback<CommonInfo>(mBuilder.build(view)) {
                    override fun onNext(t: CommonInfo) {
                        if (t.status == "0") view.onTrimStarted()
                    }
                })
        }
    }

    fun switchCamera() {
        ifViewAttached { view ->
            mBuilder.setLoadType(0)
            bridge.changePip().subscribe(EmptyInfoCallback(mBuilder.build(view)))
        }
    }

    /** The album (and other card screens) open once the card has been checked. */
    fun handleAction(id: Int) {
        ifViewAttached { view ->
            mBuilder.setLoadType(0)
            // id is passed to ViewProgressCallback, which receives the card status after
            // loadSdCardStatusForView has already set the progress on the view.
            loadSdCardStatusForView(view).subscribe(ViewProgressCallback(view, id, mBuilder.build(view)))
        }
    }

    override fun detachView() {
        // Besides the base cleanup, both timers are disposed so that neither can restart the
        // preview or bring the buttons back after the view has left.
        super.detachView()
        watchdog?.dispose()
        countdown?.dispose()
    }
}
