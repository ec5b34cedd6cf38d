/*
 * Holds one CommonInfo captured at construction and, whatever Long it receives, emits that same
 * value, so a timer tick can be replaced by the stored result.
 */
package app.device.share

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import com.lornenex.app.lib.device.module.CommonInfo
import kotlin.jvm.internal.Lambda

/**
  * 直接转发
  */
 internal class InfoPassThrough(private val info: CommonInfo) :
     Lambda<ObservableSource<out CommonInfo>>(1),
     Function1<Long, ObservableSource<out CommonInfo>> {
     override fun invoke(tick: Long): ObservableSource<out CommonInfo> {
         return Observable.just(info)
     }
 }
