/*
 * Drives a device's recording and live-view screen with RxJava. Each public ...Async method checks
 * that a view is attached, then runs a chain of device bridge calls joined with flatMap, so each
 * request starts only after the previous reply arrives. The final result goes to TrimVideoView2.
 * Recording state, camera count and the TCP flag are cached in fields that the chains update and
 * the getters expose. Two subscriptions only wait on an io thread so that a timeout can trigger a
 * UI action. settingDisposable and switching stop a second record or switch request while one is
 * running, and detachView cancels the timer, poll, live and setting subscriptions.
 */
package app.device.share

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Observer
import android.content.Context
import android.os.SystemClock
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import com.lornenex.app.lib.device.BaseDeviceBridge
import com.lornenex.app.lib.device.DeviceManagerImpl
import com.lornenex.app.lib.device.exception.SdCardException
import com.lornenex.app.lib.device.exception.SdCardFullException
import com.lornenex.app.lib.device.internal.action.DeviceInfoAction
import com.lornenex.app.lib.device.internal.action.DeviceInfoRepository
import com.lornenex.app.lib.device.module.CmdMode
import com.lornenex.app.lib.device.module.CommonInfo
import com.lornenex.app.lib.device.module.RecordState
import com.lornenex.app.lib.device.module.SdCardInfo
import com.lornenex.app.lib.device.mvp.BaseUrlPresenter
import com.lordenor.lib.net.ObserverCallback
import app.network.NetworkManager
import app.util2.RetryOnTimeout
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

class RecordPresenter(context: Context) : BaseUrlPresenter<TrimVideoView2>(context) {

    /**
     * Created from mBuilder on first use and then reused, so every chain below talks to the same
     * bridge instance.
     */
    private val deviceBridgeLazy: BaseDeviceBridge by lazy { DeviceManagerImpl(mBuilder) }
    /**
     * Shares that bridge instance; its getVideoSize turns a settings map into the String that the
     * chains pass to view.showMessage.
     */
    private val settingsLazy by lazy { WifiVideoSizeDelegate(mBuilder, deviceBridgeLazy) }
    /**
     * Used only by showBoardStatus to read the first stored device.
     */
    private val actionLazy: DeviceInfoRepository by lazy { DeviceInfoAction(mBuilder) }

    /**
     * Holds the three-tick interval from pollRecTime; disposeTimerSubscription cancels it.
     */
    private var timerDisposable: Disposable? = null
    /**
     * Holds the 10-second wait started by handleRecordStatus(false); while it is live, further
     * false calls start nothing new.
     */
    private var pollDisposable: Disposable? = null
    /**
     * Holds the 5-second wait from startWaitTimeout; startPollingIfIdle checks it and disposeTimer
     * cancels it.
     */
    private var sdCheckDisposable: Disposable? = null
    /**
     * Holds the delay from delayedCall or whatever setLiveDisposable stores; exposed through live
     * and disposed in detachView.
     */
    private var liveDisposable: Disposable? = null
    /**
     * Non-null while a toggleRecord subscription is running; startRecord ignores calls until
     * onError or onComplete clears it.
     */
    private var settingDisposable: Disposable? = null
    /**
     * Cached from the latest recording-time or record-state reply; read by isRecording and used to
     * set the view's muted state.
     */
    private var recording: Boolean = false
    private var dualCamera: Boolean = false
    private var tcpEnabled: Boolean = false
    private var switching = false      //是否正在切换录像：待录像信号返回之后才可以继续切换，避免多次发送录像信息

