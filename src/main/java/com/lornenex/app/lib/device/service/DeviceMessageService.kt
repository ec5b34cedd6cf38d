/*
 * Keeps a device socket connection alive inside a bound Android service and relays each incoming
 * socket message to remote clients over AIDL. Clients bind to get a SocketBinder, register
 * ISocketCallback instances, then call connect, which starts the heartbeat stream and the socket
 * start stream on the lazily built DeviceManagerImpl. Once the socket start stream emits, the
 * message stream is subscribed, and each CommonInfo is broadcast to every registered callback
 * under a lock. All subscriptions go into one CompositeDisposable, which connect clears before
 * restarting and onDestroy clears on teardown.
 */
package com.lornenex.app.lib.device.service

import android.app.Notification
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.IBinder
import android.os.RemoteCallbackList
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import app.folder.R
import com.lornenex.app.lib.device.BaseDeviceBridge
import com.lornenex.app.lib.device.DeviceManagerImpl
import com.lornenex.app.lib.device.aidl.ISocketCallback
import com.lornenex.app.lib.device.aidl.ISocketService
import com.lornenex.app.lib.device.module.CommonInfo
import com.lornenex.app.lib.device.utils.RetryWithDelay
import com.lordenor.lib.net.AbNetDelegate
import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock

class DeviceMessageService : Service() {

    /**
     * Assigned in onCreate; the deviceBridge initializer dereferences it with !!, so touching
     * deviceBridge before onCreate would throw.
     */
    private var netDelegateBuilder: AbNetDelegate.Builder? = null

    private val compositeDisposable: CompositeDisposable by lazy {
        CompositeDisposable()
    }

    private val deviceBridge: BaseDeviceBridge by lazy {
        DeviceManagerImpl(netDelegateBuilder!!)
    }

    private val callbacks: RemoteCallbackList<ISocketCallback> by lazy {
        RemoteCallbackList()
    }

    /**
     * RemoteCallbackList allows only one beginBroadcast/finishBroadcast pass at a time, so this
     * lock keeps message emissions arriving on different threads from overlapping.
     */
    private val lock: Lock = ReentrantLock()

    /**
     * Keeps the result of the last non-null registration, so registerCallback(null) returns
     * whatever the previous registration produced.
     */
    private var callbackRegistered: Boolean = false

    var notificationManager: NotificationManager? = null
    override fun onBind(intent: Intent?): IBinder {
        return SocketBinder()
    }

