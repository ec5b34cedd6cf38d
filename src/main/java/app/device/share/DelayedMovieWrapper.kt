/*
 * Holds a result back for two seconds. A one-shot timer fires, then flatMap replaces its single
 * tick with the given result, so downstream sees exactly one emission.
 */
package app.device.share

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import com.lornenex.app.lib.device.module.CommonInfo
import java.util.concurrent.TimeUnit

/** Delay 2s, then emit the given result. */
internal object DelayedMovieWrapper : Function1<CommonInfo, ObservableSource<out CommonInfo>> {
    override fun invoke(movie: CommonInfo): ObservableSource<out CommonInfo> = Observable.timer(2, TimeUnit.SECONDS).flatMap { Observable.just(movie) }
}