    /**
     * If the wait is still running 5 seconds after subscription, timeout raises TimeoutException
     * and hideLoading(47, true) runs on the main thread. If disposeTimer cancels the wait first,
     * no callback fires and hideLoading is not called.
     */
    private fun startWaitTimeout(view: TrimVideoView2) {
        // 阻塞直到被取消，配合 timeout 触发超时
        Observable.create<Unit> { emitter ->
            try {
                // SystemClock.sleep ignores thread interrupts, so disposal is noticed only at the
                // next check, at most about 200 ms later.
                while (!emitter.isDisposed) {
                    SystemClock.sleep(200)
                }
                // Reached only after disposal, so these signals are dropped by the emitter and
                // never reach the observer.
                emitter.onNext(Unit)
                emitter.onComplete()
            } catch (e: Exception) {
                if (emitter.isDisposed) {
                    emitter.onError(e)
                } else {
                    e.printStackTrace()
                }
            }
        }.subscribeOn(Schedulers.io())
            .timeout(5, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Unit> {
                override fun onSubscribe(d: Disposable) {
                    // Stored so that startPollingIfIdle and disposeTimer can see and cancel this
                    // wait; when the timeout fires it disposes the upstream, and that ends the
                    // sleep loop.
                    sdCheckDisposable = d
                }

                override fun onError(e: Throwable) {
                    if (e is TimeoutException) {
                        view.hideLoading(47, true)
                    }
                }

                override fun onNext(t: Unit) {
                }

                override fun onComplete() {
                }
            })
    }

    fun loadSettings() {
        ifViewAttached { view -> runStartupChain(view) }
    }
    /**
     * Each step runs only after the previous reply, so the mode change, the preview restart and
     * the settings read happen in this order. Any error skips the remaining steps and goes to the
     * ObserverCallback.
     */
    private fun runStartupChain(view: TrimVideoView2) {
        mBuilder.setLoadType(63)
        // Only when NetworkManager reports an E1 device is setting 2223 written first; other
        // devices start with an empty CommonInfo, so the rest of the chain is the same for both.
        val step0 =
            if (NetworkManager.getInstance().isE1Device)
                deviceBridgeLazy.deviceSetting("2223", "0", "")
            else Observable.just(CommonInfo())
        val step1 = step0.flatMap { deviceBridgeLazy.getCameraNum() }
        // A camera count above 1 marks the device as dual-camera and enables trimming, e.g. "2"
        // gives true and "1" gives false. A null value leaves dualCamera unchanged and skips
        // setTrimEnabled.
        val step2 = step1.flatMap { n1 ->
            n1.value?.let { dualCamera = it.toInt() > 1; view.setTrimEnabled(dualCamera) }
            deviceBridgeLazy.changeMode(CmdMode.MODE_MOVIE)
        }
        // The preview is stopped and then started again, after the switch to movie mode.
        val step3 = step2.flatMap { deviceBridgeLazy.stopLivePreview() }
        val step4 = step3.flatMap { deviceBridgeLazy.startLivePreview() }
        val step5 = step4.flatMap { deviceBridgeLazy.getDeviceSettingInfo() }
        // Key 2007 equal to "1" enables cancel and 2109 equal to "1" sets playing. 3116 equal to
        // "1" adds a date sync before the SD card check.
        val step6 = step5.flatMap { map ->
            view.setCancelEnabled(map["2007"] == "1")
            view.setPlaying(map["2109"] == "1")
            val s4 = if (map["3116"] == "1")
                deviceBridgeLazy.syncDate(true, "", "")
            else Observable.just(CommonInfo())
            s4.flatMap { deviceBridgeLazy.getSdCardStatus() }
                .flatMap { info ->
                    if (info.value == "0") {
                        // SD card problems are only shown here, and the chain still goes on to
                        // getVideoSize. checkSdCard and captureSnapshot turn the same checks into
                        // errors.
                        view.showError(79, "", SdCardException(0))
                        settingsLazy.getVideoSize(map)
                    } else if (info.value.toInt() >= info.cmd.toInt()) {
                        // A value at or above cmd, both parsed as Int, counts as a failure coded
                        // with the negated value, e.g. value "3" and cmd "2" give
                        // SdCardException(-3). A non-numeric field makes toInt throw, which ends
                        // the chain with an error.
                        view.showError(79, "", SdCardException(-info.value.toInt()))
                        settingsLazy.getVideoSize(map)
                    } else {
                        deviceBridgeLazy
                            .getRecTime()
                            .flatMap { time ->
                                recording = time > 0
                                // A positive recording time means the device is already recording,
                                // so it is left as it is; otherwise recording is started below.
                                if (time > 0) {
                                    settingsLazy.getVideoSize(map)
                                } else {
                                    deviceBridgeLazy
                                        .setRecordState(RecordState.START)
                                        .flatMap { ret ->
                                            recording = ret.status == "0"
                                            // recording becomes true only for status "0". Status
                                            // "-11" makes the view show its start state, but the
                                            // chain still goes on to the video size.
                                            if (ret.status == "-11") {
                                                view.showStart()
                                            }
                                            settingsLazy.getVideoSize(map)
                                        }
                                }
                            }
                    }
                }
        }
        // retryWhen resubscribes to step6 from the very start, so a retry repeats every device
        // command and view update above, including the E1 setting and the record start.
        step6
            .retryWhen(RetryOnTimeout(3, 3000))
            .subscribe(object : ObserverCallback<String>(mBuilder.build(view)) {
                override fun onNext(t: String) {
                    view.showMessage(t)
                }

                // hideError is called on successful completion, even when an SD card error was
                // shown earlier in the same run.
                override fun onComplete() {
                    super.onComplete()
                    view.hideError()
                }
            })
    }

