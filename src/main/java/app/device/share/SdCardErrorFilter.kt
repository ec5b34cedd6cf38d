/*
 * Singleton check that turns certain CommonInfo values into stream errors, halting later steps,
 * and passes every other value through unchanged.
 */
package app.device.share

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import com.lornenex.app.lib.device.exception.SdCardAbnormalException
import com.lornenex.app.lib.device.exception.SdCardException
import com.lornenex.app.lib.device.module.CommonInfo
import kotlin.jvm.internal.Lambda

/**
 * 检查SD卡异常
 */
internal object SdCardErrorFilter :
    Lambda<ObservableSource<out CommonInfo>>(1),
    Function1<CommonInfo, ObservableSource<out CommonInfo>> {
    override fun invoke(info: CommonInfo): ObservableSource<out CommonInfo> {
        // Matching is on the exact string: "3024", "3025" or "3026" give SdCardAbnormalException,
        // "0" gives SdCardException, and null or any other value, such as "1", is emitted as is.
        return when (info.value) {
            "3024",
            "3025",
            "3026" -> Observable.error<CommonInfo>(
                SdCardAbnormalException()
            )
            "0" -> Observable.error<CommonInfo>(SdCardException())
            else -> Observable.just<CommonInfo>(info)
        }
    }
}
