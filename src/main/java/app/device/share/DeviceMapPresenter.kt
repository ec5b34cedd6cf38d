/*
 * Drives a map screen that shows recorded tracks and device files by tying a view to three
 * helpers: a map bridge manager, a map settings delegate and a device bridge. All three are built
 * lazily from the inherited mBuilder. Each public request method starts its work from
 * ifViewAttached, which passes in the view. A private loader then writes settings onto mBuilder,
 * calls a helper that returns an Observable, and subscribes a nested ObserverCallback that
 * forwards each emission to the view. Map lifecycle calls go straight to the bridge manager, and
 * destroy also resets MapFactory.
 */
package app.device.share

import io.reactivex.rxjava3.core.Observable
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import com.sanjiang.vantruecam.R
import com.lornenex.app.lib.device.BaseDeviceBridge
import com.lornenex.app.lib.device.DeviceManagerImpl
import com.lornenex.app.lib.device.module.DeviceFileInfo
import com.lornenex.app.lib.device.module.PreviewMediaInfo
import com.lornenex.app.lib.device.mvp.BaseUrlPresenter
import com.lornenex.app.lib.vantrue.control.impl.map.IBridgeManager
import com.lornenex.app.lib.vantrue.control.impl.map.MapBridgeManager
import com.lornenex.app.lib.vantrue.control.impl.map.MapFactory
import com.lordenor.lib.net.AbNetDelegate
import com.lordenor.lib.net.ObserverCallback
import java.util.concurrent.TimeUnit

class DeviceMapPresenter(context: Context) : BaseUrlPresenter<DeviceMapView>(context) {
    /**
     * Each helper is created on the first call to its getter and reused after that, so it sees
     * mBuilder as it stands at that moment.
     */
    private val bridgeManager = lazy { MapBridgeManager(mBuilder) }
    fun getBridgeManager(): IBridgeManager = bridgeManager.value
    private val listManager = lazy { MapSettingsDelegate(mBuilder) }
    fun getListManager(): MapSettingsDelegate = listManager.value
    private val deviceBridge = lazy { DeviceManagerImpl(mBuilder) }
    fun getDeviceBridge(): BaseDeviceBridge = deviceBridge.value
    /**
     * Reads only the cached WiFi info and yields null when nothing is cached.
     */
    fun getCurrentSsid(): String? {
       return getDeviceBridge().getDeviceWiFiInfoByCache()?.ssid
    }

    /**
     * The load type is set back to 0 on every request because mBuilder is shared and other loaders
     * leave 31 on it.
     */
    private fun loadTrackInfo(fileInfo: DeviceFileInfo, view: DeviceMapView) {
        mBuilder.setLoadType(0)
        getBridgeManager().getTrackInfo(fileInfo)
            .subscribe(TrackInfoObserver(view, mBuilder.build(view)))
    }

    /**
     * Keeps the view captured when the request was made; onNext does not check attachment again
     * before delivering.
     */
    class TrackInfoObserver (private val view: DeviceMapView, delegate: AbNetDelegate) :
        ObserverCallback<FrameLayout>(delegate) {
        override fun onNext(frameLayout: FrameLayout) {
            view.showTrackInfo(frameLayout)
        }

        override fun onError(e: Throwable) {
            super.onError(e)

        }
    }
    fun requestTrackInfo(fileInfo: DeviceFileInfo) {
        ifViewAttached { view -> loadTrackInfo(fileInfo, view) }
    }
    /**
     * parentView is not used here and is handed unchanged to showTrackList together with the
     * loaded list.
     */
    private fun loadFileList(parentView: View, view: DeviceMapView) {
        mBuilder.setLoadType(0)
        getListManager().getMapListObservable()
            .subscribe(TrackListObserver(view, parentView, mBuilder.build(view)))
    }

    class TrackListObserver (
        private val view: DeviceMapView,
        private val parentView: View,
        delegate: AbNetDelegate
    ) :
        ObserverCallback<List<MapInfo>>(delegate) {
        override fun onNext(dataList: List<MapInfo>) {
            view.showTrackList(dataList, parentView)
        }
    }
    fun requestFileList(parentView: View) {
        ifViewAttached { view -> loadFileList(parentView, view) }
    }
    private fun loadMediaPreview(fileInfo: DeviceFileInfo, view: DeviceMapView) {
        mBuilder.setLoadType(0)
        getDeviceBridge().getMediaList(fileInfo)
            .subscribe(MediaInfoObserver(view, mBuilder.build(view)))
    }

