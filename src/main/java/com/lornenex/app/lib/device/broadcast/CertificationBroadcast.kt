/*
 * Broadcast receiver that, on each broadcast, subscribes itself to an app authentication request
 * and a device authentication request made through a device bridge. The network builder is created
 * once per receiver instance on first receive. The bridge is then built lazily from that builder,
 * so the builder must be set before the bridge is first read. Every subscription's disposable
 * joins one composite, which is also handed to the builder.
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
import com.lordenor.lib.net.AbNetDelegate

class CertificationBroadcast : BroadcastReceiver(), Observer<Any> {

	private lateinit var builder: AbNetDelegate.Builder
	private var intent: Intent? = null
	private var context: Context? = null
	private val disposables by lazy { CompositeDisposable() }
	private val deviceBridge: BaseDeviceBridge by lazy {
		DeviceManagerImpl(builder)
	}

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

	override fun onReceive(context: Context?, intent: Intent?) {
		this.context = context
		this.intent = intent
		if (!::builder.isInitialized) {
			builder = AbNetDelegate.Builder("http://192.168.0.1", context)
			builder.setLoadErrType(0)
				.setLoadType(0)
				.setObject(this)
				.setCompositeDisposable(disposables)
			builder.build()
		}
		// Both requests report to this same observer, so their results cannot be told apart here.
		deviceBridge.appAuth().subscribe(this)
		deviceBridge.deviceAuth().subscribe(this)
	}
}
