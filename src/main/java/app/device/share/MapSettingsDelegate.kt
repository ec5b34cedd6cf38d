/*
 * Lists the available map choices and switches which map implementation is active. A lazily
 * created preference store named "map_info" keeps the saved choice under "key_map".
 * getMapListObservable reads that choice along with the map_list string array and emits every name
 * with a selection flag, then completes. getMapManagerById registers the manager class for an
 * index with MapFactory.
 */
package app.device.share

import com.sanjiang.vantruecam.R
import com.lornenex.app.lib.vantrue.control.impl.map.MapFactory
import com.lornenex.app.lib.vantrue.control.impl.map.baidu.BaiduMapManager
import com.lornenex.app.lib.vantrue.control.impl.map.google.GoogleMapManager
import com.lornenex.app.lib.vantrue.control.impl.map.osm.OSMMapManager
import com.lordenor.lib.net.AbNetDelegate
import com.lordenor.lib.utils.BaseUtils
import app.preference.PreferenceHelper
import io.reactivex.rxjava3.core.Observable

class MapSettingsDelegate(builder: AbNetDelegate.Builder) : AbNetDelegate(builder)  {
    /**
     * Created on first access, so the context is not looked up before the cache is needed.
     */
    private val cache by lazy(CacheFactory())

    private class CacheFactory : Function0<PreferenceHelper> {
        override fun invoke(): PreferenceHelper {
            return PreferenceHelper(BaseUtils.getContext(), "map_info")
        }
    }

    fun getSettingsCache(): PreferenceHelper {
        return cache
    }

    fun getMapListObservable(): Observable<List<MapInfo>> {
        return createObservableOnSubscribe { emit ->
            try {
                val list = mContext.resources.getStringArray(R.array.map_list)
                // 选择的地图类型，google\osm\百度
                val selected = getSettingsCache().get("key_map", 0) as Int
                // Stored values 0 and 1 select the same index; any other value, such as 3, selects
                // index 2.
                val selectPosition = when (selected) {
                    0 -> 0
                    1 -> 1
                    else -> 2
                }
                val mapList = ArrayList<MapInfo>()
                // At most one entry is flagged, and none is flagged if the array is shorter than
                // selectPosition + 1.
                list.forEachIndexed { index, s ->
                    mapList.add(MapInfo(s, index == selectPosition))
                }
                emit.onNext(mapList)
                emit.onComplete()
            } catch (e: Exception) {
                // After disposal the error is only printed and is not passed to the subscriber.
                if (emit.isDisposed) {
                    e.printStackTrace()
                } else {
                    emit.onError(e)
                }
            }
        }
    }

    fun getMapManagerById(id: Int) {
        // Ids 2 and 3 both pick the Baidu manager; any other id leaves MapFactory unchanged.
        when (id) {
            0 ->{
                MapFactory.setMapManager(GoogleMapManager::class.java)
            }
            1 ->{
                MapFactory.setMapManager(OSMMapManager::class.java)
            }
            2 ->{
                MapFactory.setMapManager(BaiduMapManager::class.java)
            }
            3 ->{
                MapFactory.setMapManager(BaiduMapManager::class.java)
            }
        }
    }
}
