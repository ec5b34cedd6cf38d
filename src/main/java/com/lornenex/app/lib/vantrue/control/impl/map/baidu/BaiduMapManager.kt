/*
 * Shows a recorded driving track on a Baidu map and animates a marker along it. The map is built
 * by initMap, whose Observable converts the pending track points into map coordinates, draws them
 * as a polyline and places a flat marker at the first point. moveMarker then runs a background
 * loop that reads point indexes from the shared position channel and animates the marker from that
 * point to the next one. The lifecycle methods pass through to the MapView created in createMap,
 * so they do nothing until initMap's Observable has run.
 */
package com.lornenex.app.lib.vantrue.control.impl.map.baidu

import io.reactivex.rxjava3.core.Observable
import android.content.Context
import android.os.Bundle
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.baidu.mapapi.SDKInitializer
import com.baidu.mapapi.animation.Transformation
import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.BaiduMapOptions
import com.baidu.mapapi.map.BitmapDescriptorFactory
import com.baidu.mapapi.map.MapStatus
import com.baidu.mapapi.map.MapStatusUpdateFactory
import com.baidu.mapapi.map.MapView
import com.baidu.mapapi.map.Marker
import com.baidu.mapapi.map.MarkerOptions
import com.baidu.mapapi.map.PolylineOptions
import com.baidu.mapapi.model.LatLng
import com.lornenex.app.lib.vantrue.control.bean.VideoTrackInfo
import com.lornenex.app.lib.vantrue.control.impl.map.BaseMapManager
import com.lornenex.app.lib.vantrue.util.CoordinateUtils
import com.lordenor.lib.net.AbNetDelegate
import com.lordenor.lib.utils.BaseUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

private const val TAG = "BaiduMapManager"

/**
 * Uses LatLng as the point type of the base manager, so mPolyLines holds points that are already
 * converted and ready for Baidu overlays.
 */
class BaiduMapManager(private val builder: AbNetDelegate.Builder) : BaseMapManager<LatLng>(builder) {
    /**
     * Created anew on each createMap run. It stays null until then, so the lifecycle forwards are
     * no-ops before the map exists.
     */
    private var mMapView: MapView? = null
    private var mBaiduMap: BaiduMap? = null
    /**
     * Set only when the track has more than one point. Otherwise it stays null and every marker
     * update in moveMarker does nothing.
     */
    private var mBaiduMoveMarker: Marker? = null

    override fun initMap(): Observable<FrameLayout> = createMap()

    @Suppress("ControlFlowWithEmptyBody")
    override fun moveMarker() {
        // Runs until isExit is seen. The check happens only between channel reads, so a receive
        // that is blocked delays the exit until the next index or exception arrives.
        CoroutineScope(Dispatchers.IO).launch(Dispatchers.IO) {
            var oldIndex = -1
            while (true) {
                if (isExit) {
                    break
                }
                val index = try {
                    // A null channel gives -1, and mPolyLines.get(-1) then throws inside the try
                    // below.
                    mPositionChannel?.receive() ?: -1
                } catch (e: Exception) {
                    // A failed receive skips the iteration without touching oldIndex.
                    continue
                }
                // Repeated indexes are skipped, so the same segment is not restarted while its
                // animation is still running.
                if (oldIndex == index) {
                    continue
                }
                try {
                    val startLatLng = mPolyLines.get(index)
                    // For the last index the end point is the start point itself, so no animation
                    // follows for it.
                    val endLatLng = if (index + 1 >= mPolyLines.size) {
                        mPolyLines.get(index)
                    } else {
                        mPolyLines.get(index + 1)
                    }
                    // Only latitudes are compared, so a segment that moves purely east or west is
                    // not animated.
                    if (startLatLng.latitude != endLatLng.latitude) {
                        //设置位置
                        mBaiduMoveMarker?.position = startLatLng
                        mBaiduMoveMarker?.rotate =
                            getAngle(startLatLng, endLatLng).toFloat()
                        // Position and rotation are set from the IO thread, but the animation is
                        // built and started on the main thread. It lasts 980 ms with linear speed,
                        // just under a second per index.
                        withContext(Dispatchers.Main) {
                            val transformation = Transformation(mBaiduMoveMarker?.position, endLatLng)
                            transformation.setDuration(980L)
                            transformation.setInterpolator(LinearInterpolator())
                            mBaiduMoveMarker?.setAnimation(transformation)
                            mBaiduMoveMarker?.startAnimation()
                        }
                    }
                } catch (e: Exception) {
                }
                // oldIndex is updated even when the body above threw.
                oldIndex = index
            }
        }
    }

