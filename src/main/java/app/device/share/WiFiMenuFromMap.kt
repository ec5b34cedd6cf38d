/*
 * Hands a settings map straight to getSettingsForView with the stored view, the same final step
 * WiFiMenuFetch reaches, but without any recording or SD card checks first.
 */
package app.device.share

import io.reactivex.rxjava3.core.ObservableSource
import com.lornenex.app.lib.device.module.WiFiMenuInfo
import kotlin.jvm.internal.Lambda

/**
  * getSettingsForView
  */
 internal class WiFiMenuFromMap(
     private val presenter: LivePreviewPresenter,
     private val view: VideoTrimView
 ) : Lambda<ObservableSource<out WiFiMenuInfo>>(1),
     Function1<Map<String, String>, ObservableSource<out WiFiMenuInfo>> {
     override fun invoke(mapValue: Map<String, String>): ObservableSource<out WiFiMenuInfo> {
         return presenter.getSettingsForView(mapValue, view)
     }
 }
