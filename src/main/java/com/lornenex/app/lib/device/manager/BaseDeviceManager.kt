/*
 * Implements the shared part of IDeviceManager: most calls go straight to a lazily built OTA
 * delegate or file downloader, both made from the constructor's builder. Network checking is done
 * here: a single-thread executor pings NET_CHECK_HOST once while the subscribing thread waits on a
 * latch, then the stream emits true or fails. uploadFile chains fetching the OTA file, deleting
 * its name on the device and uploading it, and the last two calls are defined outside this class.
 */
package com.lornenex.app.lib.device.manager

import android.os.Handler
import com.lornenex.app.lib.device.exception.NetException
import com.lornenex.app.lib.device.internal.download.FileDownloadImpl
import com.lornenex.app.lib.device.internal.download.FileDownloader
import com.lornenex.app.lib.device.internal.ota.OtaDeviceDelegate
import com.lornenex.app.lib.device.internal.ota.RemoteVersionService
import com.lornenex.app.lib.device.module.DeviceInfo
import com.lornenex.app.lib.device.module.DeviceVersionInfo
import com.lornenex.app.lib.device.module.DeviceWiFiInfo
import com.lornenex.app.lib.device.module.FWVersionInfo
import com.lordenor.lib.net.AbNetDelegate
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableOnSubscribe
import io.reactivex.rxjava3.schedulers.Schedulers
import com.liulishuo.okdownload.DownloadListener
import app.network.NetworkManager
import com.liulishuo.okdownload.DownloadTask
import java.io.IOException
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference

abstract class BaseDeviceManager(val mBuilder: AbNetDelegate.Builder?) : IDeviceManager {

    companion object {
        /**
         * The host the internet check pings, as the code names it; tests and the launcher
         * (testutil.CameraRule) point it at this machine.
         */
        @JvmField
        @Volatile
        var NET_CHECK_HOST = "www.netcheck.example"
    }

    /**
     * Built on first use, so a null builder only fails, with a NullPointerException, when the
     * first download call reaches this.
     */
    private val mDownloadInfo: FileDownloader by lazy {
        FileDownloadImpl(mBuilder!!)
    }
    /**
     * One instance serves every version, auth, device and OTA call, built lazily like the
     * downloader.
     */
    private val mRemoteVersionInfo: RemoteVersionService by lazy {
        OtaDeviceDelegate(mBuilder!!)
    }
    /**
     * A single worker means pings run one at a time, and a second check queues behind a running
     * one.
     */
    private val mNetExecutorService: ExecutorService = Executors.newFixedThreadPool(1)

    /**
     * The first subscribeOn wins, so the body runs on an io thread; if nothing is emitted within 3
     * seconds the stream fails with a TimeoutException and disposes the source, and results arrive
     * on the main thread.
     */
    private fun createObservableOnSubscribe(observable: ObservableOnSubscribe<Boolean>): Observable<Boolean> {
        return Observable.create(observable)
            .subscribeOn(Schedulers.io())
            .timeout(3, TimeUnit.SECONDS)
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
    }

    override fun appAuth(): Observable<String> {
        return mRemoteVersionInfo.appAuth()
    }

    /**
     * Emits true only when one ping exits with code 0; any other outcome reaches the subscriber as
     * an error.
     */
    override fun checkNetwork(): Observable<Boolean> {
        return createObservableOnSubscribe(ObservableOnSubscribe<Boolean> {
            try {
                mBuilder!!.setConnectTimeout(3)
                // Each run keeps its own exit code (-1 means no result, and only 0 counts as
                // reachable) and process, so overlapping checks cannot read each other's.
                val taskResult = AtomicInteger(-1)
                // Kept outside the worker so the waiting thread can check and kill the ping after
                // its wait.
                val process = AtomicReference<Process?>(null)
                // A subscriber already disposed gets nothing and no ping is started.
                if (!it.isDisposed) {
                    val countDownLatch = CountDownLatch(1)
                    // Running the ping on the executor lets the waiting thread give up after its
                    // own limit.
                    mNetExecutorService.execute {
                        process.set(null)
                        try {
                            /* ping 1次结束,超时6s */
                            process.set(Runtime.getRuntime().exec("ping -c 1 -w 6 $NET_CHECK_HOST"))
                            taskResult.set(process.get()?.waitFor() ?: -1)
                            // Only reached on a normal exit; after an IOException or interrupt the
                            // latch is never released and the wait runs its full 6 seconds.
                            countDownLatch.countDown()
                        } catch (ignore: IOException) {
                        } catch (ignore: InterruptedException) {
                        }
                    }
                    try {
                        // Returns as soon as the ping finishes, or after 6 seconds at most.
                        countDownLatch.await(6L, TimeUnit.SECONDS)
                    } catch (ignore: InterruptedException) {
                    }
                    var exited = false
                    try {
                        // exitValue throws IllegalThreadStateException while the process still
                        // runs, leaving exited false; with no process the safe call gives null
                        // without throwing, so exited becomes true.
                        process.get()?.exitValue()
                        exited = true
                    } catch (ignore: IllegalThreadStateException) {
                    }
                    if (!exited) {
                        process.get()?.destroy()
                    }
                    process.set(null)
                    // For example exit code 0 emits true, while 1 (no reply) or the initial -1
                    // (ping never finished) throws NetException, which the catch below turns into
                    // onError.
                    if (taskResult.get() == 0) {
                        it.onNext(true)
                        it.onComplete()
                    } else {
                        throw NetException("网络异常")
                    }
                }
            } catch (e: Exception) {
                // Once disposed, for example by the timeout, the error can no longer be delivered,
                // so it is only printed.
                if (it.isDisposed) {
                    e.printStackTrace()
                } else {
                    it.onError(e)
                }
            }
        })
    }

