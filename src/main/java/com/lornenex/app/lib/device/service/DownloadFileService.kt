/*
 * Runs a bound Android service that lets another process start and stop device file downloads over
 * AIDL and reports their progress back through registered remote callbacks. A client binds to get
 * a DownloadBinder, registers an IDownloadCallback, then calls startDownload. The bridge first
 * emits the number of files to fetch, and DownloadListener then receives okdownload events for
 * each task. Progress and file counts are posted to a main-looper WeakHandler, which broadcasts
 * them to the callbacks. The fields totalCount, handler and the CompositeDisposable manager are
 * shared by all of these paths; manager is also handed to the network builder in onCreate and
 * disposed in onDestroy.
 */
package com.lornenex.app.lib.device.service

import io.reactivex.rxjava3.core.Observer
import android.app.Notification
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Message
import android.os.RemoteCallbackList
import android.util.Log
import com.liulishuo.okdownload.core.cause.ResumeFailedCause
import com.sanjiang.vantruecam.R
import app.network.NetworkManager
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import com.lornenex.app.lib.device.BaseDeviceBridge
import com.lornenex.app.lib.device.DeviceManagerImpl
import com.lornenex.app.lib.device.aidl.IDownloadCallback
import com.lornenex.app.lib.device.aidl.IDownloadService
import com.lornenex.app.lib.device.module.DeviceFileInfo
import com.lordenor.lib.net.AbNetDelegate
import com.liulishuo.okdownload.core.listener.DownloadListener3
import java.lang.ref.WeakReference
import com.liulishuo.okdownload.DownloadTask
import app.util.FileSizeFormatter

class DownloadFileService : Service() {

    /**
     * Collects subscriptions from the start and size streams and from the network builder, so one
     * dispose in onDestroy cancels them together.
     */
    private val managerLazy = lazy { CompositeDisposable() }
    private val manager: CompositeDisposable by managerLazy

    /**
     * Every broadcast in this class pairs beginBroadcast with finishBroadcast in a finally block,
     * because starting a second broadcast before the first is finished throws
     * IllegalStateException.
     */
    private val callbackListLazy = lazy { RemoteCallbackList<IDownloadCallback>() }
    private val callbackList: RemoteCallbackList<IDownloadCallback> by callbackListLazy

    /**
     * Created in onCreate; bridgeLazy dereferences it with !!, so bridge must not be touched
     * before onCreate has run.
     */
    private var netBuilder: AbNetDelegate.Builder? = null
    /**
     * Non-null only while a stop request is pending; onDestroy reads it to decide whether to exit
     * the process itself.
     */
    private var disposable: Disposable? = null

    private val bridgeLazy = lazy {
        DeviceManagerImpl(
            netBuilder!!
        )
    }
    private val bridge: BaseDeviceBridge by bridgeLazy

    /**
     * Number of files reported by the start stream; trackTaskSize uses it to turn a remaining
     * count into a position.
     */
    private var totalCount = 0
    private var completedCount = 0

    private var notificationManager: NotificationManager? = null

    private val listenerLazy =
        lazy { DownloadListener() }
    private val listener: DownloadListener by listenerLazy
    /**
     * Created on first use by obtainHandler and reused afterwards.
     */
    private var handler: HandlerHolder.WeakHandler? = null

    /**
     * Each AIDL method runs on a binder thread, so results reach callbacks either directly from
     * that thread or through the main-looper handler.
     */
    inner class DownloadBinder : IDownloadService.Stub() {
        /**
         * A null callback returns false; otherwise the result is whatever
         * RemoteCallbackList.register returns, which is false once the list has been killed in
         * onDestroy.
         */
        override fun registerCallback(callBack: IDownloadCallback?): Boolean {
            if (callBack != null) {
                return callbackList.register(callBack)
            }
            return false
        }

        /**
         * Only the total file count arrives through this subscription; per-file events come
         * separately through listener.
         */
        override fun startDownload() {
            bridge.onStartDownload(listener).subscribe(DownloadResultObserver(this@DownloadFileService))
        }

        override fun stopDownload() {
            observeStopDownload()
        }

        override fun unregisterCallback(callBack: IDownloadCallback?): Boolean {
            if (callBack != null) {
                return callbackList.unregister(callBack)
            }
            return false
        }

        /**
         * Handles the single count emitted when a download starts, plus any failure of that start
         * request.
         */
        inner class DownloadResultObserver(private val service: DownloadFileService) : Observer<Any> {
            override fun onComplete() {
            }

            override fun onSubscribe(d: Disposable) {
                // Adding the subscription to manager lets onDestroy cancel a start that is still
                // running.
                service.manager.add(d)
            }

            override fun onNext(t: Any) {
                // The emission must be a Number, otherwise the cast throws.
                handleDownloadResult((t as Number).toInt())
            }

            override fun onError(e: Throwable) {
                e.printStackTrace()
                // No particular file failed here, so each callback gets an empty DeviceFileInfo
                // with the error message.
                val count = service.callbackList.beginBroadcast()
                try {
                for (i in 0 until count) {
                    (service.callbackList.getBroadcastItem(i) as IDownloadCallback).onDownloadError(
                        e.message, DeviceFileInfo()
                    )
                }
                } finally {
                    service.callbackList.finishBroadcast()
                }
            }

            private fun handleDownloadResult(t: Int) {
                service.totalCount = t
                // Zero files means nothing to fetch, so completion is reported at once and no
                // count message is posted.
                if (t == 0) {
                    val count = service.callbackList.beginBroadcast()
                    try {
                    for (i in 0 until count) {
                        (service.callbackList.getBroadcastItem(i) as IDownloadCallback).onDownloadComplete(
                            DeviceFileInfo()
                        )
                    }
                    } finally {
                        service.callbackList.finishBroadcast()
                    }
                } else {
                    // The first count message marks file 1 of the total; with 4 files the
                    // callbacks receive onDownloadedCount(1, 4) on the main thread.
                    val msg = Message()
                    msg.arg1 = 1
                    msg.arg2 = service.totalCount
                    msg.what = HandlerHolder.DownloadDirty
                    service.obtainHandler().sendMessage(msg)
                }
            }
        }
    }