    override fun onCreate() {
        super.onCreate()
        notificationManager = getSystemService(
            Context.NOTIFICATION_SERVICE
        ) as NotificationManager
        // Runs after notificationManager is assigned, because showNotification posts through that
        // nullable field and would post nothing otherwise.
        showNotification()
        if (netDelegateBuilder == null) {
            netDelegateBuilder = AbNetDelegate.Builder("http://192.168.0.1", this)
            // The builder is given the same CompositeDisposable that onDestroy clears.
            netDelegateBuilder!!.setLoadErrType(0)
                .setLoadType(0).setObject(this)
                .setCompositeDisposable(compositeDisposable)
            netDelegateBuilder!!.build()
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        // Uses the same id that showNotification passed to notify, so it removes that
        // notification.
        notificationManager?.cancel(
            app.folder.R.string.app_name
        )

        // kill unregisters every callback and makes later register calls fail.
        callbacks.kill()
        compositeDisposable.clear()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY;
    }

    /**
     * On error the heartbeat is resubscribed only while the bridge still reports running, so a
     * stopped bridge ends the loop; each resubscription adds another disposable to
     * compositeDisposable.
     */
    private fun observeHeartBeat() {
        deviceBridge.timerHeartBeatData()
            .subscribe(object : Observer<CommonInfo> {

                override fun onError(e: Throwable) {
                    if (deviceBridge.isRunning()) {
                        observeHeartBeat()
                    }
                }

                override fun onSubscribe(d: Disposable) {
                    compositeDisposable.add(d)
                }

                override fun onNext(t: CommonInfo) {

                }

                override fun onComplete() {

                }

            })
    }

    private fun observeSocketMessages() {
        // The map step exists for its broadcast side effect and passes the message through
        // unchanged.
        deviceBridge.onSocketMessage().map {
            lock.lock()
            try {
            val size = callbacks.beginBroadcast()
            try {
            for (i in 0 until size) {
                val callback = callbacks.getBroadcastItem(i)
                callback.onSocketResult(it)
            }
            } finally {
            // In finally so that a throwing callback cannot leave the broadcast open, which would
            // make the next beginBroadcast throw.
            callbacks.finishBroadcast()
            }
            } finally {
            lock.unlock()
            }
            it
        }.subscribe(object : Observer<CommonInfo> {
            override fun onError(e: Throwable) {
            }

            override fun onSubscribe(d: Disposable) {
                compositeDisposable.add(d)
            }

            override fun onNext(ret: CommonInfo) {
            }

            // When the message stream completes, the whole service stops itself.
            override fun onComplete() {
                stopSelf()
            }

        })
    }

    private fun showNotification() {
        // Use the same text for the ticker and the expanded notification
        val text = getText(app.folder.R.string.app_name)
        val intent = Intent().setAction(packageName+".DeviceInfoAct")
        val notification = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Notification.Builder(this, getString(app.folder.R.string.app_name))
                .setSmallIcon(app.folder.R.drawable.ic_launcher)  // the status icon
                .setTicker(text)  // the status text
                .setWhen(System.currentTimeMillis())  // the time stamp
                .setContentTitle(getText(app.folder.R.string.app_name))  // the label of the entry
                .setContentText(text)
                .build()
        } else {
            Notification.Builder(this)
                .setSmallIcon(app.folder.R.drawable.ic_launcher)  // the status icon
                .setTicker(text)  // the status text
                .setWhen(System.currentTimeMillis())  // the time stamp
                .setContentTitle(getText(app.folder.R.string.app_name))  // the label of the entry
                .setContentText(text)
                .build()
        }

        // Send the notification.
        notificationManager?.notify(
            app.folder.R.string.app_name,
            notification
        )
    }

    private fun connectSocket() {
        // Failures of the socket start are handed to RetryWithDelay with 3 and 3000 ms; an error
        // that still arrives afterwards is ignored.
        deviceBridge.onSocketStart().retryWhen(RetryWithDelay(3, 1000 * 3))
            .subscribe(object : Observer<Boolean> {
                override fun onError(e: Throwable) {

                }

                override fun onSubscribe(d: Disposable) {
                    compositeDisposable.add(d)
                }

                override fun onNext(t: Boolean) {
                    // Every emission starts a new message subscription, whatever the Boolean value
                    // is.
                    observeSocketMessages()
                }

                override fun onComplete() {

                }
            })
    }

    companion object {
        private const val TAG = "DeviceMessageService"
    }

    inner class SocketBinder : ISocketService.Stub() {
        override fun connect() {
            // Does nothing while the bridge is running; otherwise it disposes the old heartbeat
            // and socket subscriptions before new ones are made, so they do not run twice.
            if (!deviceBridge.isRunning()) {
                compositeDisposable.clear()
                observeHeartBeat()
                connectSocket()
            }
        }

        override fun exit() {
            // Only stops the socket; existing subscriptions stay in compositeDisposable until
            // connect or onDestroy clears them.
            deviceBridge.onSocketStop()
        }


        override fun registerCallback(callBack: ISocketCallback?): Boolean {
            if (callBack != null) {
                callbackRegistered = callbacks.register(callBack)
            }
            return callbackRegistered
        }

        override fun unregisterCallback(callBack: ISocketCallback?): Boolean {
            return if (callBack != null) {
                // unregister returns false when the callback was never registered.
                callbacks.unregister(callBack)
            } else false
        }
    }
}