    /**
     * connectTransport(1) runs first, and each value it emits starts a fresh checkNetwork.
     */
    override fun checkNetworkAvailable(): Observable<Boolean> {
        val connect = NetworkManager.getInstance().connectTransport(1)
        return connect.flatMap { checkNetwork() }
    }

    override fun deviceAuth(): Observable<Int> {
        return mRemoteVersionInfo.deviceAuth()
    }

    override fun deviceVerify(deviceInfo: DeviceInfo, versionInfo: FWVersionInfo, wifiInfo: DeviceWiFiInfo): Observable<Boolean> {
        return mRemoteVersionInfo.deviceVerify(deviceInfo, versionInfo, wifiInfo)
    }

    override fun getDeviceList(): Observable<List<DeviceInfo>> {
        return mRemoteVersionInfo.getDeviceList()
    }

    override fun getDownloadTaskSize(task: DownloadTask): Observable<Int> {
        return mDownloadInfo.getDownloadTaskSize(task)
    }

    override fun getLocalVersionInfo(): Observable<DeviceVersionInfo> {
        return mRemoteVersionInfo.getVersionInfo(false)
    }

    override fun getRemoteVersionInfo(): Observable<DeviceVersionInfo> {
        return mRemoteVersionInfo.getVersionInfo(true)
    }

    override fun lastDeviceVerify(deviceInfo: DeviceInfo, versionInfo: FWVersionInfo, wifiInfo: DeviceWiFiInfo): Observable<Boolean> {
        return mRemoteVersionInfo.lastDeviceVerify(deviceInfo, versionInfo, wifiInfo)
    }

    override fun onDeviceLastConnect(): Observable<String> {
        return mRemoteVersionInfo.getLastConnectDevice()
    }

    override fun onStartDownload(listener: DownloadListener): Observable<Int> {
        return mDownloadInfo.onStartDownload(listener)
    }

    override fun onStartDownloadOTA(): Observable<Int> {
        return mRemoteVersionInfo.startDownloadOta()
    }

    override fun onStartDownloadOTAbyDevice(): Observable<Int> {
        return mRemoteVersionInfo.startDownloadOtaByDevice()
    }

    override fun onStopDownload(): Observable<Boolean> {
        return mDownloadInfo.onStopDownload()
    }

    override fun otaFileVerify(): Observable<String> {
        return mRemoteVersionInfo.verifyOtaFile()
    }

    override fun removeDevice(ssid: String, mac: String): Observable<DeviceInfo> {
        return mRemoteVersionInfo.removeDevice(ssid, mac)
    }

    override fun setVersionIgnore() {
        return mRemoteVersionInfo.setVersionIgnore()
    }

    /**
     * Whatever the delete emits is ignored, and each of its emissions starts one upload of the
     * same file.
     */
    override fun uploadFile(handler: Handler): Observable<Boolean> {
        return mRemoteVersionInfo.getOtaFile().flatMap { file ->
            deviceOTAFileDelete(file.name).flatMap {
                uploadFile(file, handler)
            }
        }
    }

    override fun verifyDeviceOTA(): Observable<Boolean> {
        return mRemoteVersionInfo.verifyDeviceOTA()
    }

    override fun verifyVersion(versionInfo: FWVersionInfo): Observable<Boolean> {
        return mRemoteVersionInfo.verifyVersion(versionInfo)
    }
}
