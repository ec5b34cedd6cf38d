package app.device.files

import android.content.Context
import com.lornenex.app.lib.device.BaseDeviceBridge
import com.lornenex.app.lib.device.DeviceManagerImpl
import com.lornenex.app.lib.device.module.DeviceFileInfo
import com.lornenex.app.lib.device.module.FolderInfo
import com.lornenex.app.lib.device.mvp.BaseUrlPresenter
import com.lordenor.lib.net.ObserverCallback
import a6.i0_2
import a6.p0_2
import b6.f_2

/**
 * 设备文件列表Presenter
 */
class FileListPresenter(context: Context) : BaseUrlPresenter<FileListView>(context) {
    /**
     * The bridge is built on first use from mBuilder and reused for the presenter's lifetime.
     */
    private val bridgeLazy = lazy {
        DeviceManagerImpl(mBuilder)
    }

    private fun getBridge(): BaseDeviceBridge {
        return bridgeLazy.value as BaseDeviceBridge
    }


    private var refreshDisposable:f_2?=null

    fun getDisposable():f_2? {
        return refreshDisposable
    }

    fun markFileInUse() {
        ifViewAttached { view ->
            mBuilder.setLoadType(0)
            getBridge().setFileUseState(2)
                    .p2 {
                        view.setLoading(false)
                        return@p2 getBridge().refreshList()
                    }
                    .a(object : ObserverCallback<List<DeviceFileInfo>>(mBuilder.build(view)) {
                        override fun onNext(list: List<DeviceFileInfo>) {
                            view.setList(list)
                        }

                        override fun onComplete() {
                            super.onComplete()
                            view.onListLoaded()
                        }
                    })
        }
    }

    fun cancelDelete() {
        ifViewAttached { view ->
            mBuilder.setLoadType(0)
            getBridge().cancelDeleteFile().a(object : ObserverCallback<Boolean>(mBuilder.build(view)) {
                override fun onNext(t: Boolean) {
                }
            })
        }
    }


    fun disposeRefresh() {
        refreshDisposable?.dispose()
    }


