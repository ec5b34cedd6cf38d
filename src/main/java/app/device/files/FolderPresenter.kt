/*
 * Drives a folder-browsing screen: each public load method does nothing unless a FolderView is
 * attached, and otherwise hands off to a companion function. That function sets the load type on
 * the presenter's shared mBuilder, calls one lazily created service, and subscribes an observer
 * built from that builder and the view. Results reach the view through each observer's onNext,
 * except the tabs flow, which shows folders only when its combined stream completes. App state
 * checks and device settings discard their results.
 */
package app.device.files

import android.content.Context
import app.mileage.DeviceFileSelector
import app.mileage.FolderInfoLoader
import app.mileage.MileageFileRepository
import com.lornenex.app.lib.device.BaseDeviceBridge
import com.lornenex.app.lib.device.DeviceManagerImpl
import com.lornenex.app.lib.device.module.CommonInfo
import com.lornenex.app.lib.device.module.FolderInfo
import com.lornenex.app.lib.device.mvp.BaseUrlPresenter
import com.lordenor.lib.net.AbNetDelegate
import com.lordenor.lib.net.ObserverCallback

/**
 * Wifi 文件夹查看器
 */
class FolderPresenter(context: Context) : BaseUrlPresenter<FolderView>(context) {

    /**
     * Created on first access from mBuilder; getDeviceManager, getWifiSsid and
     * getSelectedFileSize2 all share this one instance.
     */
    private val deviceManager by lazy {
        DeviceManagerImpl(mBuilder)
    }

    /**
     * Runs nothing when no view is attached; otherwise starts the app state check with the
     * attached view.
     */
    fun checkAppState2() {
        ifViewAttached { doCheckAppState(this, it) }
    }

    private val folderApi by lazy {
        FolderApi(mBuilder)
    }

    private val folderListApi by lazy {
        FolderInfoLoader(mBuilder)
    }

    private val configApi by lazy {
        MileageFileRepository(mBuilder)
    }

    fun getFolderService(): FolderApi {
        return folderApi
    }

    fun getDeviceManager(): BaseDeviceBridge {
        return deviceManager
    }

    fun getConfigService(): DeviceFileSelector {
        return configApi
    }

    fun getFolderListService(): FolderInfoLoader {
        return folderListApi
    }

    /**
     * Reads only the cached Wi-Fi info, so it returns null when nothing is cached or the cached
     * ssid is null.
     */
    fun getWifiSsid(): String? {
        val info = getDeviceManager().getDeviceWiFiInfoByCache()
        return info?.ssid
    }

    fun getSelectedFileSize2() = getDeviceManager().getSelectedFileSize()

    fun openFolder(folders: FolderTargetInfo) {
        ifViewAttached { doLoadFolder(this, folders, it) }
    }

    fun loadTabs() {
        ifViewAttached { doLoadTabs(this, it) }
    }

    fun loadFolderList() {
        ifViewAttached { doLoadFolderList(this, it) }
    }

    /**
     * preserveState is passed straight to getFolderInfo2 as its isRemote flag.
     */
    fun loadTargets(preserveState: Boolean) {
        ifViewAttached { doLoadTargets(this, preserveState, it) }
    }

    fun loadDeviceSetting() {
        ifViewAttached { doLoadDeviceSetting(this, it) }
    }

