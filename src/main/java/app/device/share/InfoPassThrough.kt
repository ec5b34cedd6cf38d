package app.device.share

import a6.i0_2
import a6.n0_2
import com.lornenex.app.lib.device.module.CommonInfo
import kotlin.jvm.internal.Lambda

/**
  * 直接转发
  */
 internal class InfoPassThrough(private val info: CommonInfo) :
     Lambda<n0_2<out CommonInfo>>(1),
     Function1<Long, n0_2<out CommonInfo>> {
     /**
      * The tick value is ignored; the stored info is emitted in its place.
      */
     override fun invoke(tick: Long): n0_2<out CommonInfo> {
         return i0_2.y3(info)
     }
 }
