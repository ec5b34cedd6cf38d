/*
 * Ignores its Unit input and emits one default-constructed WiFiMenuInfo. Each call builds a new
 * instance, so later steps can modify it without affecting another call's menu.
 */
package app.device.share

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import com.lornenex.app.lib.device.module.WiFiMenuInfo

/** 返回一个空的菜单信息。 */
internal object EmptyWifiMenuSupplier : Function1<Unit, ObservableSource<out WiFiMenuInfo>> {
    override fun invoke(p1: Unit): ObservableSource<out WiFiMenuInfo> = Observable.just(WiFiMenuInfo())
}
