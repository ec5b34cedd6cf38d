/*
 * Broadcast receiver that forwards a keep-alive flag from the incoming intent to the device. On
 * each receive it builds the network builder once and reads the integer flag extra. For a
 * non-negative flag it connects through NetworkManager and then sends the keep-alive request
 * through the lazily created device bridge. The observer only adds its subscription to the shared
 * composite disposable.
 */
package com.lornenex.app.lib.device.broadcast

import io.reactivex.rxjava3.core.Observer
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import com.lornenex.app.lib.device.BaseDeviceBridge
import com.lornenex.app.lib.device.DeviceManagerImpl
import com.lornenex.app.lib.device.module.CommonInfo
import com.lordenor.lib.net.AbNetDelegate
import app.network.NetworkManager

/**
 * 接收广播后向设备发送保活状态
 */
class KeepAliveBroadcast : BroadcastReceiver() {

    companion object {
        /**
         * Fully qualified name of this receiver class.
         */
        const val COMPONENT_NAME = "com.lornenex.app.lib.device.broadcast.KeepAliveBroadcast"

        const val TAG = "KeepAliveBroadcast"
        /**
         * Key of the integer keep-alive flag extra.
         */
        const val EXTRA_FLAG = "extra_flag"

    }

    private var builder: AbNetDelegate.Builder? = null
    private val disposables by lazy { CompositeDisposable() }
    private val deviceBridge: BaseDeviceBridge by lazy {
        // Reads builder with a non-null assertion, so it must not be first touched before
        // onReceive sets builder; keepAlive is only called from there.
        DeviceManagerImpl(builder!!)
    }

    /**
     * flatMap subscribes to deviceKeepAlive only after connect emits, and does so once for each
     * item connect emits.
     */
    private fun keepAlive(flag: Int) {
        NetworkManager.getInstance().connect()
            .flatMap { deviceBridge.deviceKeepAlive(flag) }
            .subscribe(object : Observer<CommonInfo> {

                override fun onSubscribe(d: Disposable) {
                    disposables.add(d)
                }

                override fun onNext(t: CommonInfo) {

                }

                override fun onComplete() {

                }

                override fun onError(e: Throwable) {
                }
            })
    }


    override fun onReceive(context: Context, intent: Intent) {
        if (builder == null) {
            builder = AbNetDelegate.Builder("http://192.168.0.1", context)
            builder!!.setLoadErrType(0)
                .setObject(this)
                .setLoadType(0)
                .setCompositeDisposable(disposables)
            builder!!.build()
        }
        // A missing extra defaults to -1. For example, flag 2 calls keepAlive(2), while no extra
        // or -1 does nothing.
        val flag = intent.getIntExtra(EXTRA_FLAG, -1)
        if (flag >= 0) {
            keepAlive(flag)
        }
    }

}