    override fun setZoomIn() {
        mBaiduMap?.setMapStatus(MapStatusUpdateFactory.zoomIn())
    }

    override fun setZoomOut() {
        mBaiduMap?.setMapStatus(MapStatusUpdateFactory.zoomOut())
    }

    override fun onCreate(context: Context, savedInstanceState: Bundle?) {
        mMapView?.onCreate(context, savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle?) {
        mMapView?.onSaveInstanceState(outState)
    }

    override fun onResume() {
        mMapView?.onResume()
    }

    override fun onPause() {
        mMapView?.onPause()
    }

    override fun onDestroy() {
        // The base cleanup runs before the MapView is destroyed.
        super.onDestroy()
        mMapView?.onDestroy()
    }

    private fun createMap(): Observable<FrameLayout> {
        return Observable.create { emitter ->
            try {
                // Privacy consent and SDK initialization must be in place before the MapView
                // constructor runs. Each is done only if it has not been done yet.
                if (!com.baidu.mapsdkplatform.comapi.Initializer.isAgreePrivacyMode()) {
                    SDKInitializer.setAgreePrivacy(BaseUtils.getContext(), true)
                }
                if (!com.baidu.mapsdkplatform.comapi.Initializer.isInitialized()) {
                    SDKInitializer.initialize(BaseUtils.getContext())
                }
                mMapView = null
                mBaiduMoveMarker = null
                // mTrackList is emptied after conversion. A later createMap call without new track
                // data therefore draws an empty track and takes the zoom-10 branch.
                mPolyLines.clear()
                for (info: VideoTrackInfo in mTrackList) {
                    val value = converterLatLng(info)
                    mPolyLines.add(value)
                }
                mTrackList.clear()

                val baiduMapOptions = BaiduMapOptions()
                baiduMapOptions.zoomControlsEnabled(false)
                mMapView = MapView(builder.mContext, baiduMapOptions)
                // The view is created and resumed right away, since the container is returned
                // before any host lifecycle call can reach it.
                mMapView?.onCreate(null, null)
                onResume()

                val mapContainer = FrameLayout(builder.mContext)
                val mapParams = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
                )
                mapContainer.layoutParams = mapParams
                mapContainer.tag = 0
                mapContainer.addView(mMapView)

                mBaiduMap = mMapView!!.map
                mBaiduMap?.mapType = BaiduMap.MAP_TYPE_NORMAL

                // A polyline needs at least two points. With zero or one point the map gets only a
                // default zoom and no marker.
                if (mPolyLines.size > 1) {
                    //画线
                    val colorInt = ContextCompat.getColor(builder.mContext, mLineColor)
                    val polylineOptions = PolylineOptions()
                    polylineOptions.color(colorInt).width(12).points(mPolyLines)
                    mBaiduMap!!.let { map ->
                        //地图状态
                        val builder = MapStatus.Builder()
                        builder.zoom(17f).target(mPolyLines.get(0))
                        val update = MapStatusUpdateFactory.newMapStatus(builder.build())
                        //设置
                        map.setMapStatus(update)
                        //添加覆盖物
                        map.addOverlay(polylineOptions)
                        //移动点
                        val ooA: MarkerOptions = MarkerOptions().flat(true).anchor(0.5f, 0.5f)
                            .icon(BitmapDescriptorFactory.fromResource(mIconMarker))
                            .position(mPolyLines.get(0))
                        // The marker starts at the first point, which is the same target the
                        // camera centres on at zoom 17.
                        mBaiduMoveMarker = map.addOverlay(ooA) as Marker
                        mBaiduMoveMarker?.position = mPolyLines.get(0)
                    }
                } else {
                    // Only the zoom is set, so the camera target stays at the SDK's default
                    // position.
                    mBaiduMap!!.let { map ->
                        // 地图初始化
                        //地图状态
                        val builder = MapStatus.Builder()
                        builder.zoom(10f)
                        val update = MapStatusUpdateFactory.newMapStatus(builder.build())
                        map.setMapStatus(update)
                    }
                }
                emitter.onNext(mapContainer)
                emitter.onComplete()
            } catch (e: Exception) {
                e.printStackTrace()
                // If the subscriber has already disposed, the error is only logged instead of
                // being passed to onError.
                if (emitter.isDisposed) {
                    e.printStackTrace()
                    return@create
                }
                emitter.onError(e)
            }
        }
    }

