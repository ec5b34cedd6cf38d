/*
 * On each broadcast it asks the device bridge to disconnect Wi-Fi and observes the result itself.
 * Values and completion are ignored, and errors are only printed. The bridge is created lazily
 * from mBuilder, so the builder must be initialized in onReceive before deviceBridge is first
 * read. Each subscription handle goes into disposables, which are also handed to the builder.
 */
package com.lornenex.pro.dvr.vantrue.broadcast

import io.reactivex.rxjava3.core.Observer
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import com.lornenex.app.lib.device.BaseDeviceBridge
import com.lornenex.app.lib.device.DeviceManagerImpl
import com.lordenor.lib.net.AbNetDelegate

class DisconnectWiFiBroadcast : BroadcastReceiver(), Observer<Any> {
    private val disposablesLazy = lazy {
        CompositeDisposable()
    }

    private var intent: Intent? = null
    private var context: Context? = null

    val disposables by disposablesLazy

    private val deviceBridgeLazy = lazy {
        DeviceManagerImpl(mBuilder)
    }

    val deviceBridge: BaseDeviceBridge by deviceBridgeLazy

    override fun onSubscribe(d: Disposable) {
        disposables.add(d)
    }

    override fun onNext(t: Any) {

    }

    override fun onError(e: Throwable) {
        e.printStackTrace()
    }

    override fun onComplete() {

    }

    /**
     * The context and intent are stored as given, possibly null. The nullable context is passed
     * straight to the builder.
     */
    override fun onReceive(context: Context?, intent: Intent?) {
        this.context = context
        this.intent = intent
        if (!this::mBuilder.isInitialized) {
            mBuilder = AbNetDelegate.Builder("http://192.168.0.1", context)
            mBuilder.setLoadErrType(0)
                .setLoadType(0)
                .setObject(this).setCompositeDisposable(disposables)
            mBuilder.build()
        }
        deviceBridge.disconnectWiFi().subscribe(this)
    }

    private lateinit var mBuilder: AbNetDelegate.Builder
}
