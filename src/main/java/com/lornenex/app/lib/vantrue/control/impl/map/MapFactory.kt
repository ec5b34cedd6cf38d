/*
 * Picks an IMapManager class and builds it by reflection. The class is cached in sMapManager; when
 * unset it comes from the integer saved under MAP_KEY, or, if none is saved, from the device
 * language, which is then saved for later runs.
 */
package com.lornenex.app.lib.vantrue.control.impl.map

import android.os.Build
import app.preference.PreferenceHelper
import com.lornenex.app.lib.vantrue.control.impl.map.baidu.BaiduMapManager
import com.lornenex.app.lib.vantrue.control.impl.map.google.GoogleMapManager
import com.lornenex.app.lib.vantrue.control.impl.map.osm.OSMMapManager
import com.lordenor.lib.net.AbNetDelegate
import com.lordenor.lib.utils.BaseUtils
import java.lang.reflect.InvocationTargetException

/**
 * 地图实现工厂：根据当前配置（google/osm/gaode/baidu）创建对应 IMapManager 实例。
 * sMapManager 未设置时按已保存的配置选择，无配置时按语言环境选择默认（中文 baidu，否则 google）；
 * 可通过 [setMapManager] 手动切换并保存配置。
 */
object MapFactory {

    const val MAP_INFO = "map_info"
    const val MAP_KEY = "key_map"

    private val mShareHelper: PreferenceHelper by lazy { PreferenceHelper(BaseUtils.getContext(), MAP_INFO) }

    private var sMapManager: Class<out IMapManager>? = null

    fun setMapManager(mapManager: Class<out IMapManager>?) {
        // Matching runs on the full class name, package included, and the first match wins; gaode
        // and baidu both store 3, which is read back as BaiduMapManager.
        mapManager?.apply {
            when {
                name.contains("google") -> mShareHelper.put(MAP_KEY, 0)
                name.contains("osm") -> mShareHelper.put(MAP_KEY, 1)
                name.contains("gaode") -> mShareHelper.put(MAP_KEY, 3)
                name.contains("baidu") -> mShareHelper.put(MAP_KEY, 3)
            }
        }
        sMapManager = mapManager
    }

    fun getMapManager(builder: AbNetDelegate.Builder?): IMapManager? {
        if (sMapManager == null) {
            // The default -1 means no saved choice and falls through to the locale branch.
            when (mShareHelper.get(MAP_KEY, -1) as Int) {
                0 -> sMapManager = GoogleMapManager::class.java
                1 -> sMapManager = OSMMapManager::class.java
                2,3 -> sMapManager = BaiduMapManager::class.java
                else -> {
                    val language: String? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        BaseUtils.getContext().resources.configuration.locales[0].language
                    } else {
                        BaseUtils.getContext().resources.configuration.locale.language
                    }
                    // Only the language code is compared, so zh-TW and zh-CN both select Baidu and
                    // save 3, while en-US saves 0.
                    if (language == "zh") {
                        mShareHelper.put(MAP_KEY, 3)
                        sMapManager = BaiduMapManager::class.java
                    } else {
                        mShareHelper.put(MAP_KEY, 0)
                        sMapManager = GoogleMapManager::class.java
                    }
                }
            }

        }

        try {
            // Every branch above sets sMapManager, so the !! holds here; the class needs a public
            // constructor taking AbNetDelegate.Builder.
            val con = sMapManager!!.getConstructor(AbNetDelegate.Builder::class.java)
            return con.newInstance(builder)
        } catch (e: InstantiationException) {
            e.printStackTrace()
        } catch (e: IllegalAccessException) {
            e.printStackTrace()
        } catch (e: NoSuchMethodException) {
            e.printStackTrace()
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        } catch (e: InvocationTargetException) {
            e.printStackTrace()
        }

        // Reached only after one of the caught reflection failures.
        return null
    }


    /**
     * Clears only the cache, not the saved preference, so the next call reads MAP_KEY again.
     */
    fun resetManager() {
        sMapManager = null
    }
}