    private fun converterLatLng(info: VideoTrackInfo): LatLng {
        var target: LatLng? = null
        // Coordinates outside this latitude/longitude box are used as they are. Inside it,
        // CoordinateUtils.convert supplies them. It returns longitude first and latitude second,
        // so the indexes are swapped when the LatLng is built.
        if (info.longitude < 72.004 || info.longitude > 137.8347 || info.latitude < 0.8293 || info.latitude > 55.8271) {
            //不在中国
            target = LatLng(info.latitude.toDouble(), info.longitude.toDouble())
        } else {
            val doubles = CoordinateUtils.convert(info.longitude, info.latitude)
            target = LatLng(doubles[1], doubles[0])
        }
        return target
    }

    // Math：弧度 = 角度 * Math.PI / 180
    // Math: 角度 = 弧度 * 180 / Math.PI
    private fun getAngle(fromPoint: LatLng, toPoint: LatLng): Double {
        // Returns the marker rotation in degrees from the slope of latitude against longitude.
        // Example: (0,0)→(1,1) gives slope 1 and temp 1, so atan gives 45, and 45+0−90 = −45.
        // (0,0)→(−1,−1) gives temp −1, so 45+180−90 = 135.
        var slope = getSlope(fromPoint, toPoint)
        // Equal longitudes mark a vertical segment: 0 when heading north, 180 when heading south.
        if (slope == Double.MAX_VALUE) {
            return if (toPoint.latitude > fromPoint.latitude) 0.0 else 180.0
        }
        if (slope == 0.0) {
            // A flat segment gives −90 when heading east and 90 when heading west.
            return if (toPoint.longitude > fromPoint.longitude) -90.0 else 90.0
        }
        val temp = (toPoint.latitude - fromPoint.latitude) * slope
        val deltAngle = if (temp < 0) 180 else 0
        return Math.atan(slope) / Math.PI * 180 + deltAngle - 90
    }

    private fun getAngle(startIndex: Int): Double {
        // Returns −1 when the index has no following point.
        return if (startIndex + 1 >= mPolyLines.size) {
            -1.0
        } else {
            getAngle(mPolyLines.get(startIndex), mPolyLines.get(startIndex + 1))
        }
    }

    private fun getSlope(fromPoint: LatLng, toPoint: LatLng): Double {
        // 判断是否存在斜率
        if (toPoint.longitude == fromPoint.longitude) {
            // Stands for an undefined slope, which getAngle checks for before dividing or calling
            // atan.
            return Double.MAX_VALUE
        }
        return (toPoint.latitude - fromPoint.latitude) / (toPoint.longitude - fromPoint.longitude)
    }
}
