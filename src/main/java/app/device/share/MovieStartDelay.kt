package app.device.share

import a6.i0_2
import a6.n0_2
import com.lornenex.app.lib.device.module.CommonInfo
import kotlin.jvm.internal.Lambda
import java.util.concurrent.TimeUnit

/**
 *  延迟2秒后转发
 */
internal object MovieStartDelay :
    Lambda<n0_2<out CommonInfo>>(1),
    Function1<CommonInfo, n0_2<out CommonInfo>> {
    override fun invoke(info: CommonInfo): n0_2<out CommonInfo> {
        // Emits the info only after a two second delay.
        return i0_2.m7(2, TimeUnit.SECONDS)
            .p2 { i0_2.y3(info) }
    }
}