    fun loadRecTimeAsync() {
        ifViewAttached { view -> loadRecTimeSettings(view) }
    }

    /**
     * Refreshes recording state and video size without changing mode or preview. The record-button
     * request starts first and runs as its own subscription.
     */
    private fun loadRecTimeSettings(view: TrimVideoView2) {
        mBuilder.setLoadType(0)
        enableRecordButtonView()
    deviceBridgeLazy
            .getRecTime()
            .flatMap {
                recording = it > 0
                deviceBridgeLazy.getDeviceSettingInfo()
            }
            .flatMap {
                settingsLazy.getVideoSize(it)
            }
            .subscribe(object : ObserverCallback<String>(mBuilder.build(view)) {
                // recording was set by getRecTime earlier in this same chain, so the muted state
                // matches the latest reply.
                override fun onNext(t: String) {
                    view.showMessage(t)
                    view.setMuted(recording)
                    view.setProgressVisible(true)
                }
            })
    }

    fun enableRecordButtonView() {
        ifViewAttached { view -> enableRecordButton(view) }
    }
    /**
     * Errors and emitted values are ignored; only completion reaches the view, through
     * showCancelled. The subscription goes into mCompositeDisposable, not into a field of this
     * class.
     */
    private fun enableRecordButton(view: TrimVideoView2) {
        mBuilder.setLoadType(0)
    deviceBridgeLazy
            .setRecordButtonEnable()
            .subscribe(object : Observer<Long> {

                override fun onNext(t: Long) {
                }

                override fun onSubscribe(f: Disposable) {
                    mCompositeDisposable.add(f)
                }

                override fun onError(e: Throwable) {
                }

                override fun onComplete() {
                    view.showCancelled()
                }
            })
    }

    fun setTcpEnabled(k: Boolean) {
        tcpEnabled = k
    }

    fun setRecording(d: Boolean) {
        recording = d
    }

    fun changeDeviceSettingAsync(f: Boolean) {
        ifViewAttached { view -> changeDeviceSetting(f, view) }
    }

    /**
     * Writes setting 2007 as "0" when z is true and "1" when false. The startup chains enable
     * cancel when 2007 is "1", so setCancelEnabled(!z) on completion matches the value just
     * written.
     */
    private fun changeDeviceSetting(z: Boolean, view: TrimVideoView2) {
        mBuilder.setLoadType(31)
    deviceBridgeLazy
            .deviceSetting("2007", if (z) "0" else "1", "")
            .subscribe(object : ObserverCallback<CommonInfo>(mBuilder.build(view)) {
                override fun onNext(ret: CommonInfo) {
                    // Reply status "0" shows the busy state; any other status shows the idle
                    // state.
                    if (ret.status == "0") {
                        view.showBusy()
                    } else {
                        view.showIdle()
                    }

                }

                override fun onComplete() {
                    super.onComplete()
                    view.setCancelEnabled(!z)

                }
            })
    }

