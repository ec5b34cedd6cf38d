/*
 * Singleton function that ignores its Unit argument and emits one default WiFiMenuInfo, so a chain
 * can continue when no menu data is needed.
 */
package app.device.share

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import com.lornenex.app.lib.device.module.WiFiMenuInfo
import kotlin.jvm.internal.Lambda

/**
 * Function1 返回空对象
 */
internal object EmptyWiFiMenu : Lambda<ObservableSource<out WiFiMenuInfo>>(1), Function1<Unit, ObservableSource<out WiFiMenuInfo>> {
    override fun invoke(unit: Unit): ObservableSource<out WiFiMenuInfo> {
        // Each call builds a new instance.
        return Observable.just<WiFiMenuInfo>(WiFiMenuInfo())
    }
}
