/*
 * Receives a broadcast, runs version, over-the-air (OTA) or dot-state checks through managers that
 * all share one AbNetDelegate.Builder, and turns each result into a UI notice sent on a single
 * action. The receiver is its own Observer: onReceive starts the checks, and onNext picks a notice
 * from the runtime type of each emitted value. The managers are created lazily from mBuilder, so
 * onReceive must set mBuilder before any manager is read. The context saved in onReceive is the
 * one onNext broadcasts through; it stays null until the first broadcast arrives.
 */
package com.lornenex.pro.dvr.vantrue.broadcast

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Observer
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import com.lornenex.pro.dvr.vantrue.bean.OTAVersionInfo
import com.lordenor.lib.net.AbNetDelegate
import app.ota2.DeviceOtaApi
import app.ota2.OtaVersionManager
import app.update.AppVersionManager
import app.update.DotInfo
import app.update.DotStateRepository
import io.reactivex.rxjava3.schedulers.Schedulers

class AppVersionInfoReceiver : BroadcastReceiver(), Observer<Any> {
    /**
     * Reading mBuilder here throws if this lazy is first touched before onReceive has initialized
     * the lateinit builder; the other two manager lazies share this rule.
     */
    private val versionLazy = lazy {
        AppVersionManager(mBuilder)
    }

    private val serviceLazy = lazy {
        OtaVersionManager(mBuilder)
    }

    private val deviceLazy = lazy {
        DotStateRepository(mBuilder)
    }

    val versionManager by versionLazy
    private val disposablesLazy = lazy {
        CompositeDisposable()
    }

    val disposables by disposablesLazy
    val deviceManager by deviceLazy
    val service: DeviceOtaApi by serviceLazy

    private var context: Context? = null

    /**
     * SHOW_TYPE_KEY carries one of the TYPE_ values to tell the UI what to show. IGNORE_KEY is
     * read as an int mode on incoming intents and written as a String marker on outgoing dot-state
     * notices.
     */
    companion object {
        const val SHOW_TYPE_KEY = "show_type"
        const val TYPE_VERSION_INFO = 1
        const val TYPE_DOT = 2
        const val TYPE_SSID = 3
        const val TYPE_UPDATE = 4
        const val IGNORE_KEY = "ignore"
        const val DOT_STATE_KEY = "dot_state"
        const val SSID_BSSID_KEY = "ssid_bssid"

        const val MODE_CANCEL_UPGRADE = 0
        const val MODE_DEVICE = 1
    }

    override fun onSubscribe(d: Disposable) {
    }

    override fun onComplete() {

    }

    /**
     * Example: a String becomes a version-info notice carrying that text. A Boolean of either
     * value becomes a bare dot notice that does not carry the value.
     */
    override fun onNext(ret: Any) {
        if (ret is String) {
            val intent = Intent()
            intent.setAction("com.lornenex.pro.dvr.vantrue.ui.version.info")
            intent.putExtra(SHOW_TYPE_KEY, TYPE_VERSION_INFO)
            intent.putExtra("key_app_version_info", ret)
            context?.sendBroadcast(intent)
        } else if (ret is Boolean) {
            val intent = Intent()
            intent.setAction("com.lornenex.pro.dvr.vantrue.ui.version.info")
            intent.putExtra(SHOW_TYPE_KEY, TYPE_DOT)
            context?.sendBroadcast(intent)
        } else if (ret is OTAVersionInfo) {
            val versionInfoBean: OTAVersionInfo = ret
            // Only an OTA result with version tag 1 produces notices. An update state of 1 wins
            // over the hint check. The SSID notice needs both hint state and update state to be 0.
            if (versionInfoBean.getVersionTag() == 1) {
                if (versionInfoBean.getUpdateState() == 1) {
                    val intent = Intent()
                    intent.setAction("com.lornenex.pro.dvr.vantrue.ui.version.info")
                    intent.putExtra(SHOW_TYPE_KEY, TYPE_UPDATE)
                    context?.sendBroadcast(intent)
                } else if (versionInfoBean.getDialogHintState() == 0 && versionInfoBean.getUpdateState() == 0) {
                    val intent = Intent()
                    intent.setAction("com.lornenex.pro.dvr.vantrue.ui.version.info")
                    intent.putExtra(SHOW_TYPE_KEY, TYPE_SSID)
                    intent.putExtra(SSID_BSSID_KEY, versionInfoBean.getSsid())
                    context?.sendBroadcast(intent)
                }
                // This check is separate from the branch above, so one OTA result can send two
                // broadcasts. Example: tag 1, update 0, hint 0 and dot 1 send an SSID notice, then
                // a dot notice.
                if (versionInfoBean.getDotState() == 1) {
                    val intent = Intent()
                    intent.setAction("com.lornenex.pro.dvr.vantrue.ui.version.info")
                    intent.putExtra(SHOW_TYPE_KEY, TYPE_DOT)
                    context?.sendBroadcast(intent)
                }
            }
        } else if (ret is DotInfo) {
            val intent = Intent()
            intent.setAction("com.lornenex.pro.dvr.vantrue.ui.version.info")
            intent.putExtra(IGNORE_KEY, DOT_STATE_KEY)
            intent.putExtra(DOT_STATE_KEY, ret.state)
            context?.sendBroadcast(intent)
        }
    }

    /**
     * Errors from any check end up here and are dropped. With the DelayError operators below, they
     * arrive only after the other sources have emitted.
     */
    override fun onError(e: Throwable) {
    }

    private lateinit var mBuilder: AbNetDelegate.Builder

    override fun onReceive(context: Context, intent: Intent) {
        this.context = context
        // The builder is built once per receiver instance, with this receiver as its object and
        // the shared disposables as its composite.
        if (!this::mBuilder.isInitialized) {
            mBuilder = AbNetDelegate.Builder("https://www.dashcam.example", context)
            mBuilder.setLoadErrType(0)
                .setLoadType(0)
                .setObject(this)
                .setCompositeDisposable(disposables)
            mBuilder.build()
        }
        // The "ignore" extra selects which check runs; without it all version checks run together,
        // each notice delivered even when another check fails (no camera saved for the OTA check)
        when (intent.getIntExtra(IGNORE_KEY, -1)) {
            MODE_CANCEL_UPGRADE -> service.cancelUpgrade()
            MODE_DEVICE -> deviceManager.observeDotState().subscribe(this)
            // The app offer is refreshed from the update service before the stored hint and dot are read.
            else -> Observable.mergeDelayError(
                service.getOtaVersion(),
                Observable.concatArrayDelayError(
                    versionManager.checkLatestVersion(),
                    versionManager.observeHintState(),
                    versionManager.observeDotState()
                )
            ).subscribeOn(Schedulers.io()).subscribe(this)
        }
    }
}
