/*
 * Drives a settings screen. Each public load method runs, for the attached view, a private step
 * that sets a load type on the shared mBuilder, starts one request from a lazily made API object,
 * and subscribes a small callback that turns the reply into a single view call. Because the
 * builder is shared, each step sets its load type right before build creates that request's
 * delegate. Replies typed as Any are cast to Boolean in the callbacks. clearRecords and stopTask
 * call their API objects directly, with no view and no callback.
 */
package app.about

import android.content.Context
import device.DeviceApi
import app.ota2.DeviceOtaApi
import app.ota2.OtaVersionManager
import app.update.AppVersionManager
import app.update.StorageInfo
import com.lornenex.app.lib.device.mvp.BaseUrlPresenter
import com.lornenex.pro.dvr.vantrue.bean.AboutInfoBean
import com.lornenex.pro.dvr.vantrue.bean.OTAVersionInfo
import com.lordenor.lib.net.AbNetDelegate
import com.lordenor.lib.net.ObserverCallback
import java.util.concurrent.TimeUnit
import app.network.NetworkManager
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable

class SettingsPresenter(context: Context) : BaseUrlPresenter<SettingsView>(context) {

    /**
     * The JVM getter is renamed because its default name, getSettingApi, would clash with the
     * explicit getSettingApi function below; the same holds for the four other lazy fields.
     */
    @get:JvmName("settingApiLazy")
    private val settingApi by lazy { AboutManager(mBuilder) }

    @get:JvmName("commandApiLazy")
    private val commandApi by lazy { LogFileShare(mBuilder) }

    @get:JvmName("recordApiLazy")
    private val recordApi by lazy { AppVersionManager(mBuilder) }

    /**
     * Typed as the DeviceOtaApi interface, so callers of getOtaApi see only that interface and not
     * OtaVersionManager.
     */
    @get:JvmName("otaApiLazy")
    private val otaApi: DeviceOtaApi by lazy { OtaVersionManager(mBuilder) }

    @get:JvmName("deviceApiLazy")
    private val deviceApi by lazy { DeviceApi(mBuilder) }

    fun loadAboutPage() {
        ifViewAttached { view -> loadAboutInfo(view) }
    }

    fun clearRecords() {
        // Calls installApk on the AppVersionManager with no view check and no subscription, so
        // nothing reports back to the view.
        getRecordApi().installApk()
    }

    fun loadDeviceStateRequest() {
        ifViewAttached { view -> loadDeviceState(view) }
    }

    fun loadToggle(newState: Boolean, index: Int) {
        ifViewAttached { view -> loadToggleState(newState, index, view) }
    }

    fun loadSwitch(newState: Boolean, index: Int) {
        ifViewAttached { view -> loadSwitchState(newState, index, view) }
    }

    fun stopTask() {
        // Calls shareLog on LogFileShare directly; like clearRecords, it needs no attached view.
        getCommandApi().shareLog()
    }

    fun loadStorageState() {
        ifViewAttached { view -> loadStorageInfo(view) }
    }

    fun loadFirmwareInfo() {
        ifViewAttached { view -> loadFirmwareUrl(view) }
    }

    fun loadOtaInfo() {
        ifViewAttached { view -> loadOtaVersion(view) }
    }

    fun loadDebouncedRequest() {
        ifViewAttached { view -> loadDebouncedState(view) }
    }

    fun getSettingApi() = settingApi

    fun getRecordApi() = recordApi

    fun getDeviceApi() = deviceApi

    fun getCommandApi() = commandApi

    fun getOtaApi() = otaApi

    private fun loadDeviceState(view: SettingsView) {
        // Each step sets the load type before build, so the delegate is built with this request's
        // type rather than the one left by the previous request.
        mBuilder.setLoadType(0)
        // The reply goes to ClearCallback, which calls onDeviceReset whatever Boolean comes back.
        getSettingApi().clearCache()
            .subscribe(ClearCallback(view, mBuilder.build(view)))
    }

    private fun loadAboutInfo(view: SettingsView) {
        mBuilder.setLoadType(0)
        getSettingApi().initAboutList()
            .subscribe(AboutInfoCallback(view, mBuilder.build(view)))
    }

    private fun loadStorageInfo(view: SettingsView) {
        mBuilder.setLoadType(31)
        // Calls checkLatestVersion but hands the StorageInfo reply to FirmwareInfoCallback, which
        // shows only its url.
        getRecordApi().checkLatestVersion()
            .subscribe(FirmwareInfoCallback(view, mBuilder.build(view)))
    }

    private fun loadFirmwareUrl(view: SettingsView) {
        mBuilder.setLoadType(31)
        // observeCachedVersionInfo also yields a StorageInfo, and StorageInfoCallback shows its
        // url the same way, so both this load and the one above end in showUrl.
        getRecordApi().observeCachedVersionInfo()
            .subscribe(StorageInfoCallback(view, mBuilder.build(view)))
    }

