package app.device.share

import a6.i0_2
import a6.n0_2
import com.lornenex.app.lib.device.module.WiFiMenuInfo
import kotlin.jvm.internal.Lambda

/**
 * Function1 返回空对象
 */
internal object EmptyWiFiMenu : Lambda<n0_2<out WiFiMenuInfo>>(1), Function1<Unit, n0_2<out WiFiMenuInfo>> {
    /**
     * Emits a new empty menu, so callers downstream get an item and not an empty stream.
     */
    override fun invoke(unit: Unit): n0_2<out WiFiMenuInfo> {
        return i0_2.y3<WiFiMenuInfo>(WiFiMenuInfo())
    }
}
