/*
 * Maps any CommonInfo to a pause: the input is ignored, and the returned timer emits one 0L after
 * two seconds and then completes.
 */
package com.lornenex.app.lib.novatek.sunmu

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import com.lornenex.app.lib.device.module.CommonInfo
import java.util.concurrent.TimeUnit

internal object DelayOneMapper : Function1<CommonInfo, ObservableSource<out Long>> {
    override fun invoke(info: CommonInfo): ObservableSource<out Long> =
        Observable.timer(2L, TimeUnit.SECONDS)
}
