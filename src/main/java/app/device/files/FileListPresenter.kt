/*
 * Drives a device file list screen by turning each user action into an RxJava chain on a lazily
 * created device bridge and pushing the results into the attached view. Most chains first change
 * bridge state (use state, selection, selector mode), then re-read the list with refreshList and
 * show it, before a last step such as deleting, syncing or counting. Every subscription except
 * loadThumbnail goes through an ObserverCallback built from the shared mBuilder, whose load type
 * is set just before, so that builder value carries over between calls. Thumbnail loading keeps
 * its own disposable so disposeRefresh can stop it, and loadFolder keeps a loaded flag so remote
 * root initialization runs once.
 */
package app.device.files

import android.content.Context
import com.lornenex.app.lib.device.BaseDeviceBridge
import com.lornenex.app.lib.device.DeviceManagerImpl
import com.lornenex.app.lib.device.module.DeviceFileInfo
import com.lornenex.app.lib.device.module.FolderInfo
import com.lornenex.app.lib.device.mvp.BaseUrlPresenter
import com.lordenor.lib.net.ObserverCallback
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable

/**
 * 设备文件列表Presenter
 */
class FileListPresenter(context: Context) : BaseUrlPresenter<FileListView>(context) {
    /**
     * The bridge is built from mBuilder on first use only, and every later call reuses that same
     * instance.
     */
    private val bridgeLazy = lazy {
        DeviceManagerImpl(mBuilder)
    }

    private fun getBridge(): BaseDeviceBridge {
        // The cast assumes DeviceManagerImpl is a BaseDeviceBridge; otherwise a ClassCastException
        // is thrown on first use.
        return bridgeLazy.value as BaseDeviceBridge
    }


    /**
     * Holds only the latest thumbnail subscription, because each loadThumbnail call overwrites it.
     */
    private var refreshDisposable:Disposable?=null

    /**
     * Returns null until loadThumbnail has subscribed at least once.
     */
    fun getDisposable():Disposable? {
        return refreshDisposable
    }

    fun downloadSelectedFiles() {
        ifViewAttached { view ->
            mBuilder.setLoadType(0)
            // The order is set use state 2, clear the view's loading flag, refresh the list, then
            // show it.
            getBridge().setFileUseState(2)
                    .flatMap {
                        view.setLoading(false)
                        return@flatMap getBridge().refreshList()
                    }
                    .subscribe(object : ObserverCallback<List<DeviceFileInfo>>(mBuilder.build(view)) {
                        override fun onNext(list: List<DeviceFileInfo>) {
                            view.setList(list)
                        }

                        override fun onComplete() {
                            super.onComplete()
                            // super.onComplete runs first, so the base callback finishes its
                            // completion handling before the view hears the list is loaded.
                            view.onListLoaded()
                        }
                    })
        }
    }

    fun cancelDelete() {
        ifViewAttached { view ->
            mBuilder.setLoadType(0)
            // The boolean result is not used because onNext is empty, so only the base callback's
            // handling applies.
            getBridge().cancelDeleteFile().subscribe(object : ObserverCallback<Boolean>(mBuilder.build(view)) {
                override fun onNext(t: Boolean) {
                }
            })
        }
    }


    fun disposeRefresh() {
        // Does nothing when no thumbnail request has been made yet.
        refreshDisposable?.dispose()
    }


    /**
     * The chain sets the state, refreshes and shows the list, then deletes. deleteMultiFile emits
     * the list of deleted files.
     */
    fun deleteFiles(isRemote: Boolean,fileDelCallback: FolderCallback) {
        ifViewAttached { view ->
            mBuilder.setLoadType(0)
            // State 1 is set before deletion and state 2 in downloadSelectedFiles; syncFiles uses
            // 6. Each chain refreshes the list after changing the state so the view reflects it.
            getBridge().setFileUseState(1)
                    .flatMap {
                        view.setLoading(false)
                        return@flatMap getBridge().refreshList()
                    }
                    .flatMap {
                        view.setList(it)
                        return@flatMap getBridge().deleteMultiFile(isRemote)
                    }
                    .subscribe(object : ObserverCallback<List<DeviceFileInfo>>(mBuilder.build(view)) {
                        // Overrides onSubscribe without calling super, so the disposable is
                        // tracked here. fileDelCallback.onComplete is called at subscription time,
                        // before any deletion result arrives.
                        override fun onSubscribe(d: Disposable) {
                            mCompositeDisposable.add(d)
                            fileDelCallback.onComplete()
                        }

                        override fun onNext(dataList: List<DeviceFileInfo>) {
                            view.showDeletedFiles(dataList)
                        }

                        // The empty body replaces the base completion handling.
                        override fun onComplete() {
                        }
                        // Errors go to the caller's callback instead of the base handler, and that
                        // callback's loading state is switched off.
                        override fun onError(e: Throwable) {
                            fileDelCallback.onError(e)
                            fileDelCallback.onLoadingChanged(false)
                        }
                    })
        }
    }

