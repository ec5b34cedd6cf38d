/*
 * Turns a WiFi menu result into the SD card status and may send a START record state on the way,
 * setting the presenter's isSyncTimeEnabled and isCameraConnected flags. Every branch ends by
 * emitting the same SD card info, so the next step always receives it whatever the record calls
 * returned.
 */
package app.device.share

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import com.lornenex.app.lib.device.exception.SdCardFullException
import com.lornenex.app.lib.device.module.CommonInfo
import com.lornenex.app.lib.device.module.RecordState
import com.lornenex.app.lib.device.module.WiFiMenuInfo

/**
 * Checks the SD card and starts recording when the device is not recording yet.
 */
internal class RecordFlow(
    private val presenter: LivePreviewPresenter,
    private val view: VideoTrimView,
) : (WiFiMenuInfo) -> ObservableSource<out CommonInfo> {

    override fun invoke(menu: WiFiMenuInfo): ObservableSource<out CommonInfo> {
        return LivePreviewPresenter.loadSdCardStatusForView(presenter, view).flatMap { sdInfo ->
            if (sdInfo.value == "-1") {
                presenter.isSyncTimeEnabled = false
                Observable.just(sdInfo)
            } else {
                LivePreviewPresenter.bridgeOf(presenter).getRecTime().flatMap { t ->
                    presenter.isCameraConnected = t > 0
                    // A positive record time leaves the device alone; zero or a negative value
                    // sends START.
                    if (t > 0) {
                        presenter.isSyncTimeEnabled = true
                        Observable.just(sdInfo)
                    } else {
                        val recState = LivePreviewPresenter.bridgeOf(presenter).setRecordState(RecordState.START)
                        recState.flatMap {
                            // A status of "-13" marks the camera as not connected.
                            presenter.isCameraConnected = it.status != "-13"
                            // Any status other than "-11" enables sync time; "-11" clears both
                            // flags and reports an SdCardFullException to the view with code 79.
                            if (!it.status.equals("-11")) {
                                presenter.isSyncTimeEnabled = true
                            } else {
                                presenter.isCameraConnected = false
                                presenter.isSyncTimeEnabled = false
                                view.showError(79, "", SdCardFullException())
                            }
                            Observable.just(sdInfo)
                        }
                    }
                }
            }
        }
    }
}