    private fun loadOtaVersion(view: SettingsView) {
        mBuilder.setLoadType(31)
        getOtaApi().getOtaVersion()
            .subscribe(OtaVersionCallback(view, mBuilder.build(view)))
    }

    private fun loadToggleState(newState: Boolean, index: Int, view: SettingsView) {
        mBuilder.setLoadType(0)
        // The Boolean reply and the index passed in go together to setToggleState, so the index
        // only routes the result back to the control that asked.
        getSettingApi().setLightAppearance(newState)
            .subscribe(ToggleCallback(view, index, mBuilder.build(view)))
    }

    private fun loadSwitchState(newState: Boolean, index: Int, view: SettingsView) {
        mBuilder.setLoadType(31)
        // Same pattern as the toggle, but through setSoftDecode and setSwitchState.
        getSettingApi().setSoftDecode(newState)
            .subscribe(SwitchCallback(view, index, mBuilder.build(view)))
    }

    /**
     * delay is given 1000 ms ahead of the callback, so the device-state reply reaches the view
     * through that one-second step.
     */
    private fun loadDebouncedState(view: SettingsView) {
        mBuilder.setLoadType(31)
        // The device state is whether the phone is on a camera's Wi-Fi.
        Observable.fromCallable<Any> { NetworkManager.getInstance().isBrandDevice() }
            .delay(1000, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
            .subscribe(DeviceStateCallback(view, mBuilder.build(view)))
    }

    /**
     * versionTag 1 shows an update and any other tag shows up to date, while dotState 1 alone
     * makes the dot visible; for example, versionTag 0 with dotState 1 shows up to date with the
     * dot still visible.
     */
    private class OtaVersionCallback(
        private val view: SettingsView,
        delegate: AbNetDelegate
    ) : ObserverCallback<OTAVersionInfo>(delegate) {
        override fun onNext(versionInfo: OTAVersionInfo) {
            if (versionInfo.versionTag == 1) {
                view.showOtaUpdateAvailable()
            } else {
                view.showOtaUpToDate()
            }
            view.setOtaDotVisible(versionInfo.dotState == 1)
        }

        /**
         * After the base error handling, the view falls back to up to date; the dot is left as it
         * was, since setOtaDotVisible is not called here.
         */
        override fun onError(e: Throwable) {
            super.onError(e)
            view.showOtaUpToDate()
        }
    }

    private class ClearCallback(private val view: SettingsView, delegate: AbNetDelegate) :
        ObserverCallback<Any>(delegate) {

        /**
         * The reply must be a Boolean, or the cast throws.
         */
        override fun onNext(`object`: Any) {
            OnNext(`object` as Boolean)
        }

        fun OnNext(state: Boolean) {
            view.onDeviceReset()
        }

    }

    private class AboutInfoCallback(
        private val view: SettingsView,
        delegate: AbNetDelegate
    ) :
        ObserverCallback<List<AboutInfoBean>>(delegate) {

        override fun onNext(list: List<AboutInfoBean>) {
            view.showAboutInfo(list)
        }

    }

    private class ToggleCallback(
        private val view: SettingsView,
        private val index: Int,
        delegate: AbNetDelegate
    ) : ObserverCallback<Any>(delegate) {

        override fun onNext(`object`: Any) {
            // Passes the cast reply on with the stored index, so the toggle that asked gets its
            // own result.
            GetCmdResult(`object` as Boolean)
        }

        fun GetCmdResult(state: Boolean) {
            view.setToggleState(state, index)
        }

    }

    private class SwitchCallback(
        private val view: SettingsView,
        private val index: Int,
        delegate: AbNetDelegate
    ) : ObserverCallback<Any>(delegate) {

        override fun onNext(`object`: Any) {
            GetCmdResult(`object` as Boolean)
        }

        fun GetCmdResult(state: Boolean) {
            view.setSwitchState(state, index)
        }

    }

    private class FirmwareInfoCallback(
        private val view: SettingsView,
        delegate: AbNetDelegate
    ) : ObserverCallback<StorageInfo>(delegate) {
        override fun onNext(info: StorageInfo) {
            view.showUrl(info.url)
        }

    }

    private class StorageInfoCallback(
        private val view: SettingsView,
        delegate: AbNetDelegate
    ) : ObserverCallback<StorageInfo>(delegate) {
        override fun onNext(info: StorageInfo) {
            view.showUrl(info.url)
        }

    }

    /**
     * Casts the delayed isBrandDevice result to Boolean and passes it to setDeviceState.
     */
    private class DeviceStateCallback(
        private val view: SettingsView,
        delegate: AbNetDelegate
    ) : ObserverCallback<Any>(delegate) {

        override fun onNext(`object`: Any) {
            OnNext(`object` as Boolean)
        }

        fun OnNext(state: Boolean) {
            view.setDeviceState(state)
        }

    }
}
