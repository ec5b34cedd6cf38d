/*
 * Broadcast receiver that asks the device bridge for remote version info and reacts when an update
 * is available and not ignored. In that case it sends an ACTION_VERSION_INFO broadcast carrying
 * the force flag. onReceive stores the context, builds the network builder once, and subscribes
 * this receiver to getRemoteVersionInfo. onNext filters each result, and sendVersionInfo sends the
 * broadcast using the stored context.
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
import com.lornenex.app.lib.device.module.DeviceVersionInfo
import com.lordenor.lib.net.AbNetDelegate

/**
 * 获取设备远程版本信息，有可用更新时发送广播
 */
class OTABroadcast : BroadcastReceiver(), Observer<DeviceVersionInfo> {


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


	override fun onNext(info: DeviceVersionInfo) {
		// An update is reported only when a download URL is present and isIgnore is 0; for
		// example, isIgnore 1 sends nothing.
		if (info.downloadUrl != null && info.isIgnore == 0) {
			this.sendVersionInfo(info.isForce)
		}
	}

	private fun sendVersionInfo(isForce: Int) {
		// The context comes from the latest onReceive; if that was null, no broadcast is sent.
		if (this.context != null) {
			val sendVersionInfoIntent = Intent(OtaBroadcastConstants.ACTION_VERSION_INFO)
				.apply {
					this.putExtra(OtaBroadcastConstants.EXTRA_IS_FORCE, isForce)
				}
			this.context!!.sendBroadcast(sendVersionInfoIntent)
		}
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

		this.deviceBridge.getRemoteVersionInfo().subscribe(this)
	}
}