    class MediaInfoObserver (
        private val view: DeviceMapView,
        delegate: AbNetDelegate
    ) :
        ObserverCallback<PreviewMediaInfo>(delegate) {
        override fun onNext(mediaInfo: PreviewMediaInfo) {
            view.showMediaPreview(mediaInfo)
        }

        /**
         * After the base error handling, this observer also prints the stack trace, unlike the
         * track info observer.
         */
        override fun onError(e: Throwable) {
            super.onError(e)
            e.printStackTrace()
        }
    }
    fun requestMediaPreview(fileInfo: DeviceFileInfo) {
        ifViewAttached { view -> loadMediaPreview(fileInfo, view) }
    }
    /**
     * The five lifecycle methods only forward to the bridge manager, and the first of them to run
     * creates it.
     */
    fun createMap(context: Context, savedInstanceState: Bundle?) {
        getBridgeManager().onCreate(context, savedInstanceState)
    }
    fun destroyMap() {
        getBridgeManager().onDestroy()
    }
    fun pauseMap() {
        getBridgeManager().onPause()
    }
    fun resumeMap() {
        getBridgeManager().onResume()
    }
    fun saveMapState(outState: Bundle?) {
        getBridgeManager().onSaveInstanceState(outState)
    }
    fun playTrackAt(mapTrackId: Int) {
        getBridgeManager().playTrace(mapTrackId)
    }
    private fun refreshFileState(fileInfo: DeviceFileInfo, view: DeviceMapView) {
        mBuilder.setLoadType(0)
        getDeviceBridge().refreshDownloadState(fileInfo)
            .subscribe(FileRefreshObserver(view, mBuilder.build(view)))
    }

    class FileRefreshObserver(
        private val view: DeviceMapView,
        delegate: AbNetDelegate
    ) : ObserverCallback<DeviceFileInfo>(delegate) {
        override fun onNext(fileInfo: DeviceFileInfo) {
            view.updateFileState(fileInfo)
        }
    }

    fun requestRefreshState(fileInfo: DeviceFileInfo) {
        ifViewAttached { view -> refreshFileState(fileInfo, view) }
    }
    /**
     * Tears down and reinitialises the same bridge manager instance, because the lazy value is
     * kept, and only then tells the view to rebuild its map.
     */
    private fun resetBridge(view: DeviceMapView) {
        getBridgeManager().onDestroy()
        getBridgeManager().initBridgeManager()
        view.resetMapView()
    }
    fun requestResetBridge() {
        ifViewAttached { view -> resetBridge(view) }
    }
    fun showFailedMap(layoutId: Int, textId: Int) {
        getBridgeManager().setFailedMap(layoutId, textId)
    }
    fun showMarker(resId: Int) {
        getBridgeManager().setMarker(resId)
    }
    /**
     * The connect timeout of 5 is written onto the shared builder and is not restored here, so
     * later builds inherit it unless they set it again.
     */
    private fun checkAppState(view: DeviceMapView) {
        mBuilder.setLoadType(0)
        mBuilder.setConnectTimeout(5)
        getDeviceBridge().checkAppState()
            .subscribe(AppStateObserver(mBuilder.build(view)))
    }

    /**
     * The emitted Unit is ignored, so only the base class reacts, through the delegate, to success
     * or failure.
     */
    class AppStateObserver(delegate: AbNetDelegate) : ObserverCallback<Unit>(delegate) {
        override fun onNext(t: Unit) {
        }
    }
    fun requestCheckAppState() {
        ifViewAttached { view -> checkAppState(view) }
    }
    private fun saveToAlbum(fileInfo: DeviceFileInfo, view: DeviceMapView) {
        // Uses load type 31 rather than 0 for the delegate built below.
        mBuilder.setLoadType(31)
        getDeviceBridge().saveToAlbum(fileInfo)
            .subscribe(SaveAlbumObserver(view, mBuilder.build(view)))
    }

    class SaveAlbumObserver(
        private val view: DeviceMapView,
        delegate: AbNetDelegate
    ) : ObserverCallback<DeviceFileInfo>(delegate) {
        override fun onNext(info: DeviceFileInfo) {
            view.onFileSaved(info)
        }
    }
    fun requestSaveToAlbum(fileInfo: DeviceFileInfo) {
        ifViewAttached { view -> saveToAlbum(fileInfo, view) }
    }
    fun zoomIn() {
        getBridgeManager().setZoomIn()
    }
    fun zoomOut() {
        getBridgeManager().setZoomOut()
    }

