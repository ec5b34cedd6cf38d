/*
 * Singleton function that re-emits the received CommonInfo only after a two-second wait.
 */
package app.device.share

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import com.lornenex.app.lib.device.module.CommonInfo
import kotlin.jvm.internal.Lambda
import java.util.concurrent.TimeUnit

/**
 *  延迟2秒后转发
 */
internal object MovieStartDelay :
    Lambda<ObservableSource<out CommonInfo>>(1),
    Function1<CommonInfo, ObservableSource<out CommonInfo>> {
    override fun invoke(info: CommonInfo): ObservableSource<out CommonInfo> {
        // The timer emits one tick after the delay and flatMap swaps it for the info, so exactly
        // one item follows, then completion.
        return Observable.timer(2, TimeUnit.SECONDS)
            .flatMap { Observable.just(info) }
    }
}