    fun deleteSelected() {
        ifViewAttached { view ->
            mBuilder.setLoadType(31)
            // Uses load type 31, like deleteLocalFile and syncFiles.
            getBridge().deleteMultiInternalFile().subscribe(object : ObserverCallback<List<DeviceFileInfo>>(mBuilder.build(view)) {
                override fun onNext(dataList: List<DeviceFileInfo>) {
                    view.showDeletedFiles(dataList)
                }
            })
        }
    }

    fun deleteLocalFile() {
        // The load type is set before the attachment check, so it changes even when no view is
        // attached.
        mBuilder.setLoadType(31)
        ifViewAttached { view ->
            getBridge().delLocalFileAndroidQ().subscribe(object : ObserverCallback<DeviceFileInfo>(mBuilder.build(view)) {
                override fun onNext(data: DeviceFileInfo) {
                    view.onLocalFileDeleted(data)
                }
            })
        }
    }

    private var loaded = false
    /**
     * There are three cases. A remote root (number 0) before any load initializes the remote list.
     * Every local load initializes the local list. Anything else emits a placeholder 0L only so
     * flatMap can run. For example, a remote folder with number 5 skips initialization.
     */
    fun loadFolder(isRemote: Boolean, folderInfo: FolderInfo) {
        ifViewAttached { view ->
            mBuilder.setLoadType(47)
            (if (isRemote && folderInfo.number == 0L && !loaded) {
                getBridge().initFileList(true)
            } else if (!isRemote) {
                getBridge().initFileList(false)
            } else {
                Observable.just(0L)
            }).flatMap {
                getBridge().getFileList(isRemote, folderInfo)
            }.subscribe(object : ObserverCallback<List<DeviceFileInfo>>(mBuilder.build(view)) {
                override fun onNext(list: List<DeviceFileInfo>) {
                    // The flag is set by the first list from any branch, local included. After a
                    // successful local load, a later remote root load skips initFileList(true).
                    if (!loaded) {
                        loaded = true
                    }
                    view.showFileList(list)
                }
            })
        }
    }

    /**
     * Uses a plain Observer, so errors and completion are ignored, and the builder's load type is
     * left unchanged.
     */
    fun loadThumbnail(topIndexFileInfo: DeviceFileInfo, bottomIndexFileInfo: DeviceFileInfo) {
        ifViewAttached { view ->
            getBridge().getThumbnailPath(topIndexFileInfo, bottomIndexFileInfo).subscribe(object : Observer<List<DeviceFileInfo>> {
                override fun onSubscribe(d: Disposable) {
                    // Replaces the stored disposable, so disposeRefresh can reach only the most
                    // recent thumbnail request.
                    this@FileListPresenter.refreshDisposable=d
                }

                override fun onNext(list: List<DeviceFileInfo>) {
                    view.showThumbnails(list)
                }

                override fun onComplete() {
                }

                override fun onError(e: Throwable) {
                }
            })
        }
    }

    fun restoreViewState(isRemote: Boolean, folderInfo: FolderInfo) {
        // Is not guarded by view attachment and forwards straight to the bridge.
        getBridge().onViewStateRestored(isRemote, folderInfo)
    }

    fun refreshFile(data: DeviceFileInfo) {
        ifViewAttached { view ->
            mBuilder.setLoadType(0)
            getBridge().refreshFileState(data).subscribe(object : ObserverCallback<DeviceFileInfo>(mBuilder.build(view)) {
                override fun onNext(fileInfo: DeviceFileInfo) {
                    view.updateFile(fileInfo)
                }
            })
        }
    }