    fun setLiveDisposable(v: Disposable?) {
        liveDisposable = v
    }

    fun startRecord(f: Boolean) {
        // Only one record toggle runs at a time: while settingDisposable is non-null the call
        // returns at once, and the load type is left unchanged.
        if (null == settingDisposable) {
            mBuilder.setLoadType(47)
            ifViewAttached { view -> toggleRecord(f, view) }
        }
    }

    /**
     * With z true, the current recording time decides between start and stop; with z false,
     * recording is started without a check.
     */
    private fun toggleRecord(z: Boolean, view: TrimVideoView2) {
        val source = if (z) {
            deviceBridgeLazy
                .getRecTime()
                .flatMap { sec ->
                    recording = sec > 0
                    // A time below 1 starts recording, a time of exactly 1 waits 2 seconds and
                    // then stops, and a larger time stops at once. E.g. 0 gives START, 1 gives
                    // STOP after 2 s, 30 gives STOP.
                    if (sec < 1) {
                        deviceBridgeLazy.setRecordState(RecordState.START)
                    } else if (sec <= 1) {
                        Observable.timer(2, TimeUnit.SECONDS)
                            .flatMap { deviceBridgeLazy.setRecordState(RecordState.STOP) }
                    } else {
                        deviceBridgeLazy.setRecordState(RecordState.STOP)
                    }
                }
        } else {
            deviceBridgeLazy.setRecordState(RecordState.START)
        }
        source
            .map {
                // Status "-11" is turned into SdCardFullException before retryWhen, so
                // RetryOnTimeout decides what happens to that error.
                if (it.status == "-11") {
                    throw SdCardFullException()
                }
                it
            }.retryWhen(RetryOnTimeout(3, 3000)).subscribe(object : ObserverCallback<CommonInfo>(mBuilder.build(view)) {
                override fun onNext(t: CommonInfo) {
                    // Each record reply starts a fresh three-tick interval through pollRecTime.
                    pollRecTime()
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    settingDisposable = null
                }

                override fun onComplete() {
                    super.onComplete()
                    settingDisposable = null
                }

                // settingDisposable is set before super.onSubscribe and before the 5-second wait
                // starts, so a startRecord call made while this chain runs is already blocked.
                override fun onSubscribe(d: Disposable) {
                    settingDisposable = d
                    super.onSubscribe(d)
                    startPollingIfIdle()
                }

            })
    }

    fun toggleSwitchingRecord() {
        if (switching)
            return
        // switching is false whenever this line is reached, so the toggle sets it to true;
        // checkSdCard sets it back to false when its chain ends.
        switching = !switching
        ifViewAttached { view -> checkSdCard(view) }
    }
    fun showBoardStatusAsync() {
        ifViewAttached { view -> showBoardStatus(view) }
    }

    /**
     * Does nothing when getFirstDevice returns null. Otherwise saving is enabled only when the
     * board name contains "e3" in any letter case, e.g. "XE3" gives true.
     */
    private fun showBoardStatus(view: TrimVideoView2) {
        val i = actionLazy.getFirstDevice()
        i?.let {
            view.setSaveEnabled(it.board.contains("e3", true))
        }
    }

    fun showRecordModeAsync() {
        ifViewAttached { view -> showRecordMode(view) }
    }

    private fun showRecordMode(view: TrimVideoView2) {
        view.setMuted(recording)
    }

    fun togglePipAsync() {
        // The load type is set before the view check, so it changes even when no view is attached.
        mBuilder.setLoadType(0)
        ifViewAttached { view -> togglePip(view) }
    }

