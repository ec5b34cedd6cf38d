package app.device.share

import a6.i0_2
import a6.p0_2
import android.content.Context
import android.os.SystemClock
import b6.f_2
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

    private val deviceBridgeLazy: BaseDeviceBridge by lazy { DeviceManagerImpl(mBuilder) }
    private val settingsLazy by lazy { WifiVideoSizeDelegate(mBuilder, deviceBridgeLazy) }
    private val actionLazy: DeviceInfoRepository by lazy { DeviceInfoAction(mBuilder) }

    private var timerDisposable: f_2? = null
    private var pollDisposable: f_2? = null
    private var sdCheckDisposable: f_2? = null
    private var liveDisposable: f_2? = null
    private var settingDisposable: f_2? = null
    private var recording: Boolean = false
    private var dualCamera: Boolean = false
    private var tcpEnabled: Boolean = false
    /**
     * Set on entry to toggleSwitchingRecord and cleared only when the checkSdCard chain ends, by
     * error or completion, so a second tap is ignored until the device has replied to the first.
     */
    private var switching = false      //是否正在切换录像：待录像信号返回之后才可以继续切换，避免多次发送录像信息

    private fun startWaitTimeout(view: TrimVideoView2) {
        // 阻塞直到被取消，配合 timeout 触发超时
        i0_2.u1<Unit> { emitter ->
            try {
                // Sleeps in 200 ms steps until disposed. With the 5 second timeout below,
                // disposing within 5 seconds ends the wait quietly.
                while (!emitter.b()) {
                    SystemClock.sleep(200)
                }
                emitter.onNext(Unit)
                emitter.onComplete()
            } catch (e: Exception) {
                // An exception after disposal is passed to onError. Otherwise it is only printed.
                if (emitter.b()) {
                    emitter.onError(e)
                } else {
                    e.printStackTrace()
                }
            }
        }.g6(x6.b_2.e())
            .c7(5, TimeUnit.SECONDS)
            .q4(y5.b_2.e())
            .a(object : p0_2<Unit> {
                override fun onSubscribe(d: f_2) {
                    sdCheckDisposable = d
                }

                override fun onError(e: Throwable) {
                    // Timing out clears loading type 47, the type startRecord sets before
                    // toggling.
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
    private fun runStartupChain(view: TrimVideoView2) {
        mBuilder.setLoadType(63)
        val step0 =
            if (NetworkManager.getInstance().isE1Device)
                deviceBridgeLazy.deviceSetting("2223", "0", "")
            else i0_2.y3(CommonInfo())
        val step1 = step0.p2 { deviceBridgeLazy.getCameraNum() }
        val step2 = step1.p2 { n1 ->
            n1.value?.let { dualCamera = it.toInt() > 1; view.setTrimEnabled(dualCamera) }
            deviceBridgeLazy.changeMode(CmdMode.MODE_MOVIE)
        }
        val step3 = step2.p2 { deviceBridgeLazy.stopLivePreview() }
        val step4 = step3.p2 { deviceBridgeLazy.startLivePreview() }
        val step5 = step4.p2 { deviceBridgeLazy.getDeviceSettingInfo() }
        val step6 = step5.p2 { map ->
            view.setCancelEnabled(map["2007"] == "1")
            view.setPlaying(map["2109"] == "1")
            // The date is synced only when key 3116 is "1".
            val s4 = if (map["3116"] == "1")
                deviceBridgeLazy.syncDate(true, "", "")
            else i0_2.y3(CommonInfo())
            s4.p2 { deviceBridgeLazy.getSdCardStatus() }
                .p2 { info ->
                    if (info.value == "0") {
                        view.showError(79, "", SdCardException(0))
                        settingsLazy.getVideoSize2(map)
                    } else if (info.value.toInt() >= info.cmd.toInt()) {
                        view.showError(79, "", SdCardException(-info.value.toInt()))
                        settingsLazy.getVideoSize2(map)
                    } else {
                        deviceBridgeLazy
                            .getRecTime()
                            .p2 { time ->
                                recording = time > 0
                                // Already recording, so START is not sent again.
                                if (time > 0) {
                                    settingsLazy.getVideoSize2(map)
                                } else {
                                    deviceBridgeLazy
                                        .setRecordState(RecordState.START)
                                        .p2 { ret ->
                                            recording = ret.status == "0"
                                            if (ret.status == "-11") {
                                                view.showStart()
                                            }
                                            settingsLazy.getVideoSize2(map)
                                        }
                                }
                            }
                    }
                }
        }
        step6
            .k5(RetryOnTimeout(3, 3000))
            .a(object : ObserverCallback<String>(mBuilder.build(view)) {
                override fun onNext(t: String) {
                    view.showMessage(t)
                }

                override fun onComplete() {
                    super.onComplete()
                    view.hideError()
                }
            })
    }

    fun loadRecTimeAsync() {
        ifViewAttached { view -> loadRecTimeSettings(view) }
    }

    private fun loadRecTimeSettings(view: TrimVideoView2) {
        mBuilder.setLoadType(0)
        // Runs as its own subscription and is not chained to the record time request below.
        enableRecordButtonView()
    deviceBridgeLazy
            .getRecTime()
            .p2 {
                recording = it > 0
                deviceBridgeLazy.getDeviceSettingInfo()
            }
            .p2 {
                settingsLazy.getVideoSize2(it)
            }
            .a(object : ObserverCallback<String>(mBuilder.build(view)) {
                override fun onNext(t: String) {
                    view.showMessage(t)
                    // The recording flag is read here, when the value arrives. It was set in the
                    // first step of this chain.
                    view.setMuted(recording)
                    view.setProgressVisible(true)
                }
            })
    }

    private fun enableRecordButtonView() {
        ifViewAttached { view -> enableRecordButton(view) }
    }
    private fun enableRecordButton(view: TrimVideoView2) {
        mBuilder.setLoadType(0)
    deviceBridgeLazy
            .setRecordButtonEnable()
            .a(object : p0_2<Long> {

                override fun onNext(t: Long?) {
                }

                override fun onSubscribe(f: f_2) {
                    mCompositeDisposable.c(f)
                }

                override fun onError(e: Throwable?) {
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

    private fun changeDeviceSetting(z: Boolean, view: TrimVideoView2) {
        mBuilder.setLoadType(31)
    deviceBridgeLazy
            .deviceSetting("2007", if (z) "0" else "1", "")
            .a(object : ObserverCallback<CommonInfo>(mBuilder.build(view)) {
                override fun onNext(ret: CommonInfo) {
                    if (ret.status == "0") {
                        view.showBusy()
                    } else {
                        view.showIdle()
                    }

                }

                override fun onComplete() {
                    super.onComplete()
                    // The cancel control follows the value just written, so true disables it.
                    view.setCancelEnabled(!z)

                }
            })
    }

    fun setLiveDisposable(v: f_2?) {
        liveDisposable = v
    }

    fun startRecord(f: Boolean) {
        // A non-null settingDisposable means a record toggle is still running. It is cleared when
        // that chain ends, and in detachView, so later calls are dropped until then.
        if (null == settingDisposable) {
            mBuilder.setLoadType(47)
            ifViewAttached { view -> toggleRecord(f, view) }
        }
    }

    private fun toggleRecord(z: Boolean, view: TrimVideoView2) {
        val source = if (z) {
            deviceBridgeLazy
                .getRecTime()
                .p2 { sec ->
                    recording = sec > 0
                    // Elapsed record time picks the action. 0 or less sends START. Exactly 1 waits
                    // 2 seconds, then sends STOP. 2 or more sends STOP at once.
                    if (sec < 1) {
                        deviceBridgeLazy.setRecordState(RecordState.START)
                    } else if (sec <= 1) {
                        i0_2.m7(2, TimeUnit.SECONDS)
                            .p2 { deviceBridgeLazy.setRecordState(RecordState.STOP) }
                    } else {
                        deviceBridgeLazy.setRecordState(RecordState.STOP)
                    }
                }
        } else {
            deviceBridgeLazy.setRecordState(RecordState.START)
        }
        source
            .O3 {
                // Status "-11" becomes SdCardFullException, so it takes the error path instead of
                // reaching onNext.
                if (it.status == "-11") {
                    throw SdCardFullException()
                }
                it
            }.k5(RetryOnTimeout(3, 3000)).a(object : ObserverCallback<CommonInfo>(mBuilder.build(view)) {
                override fun onNext(t: CommonInfo) {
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

                override fun onSubscribe(d: f_2) {
                    // Stored before anything else so that a startRecord call arriving from here on
                    // sees a running toggle and returns.
                    settingDisposable = d
                    super.onSubscribe(d)
                    // Starts the 5 second wait watcher unless one is already running.
                    startPollingIfIdle()
                }

            })
    }

    fun toggleSwitchingRecord() {
        // A switch is still running; it is cleared at the end of checkSdCard, not here.
        if (switching)
            return
        switching = !switching
        ifViewAttached { view -> checkSdCard(view) }
    }
    fun showBoardStatusAsync() {
        ifViewAttached { view -> showBoardStatus(view) }
    }

    private fun showBoardStatus(view: TrimVideoView2) {
        val i = actionLazy.getFirstDevice()
        i?.let {
            // Matches "e3" anywhere in the board name, ignoring case. Without a first device
            // nothing is set.
            view.setE3Board(it.board.contains("e3", true))
        }
    }

    fun showRecordModeAsync() {
        ifViewAttached { view -> showRecordMode(view) }
    }

    private fun showRecordMode(view: TrimVideoView2) {
        view.setMuted(recording)
    }

    fun togglePipAsync() {
        mBuilder.setLoadType(0)
        ifViewAttached { view -> togglePip(view) }
    }

    private fun togglePip(view: TrimVideoView2) {
    deviceBridgeLazy
            .changePip()
            .k5(RetryOnTimeout(3, 3000))
            .a(object : ObserverCallback<CommonInfo>(mBuilder.build(view)) {
                override fun onNext(f: CommonInfo) {
                }
            })
    }

    private fun pollRecTime() {
    // The tick handler does nothing. When this timer ends, onComplete calls reportError.
    i0_2.q3(0, 1, TimeUnit.SECONDS)
            .q4(y5.b_2.e())
            .x6(3)
            .a(object : ObserverCallback<Long>(mBuilder.build()) {
                override fun onNext(l: Long) {
                    tick(l)
                }

                override fun onSubscribe(f: f_2) {
                    // Kept so disposeTimerSubscription can stop it on detach.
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

    private fun delayedCall(z: Long, view: TrimVideoView2) {
        i0_2.m7(z, TimeUnit.MILLISECONDS)
            .q4(y5.b_2.e())
            .a(object : p0_2<Long> {
                override fun onSubscribe(f: f_2) {
                    // Progress is hidden for the delay and shown again only on normal completion.
                    // Errors leave it hidden.
                    view.setProgressVisible(false)
                    // Exposed through live, and reset to null when the delay ends either way.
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

    private fun checkSdCard(view: TrimVideoView2) {
        mBuilder.setLoadType(0)
    deviceBridgeLazy
            .getSdCardStatus()
            .p2 {
                if (it.value == "0") {
                    i0_2.i2(SdCardException(0))
                } else if (it.value.toInt() >= it.cmd.toInt()) {
                    i0_2.i2(SdCardException(-it.value.toInt()))
                } else {
                    deviceBridgeLazy
                        .getRecTime()
                }
            }
            .p2 {
                recording = it > 0
                // Recording is started only when no record time is reported. Otherwise only a
                // picture is taken.
                if (it<=0) {
                    mBuilder.setLoadType(47)
                    view.showLoading(47)
                    deviceBridgeLazy
                        .setRecordState(RecordState.START)
                        .p2() { info ->
                            recording = info.status == "0"
                            // Only cmd "record" with value "0" counts as a started recording.
                            // Status "-11" becomes SdCardFullException. Any other reply waits 1
                            // second before taking the picture.
                            if (info.cmd == "record" && info.value == "0") {
                                view.setMuted(recording)
                                view.setProgressVisible(true)
                                view.showCancelled()
                                // 拍摄缩略图
                                deviceBridgeLazy
                                    .deviceTakePicture()
                            } else if (info.status == "-11") {
                                i0_2.i2(SdCardFullException())
                            } else {
                                i0_2.m7(1, TimeUnit.SECONDS)
                                    .p2 {
                                        deviceBridgeLazy
                                            .deviceTakePicture()
                                    }
                            }
                        }
                } else {
                    deviceBridgeLazy
                        .deviceTakePicture()
                }
            }
            .O3 {
                if (it.status == "-11") {
                    throw SdCardFullException()
                }
                it
            }
            .k5(RetryOnTimeout(3, 3000))
            .a(object : ObserverCallback<CommonInfo>(mBuilder.build(view)) {
                override fun onNext(t: CommonInfo) {
                    view.showDone()
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    switching = false
                }

                override fun onComplete() {
                    super.onComplete()
                    switching = false
                }

                override fun onSubscribe(d: f_2) {
                    super.onSubscribe(d)
                }
            })
    }

    fun captureSnapshotAsync(i: Int) {
        mBuilder.setLoadType(0)
        ifViewAttached { view -> captureSnapshot(i, view) }
    }

    private fun captureSnapshot(num: Int, view: TrimVideoView2) {
        deviceBridgeLazy
            .getSdCardStatus()
            .p2 {
                if (it.value == "0") {
                    i0_2.i2(SdCardException(0))
                } else if (it.value.toInt() >= it.cmd.toInt()) {
                    i0_2.i2(SdCardException(-it.value.toInt()))
                } else {
                    // A good card passes the same info on, so completion sets the progress.
                    i0_2.y3(it)
                }
            }
            .a(object : ObserverCallback<CommonInfo>(mBuilder.build(view)) {
                override fun onNext(t: CommonInfo) {
                }

                override fun onComplete() {
                    super.onComplete()
                    // Progress is set only after the card check succeeds. Card errors skip it.
                    view.setProgress(num)
                }
            })
    }


    fun handleRecordStatus(b: Boolean) {
        // True stops both the 5 second and the 10 second watchers.
        if (b) {
            disposeTimer()
            disposePollSubscription()
        } else {
            // Only one 10 second watcher runs at a time. A new one starts only when none exists or
            // the previous one is already disposed.
            if (null == pollDisposable || pollDisposable!!.b()) {
                // 阻塞直到被取消，配合 timeout 触发超时
                i0_2.u1<Unit> { emitter ->
                    try {
                        // The loop ends only once the subscription is disposed, so the watcher
                        // never emits by itself. The timeout set below is what ends it while it is
                        // still running.
                        while (!emitter.b()) {
                            SystemClock.sleep(200)
                        }
                        emitter.onNext(Unit)
                        emitter.onComplete()
                    } catch (e: Exception) {
                        if (emitter.b()) {
                            emitter.onError(e)
                        } else {
                            e.printStackTrace()
                        }
                    }
                }
                    .g6(x6.b_2.e())
                    .c7(10, TimeUnit.SECONDS)
                    .q4(y5.b_2.e())
                    .a(object : p0_2<Unit> {
                        override fun onSubscribe(d: f_2) {
                            pollDisposable = d
                        }

                        override fun onError(e: Throwable) {
                            // Only the 10 second timeout triggers a reload. When tcpEnabled is
                            // true it calls loadRecTimeAsync, otherwise queryCameraAsync. Other
                            // errors are ignored.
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
     * Reads the cached Wi-Fi info and gives null when none is cached.
     */
    val wifiSsid get() = deviceBridgeLazy.getDeviceWiFiInfoByCache()?.ssid

    val live: f_2? get() = liveDisposable

    fun queryCameraAsync() {
        ifViewAttached { view -> queryCamera(view) }
    }

    private fun queryCamera(view: TrimVideoView2) {
        mBuilder.setLoadType(63)
    deviceBridgeLazy
            .getCameraNum()
            .p2 { n1 ->
                n1.value?.let {
                    dualCamera = it.toInt() > 1
                    view.setTrimEnabled(dualCamera)
                }
                deviceBridgeLazy.changeMode(CmdMode.MODE_MOVIE)
            }
            .p2 { deviceBridgeLazy.stopLivePreview() }
            .p2 { deviceBridgeLazy.startLivePreview() }
            .p2 {
                deviceBridgeLazy
                    .getLiveUrl()
                    .p2 { playInfo ->
                        deviceBridgeLazy
                            .requireTcp()
                            .p2 { tcp ->
                                view.showProgressMessage(playInfo.movieLiveViewLink, tcp)
                                deviceBridgeLazy
                                    .getSdCardStatus()
                            }
                    }
            }
            .p2 {
                if (it.value == "0") {
                    view.showError(79, "", SdCardException(0))
                    // Card errors are shown, but the chain carries on with the same info so
                    // settings still load.
                    i0_2.y3(it)
                } else if (it.value.toInt() >= it.cmd.toInt()) {
                    view.showError(79, "", SdCardException(-it.value.toInt()))
                    i0_2.y3(it)
                } else {
                    deviceBridgeLazy
                        .getRecTime()
                        .p2 { time ->
                            recording = time > 0
                            // Already recording, so the card info is passed on unchanged.
                            if (time > 0) {
                                // 正在录像，直接播放
                                i0_2.y3(it)
                            } else {
                                deviceBridgeLazy
                                    .setRecordState(RecordState.START)
                                    .p2 { info ->
                                        recording = info.status == "0"
                                        if (info.status == "-11") {
                                            view.showStart()
                                        }
                                        i0_2.y3(it)
                                    }
                            }
                        }
                }
            }
            .p2 {
                deviceBridgeLazy.getDeviceSettingInfo()
            }
            .p2 { map ->
                view.setCancelEnabled(map["2007"] == "1")
                view.setPlaying(map["2109"] == "1")
                val s4 = if (map["3116"] == "1")
                    deviceBridgeLazy.syncDate(true, "", "")
                else i0_2.y3(CommonInfo())
                // The video size is loaded after the optional date sync.
                s4.p2 { settingsLazy.getVideoSize2(map) }
            }
            .p2 {
                // The result of the size step is shown before the SD info is read.
                view.showMessage(it)
                deviceBridgeLazy
                    .getSdInfo()
            }
            .k5(RetryOnTimeout(3, 3000))
            .a(object : ObserverCallback<SdCardInfo>(mBuilder.build(view)) {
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

    private fun startPollingIfIdle() {
        // Starts the watcher only when none exists or the last one has been disposed.
        if (null == sdCheckDisposable || sdCheckDisposable!!.b()) {
            ifViewAttached { view -> startWaitTimeout(view) }
        }
    }

    /**
     * Disposes the timer, the 10 second watcher, the live delay and any running toggle. The last
     * two are set to null so that startRecord and live start fresh after reattach.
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

    fun disposeTimer() {
        // This handle holds the 5 second wait watcher started from toggleRecord.
        sdCheckDisposable?.dispose()
    }

    fun disposePollSubscription() {
        pollDisposable?.dispose()
    }

    fun disposeTimerSubscription() {
        timerDisposable?.dispose()
    }
}