    /**
     * Every task tag must be a DeviceFileInfo, since progress and error cast it directly.
     */
    inner class DownloadListener : DownloadListener3() {

        override fun started(task: DownloadTask) {

        }

        override fun connected(task: DownloadTask, etag: Int, length: Long, finished: Long) {

        }

        override fun progress(task: DownloadTask, current: Long, total: Long) {
            val info = task.tag as DeviceFileInfo
            // Size fields are filled only on the first progress callback for a file, while
            // strLength is still null; later callbacks keep those values.
            if (info.strLength == null) {
                info.strLength = FileSizeFormatter.format(total,true)
                info.length = total
            }
            // Percentage is truncated to a whole number: 512 bytes of 2048 gives 25.
            info.downloadedProgress = (current * 1.0 / total * 100).toLong()
            info.strDownloadedProgress =
                FileSizeFormatter.format(current,true)
            // The same DeviceFileInfo object is sent to the handler and broadcast from the main
            // thread.
            val msg = Message()
            msg.obj = info
            msg.what = HandlerHolder.DownloadProgress
            obtainHandler().sendMessage(msg)

        }

        override fun warn(task: DownloadTask) {
            Log.e(TAG, "warn: $task")
        }

        override fun canceled(task: DownloadTask) {
            Log.d(TAG, "取消下载: ${task.filename}")
        }

        /**
         * Asks the bridge how many files remain before advancing the count shown to clients.
         */
        override fun completed(task: DownloadTask) {
            trackTaskSize(task)
            completedCount++
        }

        override fun retry(task: DownloadTask, cause: ResumeFailedCause) {
            Log.e(TAG, "retry: $cause")
        }

        override fun error(task: DownloadTask, e: Exception) {
            e.printStackTrace()
            Log.e(TAG, "error: ${e.message}")

            // The stop request is sent before the error is broadcast, so the bridge starts
            // stopping even if a callback throws.
            observeStopDownload()

            val count = callbackList.beginBroadcast()
            try {
            for (i in 0 until count) {
                (callbackList.getBroadcastItem(i) as IDownloadCallback).onDownloadError(
                    e.message, task.tag as DeviceFileInfo
                )
            }
            } finally {
                callbackList.finishBroadcast()
            }
        }

    }

    companion object {
        private const val TAG = "DownloadFileService"
    }

    /**
     * A new binder is returned on each bind, but all of them share this service's state.
     */
    override fun onBind(intent: Intent?): IBinder {
        return DownloadBinder()
    }

    override fun onCreate() {
        super.onCreate()
        notificationManager = this.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        showNotification()

        // The builder is configured only once and shares manager, so its network requests are
        // disposed together with the download streams.
        if (netBuilder == null) {
            netBuilder = AbNetDelegate.Builder(this)
            netBuilder?.run {
                setLoadErrType(0)
                    .setLoadType(0)
                    .setCompositeDisposable(manager)
            }
        }
    }

    fun getNotificationManager(): NotificationManager? {
        return notificationManager
    }

    fun setNotificationManager(manager: NotificationManager?) {
        this.notificationManager = manager
    }

    /**
     * START_STICKY asks the system to recreate the service after it is killed.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        return START_STICKY
    }

    /**
     * The network is closed and every subscription in manager is disposed before callbacks are
     * killed; if no stop is pending the process exits here, otherwise the stop observer's
     * onComplete exits it.
     */
    override fun onDestroy() {
        super.onDestroy()
        NetworkManager.getInstance().close()
        NetworkManager.reset()
        manager.dispose()
        notificationManager?.cancel(R.string.app_name)
        callbackList.kill()
        if (disposable == null) System.exit(0)
    }

