/*
 * Gates the chain on the SD card status value. "0" fails with SdCardException, and "3024" to
 * "3026" fail with SdCardAbnormalException. Any other value, including null, continues with the
 * record-time query.
 */
package app.device.share

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import com.lornenex.app.lib.device.exception.SdCardAbnormalException
import com.lornenex.app.lib.device.exception.SdCardException
import com.lornenex.app.lib.device.module.CommonInfo

internal class SdCardStatusChecker(
    private val presenter: LivePreviewPresenter,
) : Function1<CommonInfo, ObservableSource<out Int>> {
    override fun invoke(it: CommonInfo): ObservableSource<out Int> {
        when (it.value) {
            "0" -> return Observable.error(SdCardException())
            "3024", "3025", "3026" -> return Observable.error(SdCardAbnormalException())
        }
        return presenter.deviceControl.getRecTime()
    }
}
