package com.lornenex.pro.dvr.vantrue.broadcast

import a6.p0_2
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import b6.c_2
import b6.f_2
import com.lornenex.app.lib.device.BaseDeviceBridge
import com.lornenex.app.lib.device.DeviceManagerImpl
import com.lordenor.lib.net.AbNetDelegate

class DisconnectWiFiBroadcast : BroadcastReceiver(), p0_2<Any> {
    private val disposablesLazy = lazy {
        c_2()
    }

    private var intent: Intent? = null
    private var context: Context? = null

    val disposables by disposablesLazy

    private val deviceBridgeLazy = lazy {
        DeviceManagerImpl(mBuilder)
    }

    val deviceBridge: BaseDeviceBridge by deviceBridgeLazy

    override fun onSubscribe(d: f_2) {
        // Subscriptions are collected here so they can be disposed with the builder's
        // CompositeDisposable.
        disposables.c(d)
    }

    override fun onNext(t: Any) {

    }

    override fun onError(e: Throwable) {
        e.printStackTrace()
    }

    override fun onComplete() {

    }

    override fun onReceive(context: Context?, intent: Intent?) {
        this.context = context
        this.intent = intent
        // The builder is created once per receiver instance, and its requests are tied to this
        // instance's disposables.
        if (!this::mBuilder.isInitialized) {
            mBuilder = AbNetDelegate.Builder("http://192.168.0.1", context)
            mBuilder.setLoadErrType(0)
                .setLoadType(0)
                .setObject(this).setCompositeDisposable(disposables)
            mBuilder.build()
        }
        // deviceBridge is created lazily from mBuilder, so this call must stay after the block
        // above.
        deviceBridge.disconnectWiFi().a(this)
    }

    private lateinit var mBuilder: AbNetDelegate.Builder
}