    // Lazily creates the main-thread handler that relays progress to the callbacks
    private fun obtainHandler(): Handler {
        // Locks on the class object because binder threads and download threads can both reach
        // this method first.
        synchronized(DownloadFileService::class.java) {
            if (handler == null) {
                handler = HandlerHolder.WeakHandler(this)
            }
            return handler!!
        }
    }

    /**
     * The stop subscription is stored in disposable rather than manager, so disposing manager in
     * onDestroy does not cancel it.
     */
    private fun observeStopDownload() {
        bridge.onStopDownload().subscribe(object : Observer<Any> {
            override fun onSubscribe(d: Disposable) {
                disposable = d
            }

            override fun onNext(t: Any) {
                // The emission must be a Boolean, otherwise the cast throws.
                val result = t as Boolean
                handleStopResult(result)
            }

            private fun handleStopResult(result: Boolean) {
            }

            // On error, disposable stays set, so onDestroy will not exit the process.
            override fun onError(e: Throwable) {
            }

            override fun onComplete() {
                disposable = null
                System.exit(0)
            }
        })
    }

    /**
     * Runs after each completed task: zero remaining reports completion with that task's info, and
     * otherwise posts the updated position.
     */
    private fun trackTaskSize(task: DownloadTask) {
        bridge.getDownloadTaskSize(task).subscribe(object : Observer<Any> {
            override fun onComplete() {
            }

            override fun onSubscribe(d: Disposable) {
                manager.add(d)
            }

            override fun onNext(t: Any) {
                val size = (t as Number).toInt()
                if (size == 0) {
                    val count = callbackList.beginBroadcast()
                    try {
                    for (i in 0 until count) {
                        (callbackList.getBroadcastItem(i) as IDownloadCallback).onDownloadComplete(
                            task.tag as DeviceFileInfo
                        )
                    }
                    } finally {
                        callbackList.finishBroadcast()
                    }
                } else {
                    val msg = Message()
                    // Position is the 1-based index of the next file; with 5 files and 3
                    // remaining, arg1 is 5 - 3 + 1 = 3, sent as 3 of 5.
                    msg.arg1 = totalCount - size + 1
                    msg.arg2 = totalCount
                    msg.what = HandlerHolder.DownloadDirty
                    obtainHandler().sendMessage(msg)
                }
            }

            override fun onError(e: Throwable) {
                e.printStackTrace()
            }
        })
    }

    /**
     * Message codes for the two kinds of update that the handler broadcasts.
     */
    object HandlerHolder {
        const val DownloadDirty = 17
        const val DownloadProgress = 18

        /**
         * Holds the service only weakly and runs on the main looper, so callbacks get updates on
         * the main thread in the order they were sent.
         */
        class WeakHandler(listPresenter: DownloadFileService) : Handler(Looper.getMainLooper()) {

            private val serviceRef: WeakReference<DownloadFileService> =
                WeakReference(listPresenter)

            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                // Once the service has been collected, pending messages are dropped.
                val service = serviceRef.get() ?: return
                when (msg.what) {
                    DownloadDirty -> {
                        val count = service.callbackList.beginBroadcast()
                        try {
                        for (i in 0 until count) {
                            (service.callbackList.getBroadcastItem(i) as IDownloadCallback).onDownloadedCount(
                                msg.arg1,
                                msg.arg2
                            )
                        }
                        } finally {
                            service.callbackList.finishBroadcast()
                        }
                    }
                    DownloadProgress -> {
                        val info = msg.obj as DeviceFileInfo
                        val count = service.callbackList.beginBroadcast()
                        try {
                        for (i in 0 until count) {
                            (service.callbackList.getBroadcastItem(i) as IDownloadCallback).onDownloadProgress(
                                info
                            )
                        }
                        } finally {
                            service.callbackList.finishBroadcast()
                        }

                    }
                }
            }
        }

    }


    /**
     * Posts a status notification when the service is created; on API 26 and later the builder
     * takes a channel id, here the app name string, while older versions use the single-argument
     * builder.
     */
    private fun showNotification() {
        val text: CharSequence = this.getText(R.string.app_name)
        val intent = Intent()
        intent.action = "${packageName}.DeviceInfoAct"
        val notification: Notification
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notification = Notification.Builder(this, getString(R.string.app_name))
                .setSmallIcon(R.drawable.ic_launcher) // 设置左边的小图标
                .setTicker(text) // 通知出现时，状态栏上的提示文字
                .setWhen(System.currentTimeMillis())
                .setContentTitle(this.getText(R.string.app_name)) // 通知下拉式，标题
                .setContentText(text) // 通知下拉式，内容部分
                .build()
        } else {
            notification = Notification.Builder(this)
                .setSmallIcon(R.drawable.ic_launcher) // 设置左边的小图标
                .setTicker(text) // 通知出现时，状态栏上的提示文字
                .setWhen(System.currentTimeMillis())
                .setContentTitle(this.getText(R.string.app_name)) // 通知下拉式，标题
                .setContentText(text) // 通知下拉式，内容部分
                .build()
        }
        notificationManager?.notify(
            R.string.default_filedownloader_notification_content,
            notification
        )
    }
}