    fun refreshDownloads() {
        // As in deleteLocalFile, the load type is set outside the attachment check.
        mBuilder.setLoadType(0)
        ifViewAttached { view ->
            getBridge().refreshDownloadState().subscribe(object : ObserverCallback<DeviceFileInfo>(mBuilder.build(view)) {
                override fun onNext(fileInfo: DeviceFileInfo) {
                    view.updateFile(fileInfo)
                }
            })
        }
    }

    /**
     * Unlike loadFolder, there is no init step and no load type change, so it uses whatever load
     * type the builder last had.
     */
    fun loadFileList(isRemote: Boolean, folderInfo: FolderInfo) {
        ifViewAttached { view ->
            getBridge().getFileList(isRemote, folderInfo).subscribe(object : ObserverCallback<List<DeviceFileInfo>>(mBuilder.build(view)) {
                override fun onNext(list: List<DeviceFileInfo>) {
                    view.showFileList(list)
                }
            })
        }
    }

    fun changeSelectMode(enable: Boolean) {
        mBuilder.setLoadType(0)
        ifViewAttached { view ->
            getBridge().enableFileSelector(enable)
                    .flatMap {
                        // The value emitted by enableFileSelector is passed straight to
                        // setLoading.
                        view.setLoading(it)
                        return@flatMap getBridge().refreshList()
                    }
                    .subscribe(object : ObserverCallback<List<DeviceFileInfo>>(mBuilder.build(view)) {
                        override fun onNext(list: List<DeviceFileInfo>) {
                            view.setList(list)
                        }
                    })
        }
    }

    /**
     * info is optional and passed through to the bridge. The chain updates the selection, sets the
     * select-all checkbox, refreshes the list, and finally emits the selected count.
     */
    fun selectItem(data: DeviceFileInfo, info: DeviceFileInfo? = null) {
        mBuilder.setLoadType(0)
        ifViewAttached { view ->
            getBridge().setItemSelectState(data, info)
                    .flatMap {
                        return@flatMap getBridge().isSelectedAll()
                    }
                    .flatMap {
                        view.setSelectAllChecked(it)
                        return@flatMap getBridge().refreshList()
                    }
                    .flatMap {
                        view.setList(it)
                        return@flatMap getBridge().getSelectedCount()
                    }
                    .subscribe(object : ObserverCallback<Int>(mBuilder.build(view)) {
                        override fun onNext(t: Int) {
                            view.updateSelectCount(t)
                        }
                    })
        }
    }

    /**
     * Uses the same steps as selectItem in a different order: list, then count, then select-all
     * state.
     */
    fun changeAllSelected(selected: Boolean) {
        mBuilder.setLoadType(0)
        ifViewAttached { view ->
            getBridge().setSelectAllState(selected)
                    .flatMap {
                        return@flatMap getBridge().refreshList()
                    }
                    .flatMap {
                        view.setList(it)
                        return@flatMap getBridge().getSelectedCount()
                    }
                    .flatMap {
                        view.updateSelectCount(it)
                        return@flatMap getBridge().isSelectedAll()
                    }
                    .subscribe(object : ObserverCallback<Boolean>(mBuilder.build(view)) {
                        override fun onNext(t: Boolean) {
                            view.setSelectAllChecked(t)
                        }
                    })
        }
    }

    /**
     * After use state 6 and a list refresh, each file emitted by syncFile updates its own row
     * through updateFile.
     */
    fun syncFiles() {
        ifViewAttached { view ->
            mBuilder.setLoadType(31)
            getBridge().setFileUseState(6)
                    .flatMap {
                        view.setLoading(false)
                        return@flatMap getBridge().refreshList()
                    }
                    .flatMap {
                        view.setList(it)
                        return@flatMap getBridge().syncFile()
                    }
                    .subscribe(object : ObserverCallback<DeviceFileInfo>(mBuilder.build(view)) {
                        // Only calls super, so it behaves the same as having no override.
                        override fun onSubscribe(d: Disposable) {
                            super.onSubscribe(d)
                        }
                        override fun onNext(fileInfo: DeviceFileInfo) {
                            view.updateFile(fileInfo)
                        }
                    })
        }
    }
}
