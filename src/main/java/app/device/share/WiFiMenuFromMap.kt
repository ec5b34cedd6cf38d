package app.device.share

import a6.n0_2
import com.lornenex.app.lib.device.module.WiFiMenuInfo
import kotlin.jvm.internal.Lambda

/**
  * getSettingsForView
  */
 internal class WiFiMenuFromMap(
     private val presenter: LivePreviewPresenter,
     private val view: VideoTrimView
 ) : Lambda<n0_2<out WiFiMenuInfo>>(1),
     Function1<Map<String, String>, n0_2<out WiFiMenuInfo>> {
     /**
      * Builds the menu from the settings map for this view.
      */
     override fun invoke(mapValue: Map<String, String>): n0_2<out WiFiMenuInfo> {
         return presenter.getSettingsForView(mapValue, view)
     }
 }
