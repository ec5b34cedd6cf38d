/*
 * Turns a device settings map into a WiFiMenuInfo stream, choosing from the recording time whether
 * to check the SD card and start recording first. Each path updates the presenter's
 * isCameraConnected and isSyncTimeEnabled flags and, when its commands succeed, ends in
 * getSettingsForView with the same map; the paths differ only in the commands sent before it and
 * the flags they leave.
 */
package app.device.share

import io.reactivex.rxjava3.core.ObservableSource
import com.lornenex.app.lib.device.exception.SdCardFullException
import com.lornenex.app.lib.device.module.RecordState
import com.lornenex.app.lib.device.module.WiFiMenuInfo
import kotlin.jvm.internal.Lambda

/**
 * 根据录制状态与SD卡状态加载所有配置参数
 */
internal class WiFiMenuFetch(
    private val view: VideoTrimView,
    private val presenter: LivePreviewPresenter
) : Lambda<ObservableSource<out WiFiMenuInfo>>(1),
    Function1<Map<String, String>, ObservableSource<out WiFiMenuInfo>> {
    /**
     * A missing entry or any value other than "1" sets playing to false.
     */
    override fun invoke(mapValue: Map<String, String>): ObservableSource<out WiFiMenuInfo> {
        // 更新录制状态
        view.setPlaying(mapValue["2007"] == "1")

        // A positive time, such as 12, marks the camera connected and skips the SD card check; 0
        // or less marks it disconnected.
        return presenter.bridge.getRecTime()
            .flatMap { recTime ->
                presenter.isCameraConnected = recTime > 0
                if (recTime > 0) {
                    // 录制时长大于0,允许同步时间并获取所有参数
                    presenter.isSyncTimeEnabled = true
                    presenter.getSettingsForView(mapValue, view)
                } else {
                    // 未在录制,先检查SD卡状态
                    return@flatMap presenter.loadSdCardStatusForView(view)
                        .flatMap { commonInfo ->
                            if (commonInfo.value == "-1") {
                                // SD卡异常,不可同步时间
                                presenter.isSyncTimeEnabled = false
                                // A "-1" result loads settings without starting recording, and
                                // isCameraConnected keeps the false value set from the recording
                                // time.
                                return@flatMap presenter.getSettingsForView(mapValue, view)
                            } else {
                                // 开始录制
                                return@flatMap presenter.bridge.setRecordState(RecordState.START)
                                    .flatMap { commonInfo ->
                                        presenter.isCameraConnected = commonInfo.status != "-13"
                                        // Same status handling as SdCardFullCheck: "-13" or "-11"
                                        // leave the camera disconnected, and "-11" also disables
                                        // time sync and shows the full-card error.
                                        if (commonInfo.status.equals("-11")) {
                                            presenter.isCameraConnected = false
                                            presenter.isSyncTimeEnabled = false
                                            view.showError(
                                                79,
                                                "",
                                                SdCardFullException()
                                            )
                                        } else {
                                            presenter.isSyncTimeEnabled = true
                                        }
                                        // Settings load even after the full-card error, so the
                                        // menu still appears with the flags just set.
                                        presenter.getSettingsForView(mapValue, view)
                                    }
                            }
                        }
                }
            }
    }
}
