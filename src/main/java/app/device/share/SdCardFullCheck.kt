/*
 * Reads a command result's status to set the presenter's connection and time-sync flags, shows a
 * full-card error for one status, and re-emits the result unchanged.
 */
package app.device.share

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import com.lornenex.app.lib.device.exception.SdCardFullException
import com.lornenex.app.lib.device.module.CommonInfo
import kotlin.jvm.internal.Lambda

/**
 * 检查SD卡是否已满
 */
internal class SdCardFullCheck(
    private val presenter: LivePreviewPresenter,
    private val view: VideoTrimView
) : Lambda<ObservableSource<out CommonInfo>>(1),
    Function1<CommonInfo, ObservableSource<out CommonInfo>> {
    override fun invoke(info: CommonInfo): ObservableSource<out CommonInfo> {
        // Only "-13" marks disconnected here; "-11" overrides the flag just below.
        presenter.isCameraConnected = info.status != "-13"

        // For "-11" both flags end false and the error is shown; any other status, such as "0",
        // enables time sync.
        if (info.status.equals("-11")) {
            presenter.isCameraConnected = false
            presenter.isSyncTimeEnabled = false
            view.showError(79, "", SdCardFullException())
        } else {
            presenter.isSyncTimeEnabled = true
        }

        return Observable.just(info)
    }
}