    fun deleteFiles(isRemote: Boolean,fileDelCallback: FolderCallback) {
        ifViewAttached { view ->
            mBuilder.setLoadType(0)
            // State 1 is set before deletion and state 2 in markFileInUse; syncFiles uses 6. Each
            // chain refreshes the list after changing the state so the view reflects it.
            getBridge().setFileUseState(1)
                    .p2 {
                        view.setLoading(false)
                        return@p2 getBridge().refreshList()
                    }
                    .p2 {
                        view.setList(it)
                        // The refreshed list is shown before deletion starts, so the items appear
                        // in their in-use state while deleteMultiFile runs.
                        return@p2 getBridge().deleteMultiFile(isRemote)
                    }
                    .a(object : ObserverCallback<List<DeviceFileInfo>>(mBuilder.build(view)) {
                        // The callback reports completion as soon as the chain is subscribed,
                        // before any file is deleted; the subscription is added to the composite
                        // so it is disposed with the presenter.
                        override fun onSubscribe(d: f_2) {
                            mCompositeDisposable.c(d)
                            fileDelCallback.onComplete()
                        }

                        override fun onNext(dataList: List<DeviceFileInfo>) {
                            view.showDeletedFiles(dataList)
                        }

                        override fun onComplete() {
                        }
                        // Only the error path resets loading through the callback; a normal finish
                        // does nothing in onComplete.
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
            getBridge().deleteMultiInternalFile().a(object : ObserverCallback<List<DeviceFileInfo>>(mBuilder.build(view)) {
                override fun onNext(dataList: List<DeviceFileInfo>) {
                    view.showDeletedFiles(dataList)
                }
            })
        }
    }

    fun deleteLocalFile() {
        // The load type is set outside ifViewAttached, so it changes even when no view is
        // attached.
        mBuilder.setLoadType(31)
        ifViewAttached { view ->
            getBridge().delLocalFileAndroidQ().a(object : ObserverCallback<DeviceFileInfo>(mBuilder.build(view)) {
                override fun onNext(data: DeviceFileInfo) {
                    view.onLocalFileDeleted(data)
                }
            })
        }
    }

    private var loaded = false
    fun loadFolder(isRemote: Boolean, folderInfo: FolderInfo) {
        ifViewAttached { view ->
            mBuilder.setLoadType(47)
            (if (isRemote && folderInfo.number == 0L && !loaded) {
                getBridge().initFileList(true)
            } else if (!isRemote) {
                // Local lists are re-initialised on every load, unlike remote ones.
                getBridge().initFileList(false)
            } else {
                i0_2.y3(0L)
            }).p2 {
                getBridge().getFileList(isRemote, folderInfo)
            }.a(object : ObserverCallback<List<DeviceFileInfo>>(mBuilder.build(view)) {
                override fun onNext(list: List<DeviceFileInfo>) {
                    // The flag is set only after a list is delivered, so a failed first remote
                    // load repeats the initialisation on the next attempt.
                    if (!loaded) {
                        loaded = true
                    }
                    view.showFileList(list)
                }
            })
        }
    }

    fun loadThumbnail(topIndexFileInfo: DeviceFileInfo, bottomIndexFileInfo: DeviceFileInfo) {
        ifViewAttached { view ->
            getBridge().getThumbnailPath(topIndexFileInfo, bottomIndexFileInfo).a(object : p0_2<List<DeviceFileInfo>> {
                override fun onSubscribe(d: f_2) {
                    // Only the latest thumbnail subscription is kept, so disposeRefresh cancels
                    // that one alone; earlier ones are overwritten without being disposed.
                    this@FileListPresenter.refreshDisposable=d
                }

                override fun onNext(list: List<DeviceFileInfo>) {
                    view.showThumbnails(list)
                }

                override fun onComplete() {
                }

                // Thumbnail errors are swallowed and no loading callback is used, so a failed
                // thumbnail request leaves the list unchanged.
                override fun onError(e: Throwable) {
                }
            })
        }
    }

    fun restoreViewState(isRemote: Boolean, folderInfo: FolderInfo) {
        // Called without a view so bridge state can be restored before the view reattaches.
        getBridge().onViewStateRestored(isRemote, folderInfo)
    }

    fun refreshFile(data: DeviceFileInfo) {
        ifViewAttached { view ->
            mBuilder.setLoadType(0)
            getBridge().refreshFileState(data).a(object : ObserverCallback<DeviceFileInfo>(mBuilder.build(view)) {
                override fun onNext(fileInfo: DeviceFileInfo) {
                    view.updateFile(fileInfo)
                }
            })
        }
    }

    fun refreshDownloads() {
        mBuilder.setLoadType(0)
        ifViewAttached { view ->
            getBridge().refreshDownloadState().a(object : ObserverCallback<DeviceFileInfo>(mBuilder.build(view)) {
                override fun onNext(fileInfo: DeviceFileInfo) {
                    view.updateFile(fileInfo)
                }
            })
        }
    }

    fun loadFileList(isRemote: Boolean, folderInfo: FolderInfo) {
        ifViewAttached { view ->
            getBridge().getFileList(isRemote, folderInfo).a(object : ObserverCallback<List<DeviceFileInfo>>(mBuilder.build(view)) {
                override fun onNext(list: List<DeviceFileInfo>) {
                    view.showFileList(list)
                }
            })
        }
    }

    fun enableSelector(enable: Boolean) {
        mBuilder.setLoadType(0)
        ifViewAttached { view ->
            getBridge().enableFileSelector(enable)
                    .p2 {
                        // The selector flag is passed on as the loading state before the list is
                        // refreshed.
                        view.setLoading(it)
                        return@p2 getBridge().refreshList()
                    }
                    .a(object : ObserverCallback<List<DeviceFileInfo>>(mBuilder.build(view)) {
                        override fun onNext(list: List<DeviceFileInfo>) {
                            view.setList(list)
                        }
                    })
        }
    }

    fun selectItem(data: DeviceFileInfo, info: DeviceFileInfo? = null) {
        mBuilder.setLoadType(0)
        ifViewAttached { view ->
            getBridge().setItemSelectState(data, info)
                    .p2 {
                        // Select-all is read after the item change so the checkbox matches the new
                        // selection; the list is then refreshed and the count is emitted last.
                        return@p2 getBridge().isSelectedAll()
                    }
                    .p2 {
                        view.setSelectAllChecked(it)
                        return@p2 getBridge().refreshList()
                    }
                    .p2 {
                        view.setList(it)
                        return@p2 getBridge().getSelectedCount()
                    }
                    .a(object : ObserverCallback<Int>(mBuilder.build(view)) {
                        override fun onNext(t: Int) {
                            view.updateSelectCount(t)
                        }
                    })
        }
    }

    fun selectAll(selected: Boolean) {
        mBuilder.setLoadType(0)
        ifViewAttached { view ->
            getBridge().setSelectAllState(selected)
                    .p2 {
                        return@p2 getBridge().refreshList()
                    }
                    .p2 {
                        view.setList(it)
                        return@p2 getBridge().getSelectedCount()
                    }
                    .p2 {
                        view.updateSelectCount(it)
                        // The order here is list, then count, then select-all state, reversing
                        // selectItem, but each value is read after setSelectAllState has taken
                        // effect.
                        return@p2 getBridge().isSelectedAll()
                    }
                    .a(object : ObserverCallback<Boolean>(mBuilder.build(view)) {
                        override fun onNext(t: Boolean) {
                            view.setSelectAllChecked(t)
                        }
                    })
        }
    }

    fun syncFiles() {
        ifViewAttached { view ->
            mBuilder.setLoadType(31)
            getBridge().setFileUseState(6)
                    .p2 {
                        view.setLoading(false)
                        return@p2 getBridge().refreshList()
                    }
                    .p2 {
                        view.setList(it)
                        return@p2 getBridge().syncFile()
                    }
                    .a(object : ObserverCallback<DeviceFileInfo>(mBuilder.build(view)) {
                        override fun onSubscribe(d: f_2) {
                            super.onSubscribe(d)
                        }
                        override fun onNext(fileInfo: DeviceFileInfo) {
                            view.updateFile(fileInfo)
                        }
                    })
        }
    }
}