    companion object {

        /**
         * Also sets a connect timeout of 2 on the shared builder, which none of the other loaders
         * do; CheckAppStateObserver ignores the emitted Unit.
         */
        fun doCheckAppState(presenter: FolderPresenter, findViewById: FolderView) {
            val builder = presenter.mBuilder
            builder.setLoadType(0)
            builder.setConnectTimeout(2)
            presenter.getDeviceManager().checkAppState()
                .subscribe(CheckAppStateObserver(builder.build(findViewById)))
        }

        private fun doLoadFolder(
            presenter: FolderPresenter,
            folders: FolderTargetInfo,
            findViewById: FolderView
        ) {
            val builder = presenter.mBuilder
            builder.setLoadType(0)
            presenter.getFolderService().selectFolder(folders)
                .subscribe(FolderTargetObserver(findViewById, builder.build(findViewById)))
        }

        /**
         * Folders are shown only after the storage info request finishes. The loaded folders are
         * copied into sourceInfos, which FolderTabsObserver holds by reference from the start, so
         * it shows whatever the last loadFolders emission left there.
         */
        private fun doLoadTabs(presenter: FolderPresenter, findViewById: FolderView) {
            val builder = presenter.mBuilder
            builder.setLoadType(0)
            val sourceInfos = mutableListOf<FolderInfo>()

            presenter.getFolderListService().loadFolders().flatMap { tabInfo ->
                sourceInfos.clear()
                sourceInfos.addAll(tabInfo)
                // FolderTabsObserver ignores the storage info value itself; only the stream's
                // completion triggers showing the list.
                presenter.getConfigService().getStorageInfo()
            }
                .subscribe(FolderTabsObserver(findViewById, sourceInfos, builder.build(findViewById)))

        }

        private fun doLoadFolderList(presenter: FolderPresenter, findViewById: FolderView) {
            val builder = presenter.mBuilder
            builder.setLoadType(0)
            presenter.getFolderService().loadFolders()
                .subscribe(FolderListObserver(findViewById, builder.build(findViewById)))
        }

        private fun doLoadTargets(
            presenter: FolderPresenter,
            preserveState: Boolean,
            findViewById: FolderView
        ) {
            val builder = presenter.mBuilder
            builder.setLoadType(0)
            presenter.getFolderService().getFolderInfo2(preserveState)
                .subscribe(FolderTargetChangeObserver(findViewById, builder.build(findViewById)))
        }

        private fun doLoadDeviceSetting(presenter: FolderPresenter, findViewById: FolderView) {
            val builder = presenter.mBuilder
            builder.setLoadType(0)
            // The observer ignores the returned CommonInfo, so only the base callback's handling
            // applies.
            presenter.getDeviceManager()
                .deviceSetting("2223", "1", "")
                .subscribe(DeviceSettingObserver(builder.build(findViewById)))
        }
    }

    /**
     * Forwards each emitted folder list straight to the view.
     */
    class FolderListObserver(
        private val view: FolderView,
        delegate: AbNetDelegate
    ) : ObserverCallback<List<FolderInfo>>(delegate) {
        override fun onNext(t: List<FolderInfo>) {
            view.showFolders(t)
        }
    }

    class FolderTargetChangeObserver(val view: FolderView, delegate: AbNetDelegate) :
        ObserverCallback<FolderTargetInfo>(delegate) {
        override fun onNext(t: FolderTargetInfo) {
            view.showFolderTarget(t)
        }
    }

    /**
     * The list arrives empty and is filled later inside doLoadTabs, so it is kept as the same
     * reference rather than read at construction.
     */
    class FolderTabsObserver(
        private val view: FolderView,
        private val list: List<FolderInfo>,
        delegate: AbNetDelegate
    ) : ObserverCallback<Unit>(delegate) {
        override fun onComplete() {
            super.onComplete()
            view.showFolders(list)
        }

        /**
         * An error prints the stack trace after the base handling and leaves the view without the
         * folder list.
         */
        override fun onError(e: Throwable) {
            super.onError(e)
            e.printStackTrace()
        }

        override fun onNext(t: Unit) {

        }
    }

    /**
     * Same forwarding as FolderTargetChangeObserver, used for the result of selectFolder.
     */
    class FolderTargetObserver(
        private val view: FolderView,
        delegate: AbNetDelegate
    ) : ObserverCallback<FolderTargetInfo>(delegate) {
        override fun onNext(t: FolderTargetInfo) {
            view.showFolderTarget(t)
        }
    }

    class CheckAppStateObserver(delegate: AbNetDelegate) :
        ObserverCallback<Unit>(delegate) {
        override fun onNext(t: Unit) {

        }
    }

    class DeviceSettingObserver(delegate: AbNetDelegate) :
        ObserverCallback<CommonInfo>(delegate) {
        override fun onNext(t: CommonInfo) {

        }
    }
}
