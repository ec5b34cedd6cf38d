package app.device.share

import a6.i0_2
import a6.n0_2
import com.lornenex.app.lib.device.exception.SdCardAbnormalException
import com.lornenex.app.lib.device.exception.SdCardException
import com.lornenex.app.lib.device.module.CommonInfo
import kotlin.jvm.internal.Lambda

/**
 * 检查SD卡异常
 */
internal object SdCardErrorFilter :
    Lambda<n0_2<out CommonInfo>>(1),
    Function1<CommonInfo, n0_2<out CommonInfo>> {
    /**
     * Unlike the mapper, card errors end the stream with an exception instead of a "-1" value.
     */
    override fun invoke(info: CommonInfo): n0_2<out CommonInfo> {
        return when (info.value) {
            "3024",
            "3025",
            "3026" -> i0_2.i2<CommonInfo>(
                SdCardAbnormalException()
            )
            "0" -> i0_2.i2<CommonInfo>(SdCardException())
            else -> i0_2.y3<CommonInfo>(info)
        }
    }
}
