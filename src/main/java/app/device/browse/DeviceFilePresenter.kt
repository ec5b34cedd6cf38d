/*
 * Drives a device file browser view from a file repository. Each public method sets a load type on
 * the shared mBuilder and chains repository Rx calls with flatMap, so each step starts only after
 * the previous one emits. Between steps it pushes intermediate results to the view, then
 * subscribes with an ObserverCallback built from mBuilder and that view. The repository is created
 * once, lazily, and shared by every method.
 */
package app.device.browse

import android.content.Context
import io.reactivex.rxjava3.disposables.Disposable
import app.device.files.FolderCallback
import com.lornenex.app.lib.device.module.DeviceFileInfo
import com.lornenex.app.lib.device.module.FolderInfo
import com.lornenex.app.lib.device.mvp.BaseUrlPresenter
import com.lordenor.lib.net.ObserverCallback
import app.device.browse.DeviceFileView
import app.mileage.DeviceFileSelector
import app.mileage.MileageFileRepository

class DeviceFilePresenter(context: Context) : BaseUrlPresenter<DeviceFileView>(context) {

    /**
     * The repository is built from mBuilder on the first read of service, so mBuilder must be
     * usable by then.
     */
    private val serviceLazy = lazy { MileageFileRepository(mBuilder) }

    /**
     * Exposed as the DeviceFileSelector interface, so callers only see the selector operations,
     * not the concrete repository type.
     */
    val service: DeviceFileSelector
        get() = serviceLazy.value

    fun setFileSelectorEnabled(enable: Boolean) {
        // Nothing is requested when no view is attached.
        ifViewAttached { view ->
            mBuilder.setLoadType(0)
            service.enableFileSelector(enable)
                .flatMap {
                    view.setLoading(it)
                    service.refreshList()
                }
                .subscribe(object : ObserverCallback<List<DeviceFileInfo>>(mBuilder.build(view)) {
                    override fun onNext(data: List<DeviceFileInfo>) {
                        view.showPlaybackFiles(data)
                    }
                })
        }
    }

    /**
     * Runs setFileUseState(6), reloads and shows the list, then syncs and shows the resulting file
     * detail, strictly in that order.
     */
    fun setSyncFile() {
        ifViewAttached { view ->
            mBuilder.setLoadType(31)
            service.setFileUseState(6)
                .flatMap {
                    view.setLoading(false)
                    service.refreshList()
                }.flatMap {
                    view.showPlaybackFiles(it)
                    service.syncFile()
                }.subscribe(object : ObserverCallback<DeviceFileInfo>(mBuilder.build(view)) {
                    override fun onNext(data: DeviceFileInfo) {
                        view.showFileDetail(data)
                    }

                    override fun onSubscribe(d: Disposable) {
                        super.onSubscribe(d)
                    }
                })
        }
    }

    fun deleteLocalFile() {
        // The load type is set before the view check, so it changes even when no view is attached
        // and nothing is subscribed.
        mBuilder.setLoadType(31)
        ifViewAttached { view ->
            service.delLocalFileAndroidQ()
                .subscribe(object : ObserverCallback<DeviceFileInfo>(mBuilder.build(view)) {
                    override fun onNext(data: DeviceFileInfo) {
                        // The result of the local delete is handed to showFileDownload.
                        view.showFileDownload(data)
                    }
                })
        }
    }

    /**
     * 清除文件
     */
    fun deleteFile(fileDelCallback: FolderCallback) {
        ifViewAttached { view ->
            mBuilder.setLoadType(0)
            service.setFileUseState(1)
                .flatMap {
                    view.setLoading(false)
                    service.refreshList()
                }.flatMap {
                    view.showPlaybackFiles(it)
                    // The full file list fetched after the refresh is added with appendFiles
                    // rather than replacing the shown list.
                    service.getAllFiles()
                }.subscribe(object : ObserverCallback<List<DeviceFileInfo>>(mBuilder.build(view)) {
                    override fun onNext(data: List<DeviceFileInfo>) {
                        view.appendFiles(data)
                    }

                    override fun onSubscribe(d: Disposable) {
                        // The subscription is tracked in mCompositeDisposable, and the callback's
                        // onComplete fires here at subscribe time, before any file arrives.
                        mCompositeDisposable.add(d)
                        fileDelCallback.onComplete()
                    }

                    override fun onComplete() {

                    }

                    // On failure the callback gets the error and is told to turn loading off.
                    override fun onError(e: Throwable) {
                        fileDelCallback.onError(e)
                        fileDelCallback.onLoadingChanged(false)
                    }
                })
        }
    }

    fun loadFolder(folderInfo: FolderInfo) {
        ifViewAttached { view ->
            mBuilder.setLoadType(47)
            service.getFilesInFolder(folderInfo)
                .subscribe(object : ObserverCallback<List<DeviceFileInfo>>(mBuilder.build(view)) {
                    override fun onNext(daList: List<DeviceFileInfo>) {
                        view.showFiles(daList)
                    }

                    override fun onError(e: Throwable) {
                        // Keeps the base error handling and also prints the stack trace.
                        super.onError(e)
                        e.printStackTrace()
                    }
                })
        }
    }

    /**
     * tag defaults to null and is passed unchanged to setItemSelectState together with data.
     */
    fun setItemSelected(data: DeviceFileInfo, tag: DeviceFileInfo? = null) {
        ifViewAttached { view ->
            mBuilder.setLoadType(0)
            service.setItemSelectState(data, tag)
                .flatMap {
                    // Each step feeds the next: the select-all flag goes to setRefreshing, the
                    // refreshed list to showPlaybackFiles, and the selected count ends in
                    // showCount.
                    service.isSelectedAll()
                }
                .flatMap {
                    view.setRefreshing(it)
                    service.refreshList()
                }
                .flatMap {
                    view.showPlaybackFiles(it)
                    service.getSelectedCount()
                }
                .subscribe(object : ObserverCallback<Int>(mBuilder.build(view)) {
                    override fun onNext(o: Int) {
                        view.showCount(o)
                    }
                })
        }
    }


    /**
     * Uses the same three queries as setItemSelected but in a different order: the list first,
     * then the count, with the select-all flag last.
     */
    fun setSelectAll(all: Boolean) {
        ifViewAttached { view ->
            mBuilder.setLoadType(0)
            service.setSelectAllState(all)
                .flatMap {
                    service.refreshList()
                }
                .flatMap {
                    view.showPlaybackFiles(it)
                    service.getSelectedCount()
                }
                .flatMap {
                    view.showCount(it)
                    // The select-all flag is fetched after the state change, so setRefreshing
                    // reflects the new selection.
                    service.isSelectedAll()
                }
                .subscribe(object : ObserverCallback<Boolean>(mBuilder.build(view)) {
                    override fun onNext(it: Boolean) {
                        view.setRefreshing(it)
                    }
                })
        }
    }

}
