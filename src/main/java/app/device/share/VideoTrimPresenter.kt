/*
 * Presenter that runs video trimming and a network check for an attached TrimProgressView. Both
 * models are created lazily from the shared mBuilder. Each request first sets a load type on that
 * builder, then builds a delegate for the view and subscribes a callback, so the load type must be
 * set before build. Trim progress is passed to view.onProgress, and the network result goes to an
 * empty handler.
 */
package app.device.share

import android.content.Context
import com.lornenex.app.lib.device.BaseDeviceBridge
import com.lornenex.app.lib.device.DeviceManagerImpl
import com.lornenex.app.lib.device.module.DeviceFileInfo
import com.lornenex.app.lib.device.mvp.BaseUrlPresenter
import com.lornenex.app.lib.media.crop.ExecuteProgress
import com.lordenor.lib.net.AbNetDelegate
import com.lordenor.lib.net.ObserverCallback

class VideoTrimPresenter(context: Context) : BaseUrlPresenter<TrimProgressView>(context) {
    private val trimModel: VideoTrimModel by lazy { TrimVideoImpl(mBuilder) }
    private val deviceBridge: BaseDeviceBridge by lazy { DeviceManagerImpl(mBuilder) }

    fun checkNetwork2() {
        // Does nothing when no view is attached.
        ifViewAttached { view ->
            mBuilder.setLoadType(63)
            val observable = deviceBridge.checkNetwork()
            observable.subscribe(NetworkCheckCallback(mBuilder.build(view)))
        }
    }

    fun trimVideo(fileInfo: DeviceFileInfo, isCovert: Boolean, isOrigin: Boolean, startMs: Long, endMs: Long) {
        ifViewAttached { view ->
            mBuilder.setLoadType(31)
            val observable = trimModel.executeTrim(fileInfo, isCovert, isOrigin, startMs, endMs)
            observable.subscribe(TrimProgressCallback(view, mBuilder.build(view)))
        }
    }

    fun cancelTrim() {
        // Delegates straight to the model, whether or not a view is attached.
        trimModel.cancel()
    }

    fun getOutputPath(): String? {
        return trimModel.path
    }

    /**
     * Sends each progress item to the view it was created with.
     */
    private class TrimProgressCallback(
            private val view: TrimProgressView, builder: AbNetDelegate) : ObserverCallback<ExecuteProgress>(builder) {
        override fun onNext(info: ExecuteProgress) {
            view.onProgress(info)
        }
    }

    fun getFileName2(): String? {
        return trimModel.fileName
    }

    private class NetworkCheckCallback(builder: AbNetDelegate) : ObserverCallback<Boolean>(builder) {
        override fun onNext(isOk: Boolean) {
            onNetworkChecked(isOk)
        }

        /**
         * Has an empty body, so the check result has no effect here.
         */
        fun onNetworkChecked(isOk: Boolean) {}
    }
}