    /**
     * The lazy bridge manager in this presenter keeps its instance after MapFactory is reset.
     */
    override fun destroy() {
        super.destroy()
        MapFactory.resetManager()
    }

    /**
     * Example: with isRemote true and fileInfo.use 1, addFileToTask waits for a 400 ms timer; in
     * any other case just(0L) starts it immediately. The second step checks the use of the file
     * returned by addFileToTask, not the argument. If that is 1, it emits deleteMultiFile's
     * result; otherwise it emits a one-item list holding the returned file.
     */
    private fun processFiles(isRemote: Boolean, fileInfo: DeviceFileInfo, view: DeviceMapView) {
        mBuilder.setLoadType(0)
        var checkSingle = Observable.just(0L)
        if (isRemote && fileInfo.use == 1) {
            checkSingle = Observable.timer(400L, TimeUnit.MILLISECONDS)
        }
        checkSingle.flatMap {
            getDeviceBridge().addFileToTask(fileInfo)
        }.flatMap {
            if (it.use == 1) {
                getDeviceBridge().deleteMultiFile(isRemote)
            } else {
                val list = arrayListOf<DeviceFileInfo>()
                list.add(it)
                Observable.just(list)
            }
        }
            .subscribe(ProcessFilesObserver(view, fileInfo, mBuilder.build(view)))

    }

    /**
     * The view receives the use value of the original argument, not of the files in the emitted
     * list.
     */
    class ProcessFilesObserver(
        private val view: DeviceMapView,
        private val fileInfo: DeviceFileInfo,
        delegate: AbNetDelegate
    ) :
        ObserverCallback<List<DeviceFileInfo>>(delegate) {
        override fun onNext(fileList: List<DeviceFileInfo>) {
            view.showProcessedFiles(fileList, fileInfo.use)
        }
    }

    fun requestProcessFiles(fileInfo: DeviceFileInfo, isRemote: Boolean) {
        ifViewAttached { view -> processFiles(isRemote, fileInfo, view) }
    }

    private fun cancelDelete(view: DeviceMapView) {
        mBuilder.setLoadType(0)
        getDeviceBridge().cancelDeleteFile().
        subscribe(CancelDeleteObserver(mBuilder.build(view)))
    }

    /**
     * Each emission is cast to Boolean, so any other value throws a ClassCastException inside
     * onNext.
     */
    class CancelDeleteObserver(delegate: AbNetDelegate) : ObserverCallback<Any>(delegate) {
        override fun onNext(o: Any) {
            handleResult(o as Boolean)
        }

        fun handleResult(result: Boolean) {
        }
    }

    fun requestCancelDelete() {
        ifViewAttached { view -> cancelDelete(view) }
    }

    /**
     * requestResetBridge checks again for an attached view. The failed-map layout and the marker
     * are then set after initBridgeManager, so they land on the reinitialised manager.
     */
    private fun selectTrack(mapTrackId: Int, view: DeviceMapView) {
        mBuilder.setLoadType(0)
        getListManager().getMapManagerById(mapTrackId)

        requestResetBridge()
        showFailedMap(R.layout.layout_map_empty, R.id.tv_map_error_content)
        showMarker(R.drawable.map_arrows)
    }

    fun requestSelectTrack(mapTrackId: Int) {
        ifViewAttached { view -> selectTrack(mapTrackId, view) }
    }

    /**
     * fileInfo plays no part in the deletion call and only supplies the use value passed to
     * showProcessedFiles.
     */
    private fun deleteInternalFiles(fileInfo: DeviceFileInfo, view: DeviceMapView) {
        mBuilder.setLoadType(31)
        getDeviceBridge().deleteMultiInternalFile()
            .subscribe(DeleteInternalObserver(view, fileInfo, mBuilder.build(view)))
    }

    class DeleteInternalObserver(
        private val view: DeviceMapView,
        private val fileInfo: DeviceFileInfo,
        delegate: AbNetDelegate
    ) :
        ObserverCallback<List<DeviceFileInfo>>(delegate) {
        override fun onNext(dataList: List<DeviceFileInfo>) {
            view.showProcessedFiles(dataList, fileInfo.use)
        }
    }

    fun requestDeleteInternal(fileInfo: DeviceFileInfo) {
        ifViewAttached { view -> deleteInternalFiles(fileInfo, view) }
    }
}
