/*
 * Checks the same values as SdCardErrorFilter, but instead of failing the stream it reports the
 * problem on the view and emits a replacement CommonInfo whose value is "-1", so the chain keeps
 * running and later steps can test for that marker.
 */
package app.device.share

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import com.lornenex.app.lib.device.exception.SdCardAbnormalException
import com.lornenex.app.lib.device.exception.SdCardException
import com.lornenex.app.lib.device.module.CommonInfo
import kotlin.jvm.internal.Lambda

/**
 * SD卡错误Mapper
 * SD卡异常时提示错误,并返回value为-1的结果
 */
internal class SdCardErrorMapper(private val view: VideoTrimView) :
    Lambda<ObservableSource<out CommonInfo>>(1),
    Function1<CommonInfo, ObservableSource<out CommonInfo>> {
    override fun invoke(info: CommonInfo): ObservableSource<out CommonInfo> {
        var result: CommonInfo?
        when (info.value) {
            "3024",
            "3025",
            "3026" -> {
                // The replacement is a new object with only value set, so the input's other fields
                // are not passed on.
                result = CommonInfo()
                result.value = "-1"
                view.showError(79, "", SdCardAbnormalException())
                // The progress argument differs per branch: 3024 for this whole group, even for
                // "3025" or "3026", -7 for "0", and 1 for everything else.
                view.setProgressPercent(3024)
            }
            "0" -> {
                result = CommonInfo()
                result.value = "-1"
                view.showError(79, "", SdCardException())
                view.setProgressPercent(-7)
            }
            else -> {
                // Any other value, including null, is passed through untouched.
                result = info
                view.setProgressPercent(1)
            }
        }
        return Observable.just(result)
    }
}
