package app.device.share

import a6.i0_2
import a6.n0_2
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
) : (WiFiMenuInfo) -> n0_2<out CommonInfo> {

    /**
     * The result only ever carries the SD card info, even after starting a recording; the menu
     * argument is unused.
     */
    override fun invoke(menu: WiFiMenuInfo): n0_2<out CommonInfo> {
        return LivePreviewPresenter.loadSdCardStatusForView(presenter, view).p2 { sdInfo ->
            if (sdInfo.value == "-1") {
                presenter.setSyncTimeEnabled(false)
                i0_2.y3(sdInfo)
            } else {
                LivePreviewPresenter.bridgeOf(presenter).getRecTime().p2 { t ->
                    presenter.setCameraConnected(t > 0)
                    // A positive record time means the device is already recording, so no start
                    // command is sent.
                    if (t > 0) {
                        presenter.setSyncTimeEnabled(true)
                        i0_2.y3(sdInfo)
                    } else {
                        // Sends the start command only when the record time is zero or negative.
                        val recState = LivePreviewPresenter.bridgeOf(presenter).setRecordState(RecordState.START)
                        recState.p2 {
                            // Status "-13" marks the camera as not connected; any other status
                            // marks it connected.
                            presenter.setCameraConnected(it.status != "-13")
                            if (!it.status.equals("-11")) {
                                presenter.setSyncTimeEnabled(true)
                            } else {
                                presenter.setCameraConnected(false)
                                presenter.setSyncTimeEnabled(false)
                                view.showError(79, "", SdCardFullException())
                            }
                            i0_2.y3(sdInfo)
                        }
                    }
                }
            }
        }
    }
}
