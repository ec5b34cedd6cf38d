/*
 * Runs the device media preview screen's actions against the device bridge and reports results to
 * a DevicePreviewView. Each action sets loadType on the shared mBuilder to 31 or 0 and calls one
 * deviceBridge operation that returns an Rx stream. It subscribes with an ObserverCallback made by
 * mBuilder.build(view), and onNext forwards the emitted value, or the caller's fileInfo, to a view
 * method. The work runs inside ifViewAttached. mBuilder is shared by every method, so loadType
 * keeps whatever value the last call set.
 */
package app.device.share

import io.reactivex.rxjava3.core.Observable
import android.content.Context
import com.lornenex.app.lib.device.BaseDeviceBridge
import com.lornenex.app.lib.device.DeviceManagerImpl
import com.lornenex.app.lib.device.module.DeviceFileInfo
import com.lornenex.app.lib.device.module.PreviewMediaInfo
import com.lornenex.app.lib.device.mvp.BaseUrlPresenter
import com.lordenor.lib.net.ObserverCallback

/**
 * 设备媒体预览 Presenter。
 *
 * 负责加载媒体列表、更新下载状态、保存相册、添加处理队列、删除文件、取消删除和网络检查。
 */
class DevicePreviewPresenter(context: Context) :
    BaseUrlPresenter<DevicePreviewView>(context) {
    /**
     * Created on first access from the same mBuilder whose loadType the methods below keep
     * changing.
     */
    val deviceBridge: BaseDeviceBridge by lazy { DeviceManagerImpl(mBuilder) }

    /**
     * Re-read from getDeviceWiFiInfoByCache on every access, and null when that returns null.
     */
    val currentSsid: String?
        get() = deviceBridge.getDeviceWiFiInfoByCache()?.ssid

    /**
     * loadType depends on the argument's use (1 gives 31, anything else gives 0). The chained
     * delete depends on the use of the emitted info, so the two checks can differ.
     */
    fun addFileToTask2(fileInfo: DeviceFileInfo, isRemote: Boolean) {
        ifViewAttached { view ->
            if (fileInfo.use == 1) {
                mBuilder.loadType = 31
            } else {
                mBuilder.loadType = 0
            }
            deviceBridge.addFileToTask(fileInfo)
                .flatMap { info ->
                    // use 为 1 时先删除多选文件，再发出原文件信息
                    if (info.use == 1) {
                        // Replaces whatever deleteMultiFile emits with the caller's fileInfo, so
                        // downstream sees the original argument.
                        deviceBridge.deleteMultiFile(isRemote).map { fileInfo }
                    } else {
                        Observable.just(info)
                    }
                }
                .subscribe(object : ObserverCallback<DeviceFileInfo>(mBuilder.build(view)) {
                    override fun onNext(file: DeviceFileInfo) {
                        // Passes the method argument, not the emitted file.
                        view.showFileUpdated(fileInfo)
                    }
                })
        }
    }

    /**
     * Sends the cancel with loadType 0 and ignores the Boolean result.
     */
    fun cancelDelete() {
        ifViewAttached { view ->
            mBuilder.loadType = 0
            deviceBridge.cancelDeleteFile()
                .subscribe(object : ObserverCallback<Boolean>(mBuilder.build(view)) {
                    override fun onNext(result: Boolean) {
                    }
                })
        }
    }

    /**
     * Checks the network with loadType 31 and ignores the Boolean result.
     */
    fun checkNetwork3() {
        ifViewAttached { view ->
            mBuilder.loadType = 31
            deviceBridge.checkNetwork()
                .subscribe(object : ObserverCallback<Boolean>(mBuilder.build(view)) {
                    override fun onNext(result: Boolean) {
                    }
                })
        }
    }

    /**
     * The bridge call takes no argument and its returned list is discarded. The view gets the
     * fileInfo passed in here.
     */
    fun deleteMultiFile(fileInfo: DeviceFileInfo) {
        ifViewAttached { view ->
            mBuilder.loadType = 31
            deviceBridge.deleteMultiInternalFile()
                .subscribe(object : ObserverCallback<List<DeviceFileInfo>>(mBuilder.build(view)) {
                    override fun onNext(dataList: List<DeviceFileInfo>) {
                        view.showFileUpdated(fileInfo)
                    }
                })
        }
    }

    fun loadMediaList(fileInfo: DeviceFileInfo) {
        // Set outside the ifViewAttached block, so the assignment happens whatever that block
        // does.
        mBuilder.loadType = 0
        ifViewAttached { view ->
            deviceBridge.getMediaList(fileInfo)
                .subscribe(object : ObserverCallback<PreviewMediaInfo>(mBuilder.build(view)) {
                    override fun onNext(mediaInfo: PreviewMediaInfo) {
                        view.showMediaList(mediaInfo)
                    }
                })
        }
    }

    fun refreshDownloadState2(fileInfo: DeviceFileInfo) {
        mBuilder.loadType = 0
        ifViewAttached { view ->
            mBuilder.loadType = 0
            deviceBridge.refreshDownloadState(fileInfo)
                .subscribe(object : ObserverCallback<DeviceFileInfo>(mBuilder.build(view)) {
                    // This parameter shadows the method's fileInfo, so the view gets the bridge's
                    // emitted object.
                    override fun onNext(fileInfo: DeviceFileInfo) {
                        view.showDownloadState(fileInfo)
                    }
                })
        }
    }

    /**
     * Uses loadType 31 and shows the info the bridge emits, not the argument.
     */
    fun saveToAlbum3(fileInfo: DeviceFileInfo) {
        ifViewAttached { view ->
            mBuilder.loadType = 31
            deviceBridge.saveToAlbum(fileInfo)
                .subscribe(object : ObserverCallback<DeviceFileInfo>(mBuilder.build(view)) {
                    override fun onNext(info: DeviceFileInfo) {
                        view.showSavedToAlbum(info)
                    }
                })
        }
    }
}