    /**
     * The changePip reply value is not used.
     */
    private fun togglePip(view: TrimVideoView2) {
    deviceBridgeLazy
            .changePip()
            .retryWhen(RetryOnTimeout(3, 3000))
            .subscribe(object : ObserverCallback<CommonInfo>(mBuilder.build(view)) {
                override fun onNext(f: CommonInfo) {
                }
            })
    }

    /**
     * Emits ticks 0, 1 and 2 at about 0, 1 and 2 seconds, then completes, and completion calls
     * reportError on the bridge. The builder here is built without a view.
     */
    private fun pollRecTime() {
    Observable.interval(0, 1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .take(3)
            .subscribe(object : ObserverCallback<Long>(mBuilder.build()) {
                override fun onNext(l: Long) {
                    tick(l)
                }

                override fun onSubscribe(f: Disposable) {
                    timerDisposable = f
                }

                private fun tick(count: Long) {

                }

                override fun onError(e: Throwable) {
                }

                override fun onComplete() {
                    deviceBridgeLazy.reportError()
                }
            })
    }

    fun delayedCallAsync(o: Long) {
        ifViewAttached { view -> delayedCall(o, view) }
    }

    /**
     * Progress is hidden as soon as the timer is subscribed and shown again when it fires after z
     * milliseconds; e.g. 1500 keeps it hidden for about 1.5 seconds. liveDisposable holds the
     * timer until then, so detachView can cancel it.
     */
    private fun delayedCall(z: Long, view: TrimVideoView2) {
        Observable.timer(z, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Long> {
                override fun onSubscribe(f: Disposable) {
                    view.setProgressVisible(false)
                    liveDisposable = f
                }

                override fun onNext(o: Long) {
                }

                override fun onError(e: Throwable) {
                    liveDisposable = null
                }

                override fun onComplete() {
                    liveDisposable = null
                    view.setProgressVisible(true)
                }
            })
    }

    /**
     * The SD card must pass its checks, then recording is started if needed and a picture is
     * taken. Both the final result and any failure reset switching.
     */
    private fun checkSdCard(view: TrimVideoView2) {
        mBuilder.setLoadType(0)
    deviceBridgeLazy
            .getSdCardStatus()
            .flatMap {
                // A missing card (value "0") or a value at or above cmd ends the chain with
                // SdCardException here, before any record command is sent.
                if (it.value == "0") {
                    Observable.error(SdCardException(0))
                } else if (it.value.toInt() >= it.cmd.toInt()) {
                    Observable.error(SdCardException(-it.value.toInt()))
                } else {
                    deviceBridgeLazy
                        .getRecTime()
                }
            }
            .flatMap {
                recording = it > 0
                // Not recording yet: show loading 47 and start recording before the picture is
                // taken.
                if (it<=0) {
                    mBuilder.setLoadType(47)
                    view.showLoading(47)
                    deviceBridgeLazy
                        .setRecordState(RecordState.START)
                        .flatMap { info ->
                            recording = info.status == "0"
                            // A reply with cmd "record" and value "0" updates the view and takes
                            // the picture at once. Status "-11" fails with SdCardFullException,
                            // and any other reply waits 1 second before taking the picture.
                            if (info.cmd == "record" && info.value == "0") {
                                view.setMuted(recording)
                                view.setProgressVisible(true)
                                view.showCancelled()
                                // 拍摄缩略图
                                deviceBridgeLazy
                                    .deviceTakePicture()
                            } else if (info.status == "-11") {
                                Observable.error(SdCardFullException())
                            } else {
                                Observable.timer(1, TimeUnit.SECONDS)
                                    .flatMap {
                                        deviceBridgeLazy
                                            .deviceTakePicture()
                                    }
                            }
                        }
                } else {
                    // Already recording, so only the picture is taken.
                    deviceBridgeLazy
                        .deviceTakePicture()
                }
            }
            .map {
                // The picture reply is also checked for "-11", so a full card reported at either
                // step gives the same exception.
                if (it.status == "-11") {
                    throw SdCardFullException()
                }
                it
            }
            .retryWhen(RetryOnTimeout(3, 3000))
            .subscribe(object : ObserverCallback<CommonInfo>(mBuilder.build(view)) {
                override fun onNext(t: CommonInfo) {
                    view.showDone()
                }

                // Both terminal callbacks reset switching, so the next toggleSwitchingRecord call
                // is accepted.
                override fun onError(e: Throwable) {
                    super.onError(e)
                    switching = false
                }

                override fun onComplete() {
                    super.onComplete()
                    switching = false
                }

                override fun onSubscribe(d: Disposable) {
                    super.onSubscribe(d)
                }
            })
    }

    fun captureSnapshotAsync(i: Int) {
        mBuilder.setLoadType(0)
        ifViewAttached { view -> captureSnapshot(i, view) }
    }

    /**
     * Only checks the SD card and discards the reply. setProgress(num) runs on completion, so an
     * SD card error skips it.
     */
    private fun captureSnapshot(num: Int, view: TrimVideoView2) {
        deviceBridgeLazy
            .getSdCardStatus()
            .flatMap {
                if (it.value == "0") {
                    Observable.error(SdCardException(0))
                } else if (it.value.toInt() >= it.cmd.toInt()) {
                    Observable.error(SdCardException(-it.value.toInt()))
                } else {
                    Observable.just(it)
                }
            }
            .subscribe(object : ObserverCallback<CommonInfo>(mBuilder.build(view)) {
                override fun onNext(t: CommonInfo) {
                }

                override fun onComplete() {
                    super.onComplete()
                    view.setProgress(num)
                }
            })
    }


    /**
     * true cancels both the 5-second and the 10-second waits. false starts a 10-second wait unless
     * one is already running. If nothing cancels the wait, its timeout reloads state:
     * loadRecTimeAsync when tcpEnabled, otherwise the full queryCameraAsync chain.
     */
    fun handleRecordStatus(b: Boolean) {
        if (b) {
            disposeTimer()
            disposePollSubscription()
        } else {
            // A second false call within the 10 seconds does not restart the timer, because
            // pollDisposable is still live.
            if (null == pollDisposable || pollDisposable!!.isDisposed) {
                // 阻塞直到被取消，配合 timeout 触发超时
                Observable.create<Unit> { emitter ->
                    try {
                        while (!emitter.isDisposed) {
                            SystemClock.sleep(200)
                        }
                        emitter.onNext(Unit)
                        emitter.onComplete()
                    } catch (e: Exception) {
                        if (emitter.isDisposed) {
                            emitter.onError(e)
                        } else {
                            e.printStackTrace()
                        }
                    }
                }
                    .subscribeOn(Schedulers.io())
                    .timeout(10, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : Observer<Unit> {
                        override fun onSubscribe(d: Disposable) {
                            pollDisposable = d
                        }

                        // Only TimeoutException leads to a reload, and tcpEnabled is read when the
                        // timeout fires, not when the wait started.
                        override fun onError(e: Throwable) {
                            if (e is TimeoutException) {
                                if (tcpEnabled) {
                                    loadRecTimeAsync()
                                } else {
                                    queryCameraAsync()
                                }
                            }
                        }

                        override fun onNext(t: Unit) {
                        }

                        override fun onComplete() {
                        }
                    })
            }
        }
    }

    fun isRecording() = recording

    /**
     * Read from the bridge's cached WiFi info; null when nothing is cached.
     */
    val wifiSsid get() = deviceBridgeLazy.getDeviceWiFiInfoByCache()?.ssid

    val live: Disposable? get() = liveDisposable

    fun queryCameraAsync() {
        ifViewAttached { view -> queryCamera(view) }
    }

    /**
     * Sets camera count, movie mode and preview as runStartupChain does. It also passes the
     * live-view link and the requireTcp reply to the view, checks the SD card before reading
     * settings, and ends with getSdInfo, whose result is ignored.
     */
    private fun queryCamera(view: TrimVideoView2) {
        mBuilder.setLoadType(63)
    deviceBridgeLazy
            .getCameraNum()
            .flatMap { n1 ->
                n1.value?.let {
                    dualCamera = it.toInt() > 1
                    view.setTrimEnabled(dualCamera)
                }
                deviceBridgeLazy.changeMode(CmdMode.MODE_MOVIE)
            }
            .flatMap { deviceBridgeLazy.stopLivePreview() }
            .flatMap { deviceBridgeLazy.startLivePreview() }
            .flatMap {
                deviceBridgeLazy
                    .getLiveUrl()
                    .flatMap { playInfo ->
                        deviceBridgeLazy
                            .requireTcp()
                            .flatMap { tcp ->
                                view.showProgressMessage(playInfo.movieLiveViewLink, tcp)
                                deviceBridgeLazy
                                    .getSdCardStatus()
                            }
                    }
            }
            .flatMap {
                // SD card problems are shown, and the chain goes on with the same reply instead of
                // failing.
                if (it.value == "0") {
                    view.showError(79, "", SdCardException(0))
                    Observable.just(it)
                } else if (it.value.toInt() >= it.cmd.toInt()) {
                    view.showError(79, "", SdCardException(-it.value.toInt()))
                    Observable.just(it)
                } else {
                    deviceBridgeLazy
                        .getRecTime()
                        .flatMap { time ->
                            recording = time > 0
                            if (time > 0) {
                                // 正在录像，直接播放
                                Observable.just(it)
                            } else {
                                deviceBridgeLazy
                                    .setRecordState(RecordState.START)
                                    .flatMap { info ->
                                        recording = info.status == "0"
                                        if (info.status == "-11") {
                                            view.showStart()
                                        }
                                        Observable.just(it)
                                    }
                            }
                        }
                }
            }
            .flatMap {
                deviceBridgeLazy.getDeviceSettingInfo()
            }
            .flatMap { map ->
                view.setCancelEnabled(map["2007"] == "1")
                view.setPlaying(map["2109"] == "1")
                val s4 = if (map["3116"] == "1")
                    deviceBridgeLazy.syncDate(true, "", "")
                else Observable.just(CommonInfo())
                // Settings 2007, 2109 and 3116 are applied as in runStartupChain before the video
                // size is fetched.
                s4.flatMap { settingsLazy.getVideoSize(map) }
            }
            .flatMap {
                // The video-size text is shown inside the chain, so each retry shows it again.
                view.showMessage(it)
                deviceBridgeLazy
                    .getSdInfo()
            }
            .retryWhen(RetryOnTimeout(3, 3000))
            .subscribe(object : ObserverCallback<SdCardInfo>(mBuilder.build(view)) {
                override fun onNext(t: SdCardInfo) {
                }

                override fun onComplete() {
                    super.onComplete()
                    view.hideError()
                }
            })
    }

    fun isDualCamera() = dualCamera

    fun isTcpEnabled() = tcpEnabled

    /**
     * Starts the 5-second wait only when none is running, so repeated record toggles do not stack
     * waits.
     */
    private fun startPollingIfIdle() {
        if (null == sdCheckDisposable || sdCheckDisposable!!.isDisposed) {
            ifViewAttached { view -> startWaitTimeout(view) }
        }
    }

    /**
     * settingDisposable is also set to null, so startRecord accepts calls again after a later
     * attach.
     */
    override fun detachView() {
        super.detachView()
        disposeTimerSubscription()
        disposePollSubscription()
        liveDisposable?.dispose()
        settingDisposable?.dispose()
        settingDisposable = null
        liveDisposable = null
    }

    /**
     * Cancels the 5-second wait held in sdCheckDisposable; the pollRecTime interval is cancelled
     * by disposeTimerSubscription instead.
     */
    fun disposeTimer() {
        sdCheckDisposable?.dispose()
    }

    fun disposePollSubscription() {
        pollDisposable?.dispose()
    }

    fun disposeTimerSubscription() {
        timerDisposable?.dispose()
    }
}
