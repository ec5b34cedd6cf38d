/*
 * Builds a map view on the AMap SDK that draws a recorded GPS track and moves a vehicle marker
 * along it. initMap converts the inherited mTrackList into map coordinates stored in mPolyLines,
 * then creates the MapView, polyline and marker and emits the container through an Observable.
 * moveMarker then reads point indexes from mPositionChannel on a background coroutine and animates
 * the marker toward the next point. The lifecycle overrides forward to mMapView, so they do
 * nothing until initMap has created it.
 */
package com.lornenex.app.lib.vantrue.control.impl.map.gaode

import io.reactivex.rxjava3.core.Observable
import android.content.Context
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.amap.api.maps.AMap
import com.amap.api.maps.AMapOptions
import com.amap.api.maps.CameraUpdateFactory
import com.amap.api.maps.MapView
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.CameraPosition
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.amap.api.maps.model.PolylineOptions
import com.amap.api.maps.model.animation.TranslateAnimation
import com.lornenex.app.lib.vantrue.control.bean.VideoTrackInfo
import com.lornenex.app.lib.vantrue.control.impl.map.BaseMapManager
import com.lornenex.app.lib.vantrue.util.CoordinateUtils
import com.lordenor.lib.net.AbNetDelegate
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The builder supplies the Context used to create views and to resolve the line colour and marker
 * icon resources.
 */
class GaoDeMapManager(private val builder: AbNetDelegate.Builder) : BaseMapManager<LatLng>(builder) {

    /**
     * All three fields stay null until initMap runs, and initMap resets them at its start.
     */
    private var mMapView: MapView? = null
    private var mGaodeMap: AMap? = null

    /**
     * The marker is created only when the track has at least two points, so later uses go through
     * safe calls.
     */
    private var mMarker: Marker? = null

    /**
     * 将轨迹点坐标转换成高德地图使用的坐标
     */
    private fun converterLatLng(trackInfo: VideoTrackInfo): LatLng {
        var mapLatLng: LatLng?
        //判断当前的坐标是否在国内
        //国内才进行坐标的纠偏
        if (trackInfo.longitude < 72.004 || trackInfo.longitude > 137.8347 || trackInfo.latitude < 0.8293 || trackInfo.latitude > 55.8271) {
            mapLatLng = LatLng(trackInfo.latitude.toDouble(), trackInfo.longitude.toDouble())
        } else {
            // The converter takes longitude first and its result is read the same way, index 0 as
            // longitude and index 1 as latitude, so LatLng gets them swapped back into
            // latitude-first order.
            val latLng = CoordinateUtils.convert(trackInfo.longitude, trackInfo.latitude)
            mapLatLng = LatLng(latLng[1], latLng[0])
        }
        return mapLatLng
    }

    /**
     * Returns the heading in degrees from start to end, measured from the latitude axis toward the
     * longitude axis.
     */
    private fun getRotate(start: LatLng, end: LatLng): Float {
        val startLatitude: Double = start.latitude
        val endLatitude: Double = end.latitude
        val startLongitude: Double = start.longitude
        val endLongitude: Double = end.longitude
        // For example, from (0, 0) to latitude 0, longitude 1, atan2(1, 0) gives 90; a move
        // straight up in latitude gives 0.
        val value = Math.atan2(endLongitude - startLongitude, endLatitude - startLatitude) / Math.PI * 180
        return value.toFloat()
    }

    override fun initMap(): Observable<FrameLayout> {
        return Observable.create {
            try {
                // Clearing the previous view, marker and converted points lets a repeated call
                // rebuild from scratch.
                mMapView = null
                mGaodeMap = null
                mMarker = null
                mPolyLines.clear()
                // The GPS list is emptied after conversion, so mPolyLines becomes the only source
                // of points for drawing and for moveMarker.
                if (mTrackList.isNotEmpty()) {
                    for (point in mTrackList) {
                        mPolyLines.add(converterLatLng(point))
                    }
                    //清除gps数据
                    //因为已经将gps转换成坐标
                    mTrackList.clear()
                }

                val options = AMapOptions().apply {
                    zoomControlsEnabled(true)
                }
                // The view is created and resumed here with no saved state, because the host's
                // lifecycle calls ran before mMapView existed.
                mMapView = MapView(builder.mContext, options).apply { this.onCreate(null) }
                onResume()
                val mapContainer = FrameLayout(builder.mContext).apply {
                    this.layoutParams = FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT
                    )
                    this.tag = 0
                    this.addView(mMapView)
                }
                mGaodeMap = mMapView?.map?.apply {
                    mapType = AMap.MAP_TYPE_NORMAL
                }
                // A line needs at least two points, so with zero or one point the container holds
                // only an empty map.
                if (mPolyLines.size > 1) {
                    val polyline = PolylineOptions()
                    polyline.color(ContextCompat.getColor(builder.mContext, mLineColor))
                    polyline.width(18f)
                    polyline.addAll(mPolyLines)
                    // The first move centres on the starting point at zoom 20, and the next zoomTo
                    // changes only the zoom, leaving the camera there at level 15.
                    val cameraPositionUp = CameraPosition(mPolyLines[0], 20f, 0f, 0f)
                    val cameraUpdate = CameraUpdateFactory.newCameraPosition(cameraPositionUp)
                    mGaodeMap!!.addPolyline(polyline)
                    mGaodeMap!!.moveCamera(cameraUpdate)
                    mGaodeMap!!.moveCamera(CameraUpdateFactory.zoomTo(15f))
                    val decodeDrawable = BitmapFactory.decodeResource(builder.mContext.resources, mIconMarker)
                    mMarker = mGaodeMap!!.addMarker(
                        MarkerOptions()
                            .belowMaskLayer(true)
                            .position(mPolyLines[0])
                            .icon(BitmapDescriptorFactory.fromBitmap(decodeDrawable))
                    )
                }
                it.onNext(mapContainer)
                it.onComplete()
            } catch (e: Exception) {
                // Once the subscriber has disposed, onError is not called and the error is only
                // printed.
                if (it.isDisposed) {
                    e.printStackTrace()
                } else {
                    it.onError(e)
                }
            }
        }
    }

    /**
     * Loops until isExit is set, blocking on the channel for each new track index.
     */
    override fun moveMarker() {
        CoroutineScope(Dispatchers.IO).launch(Dispatchers.IO) {
            var mMoveMarker = -1
            while (!isExit) {
                try {
                    val position = mPositionChannel?.receive() ?: -1
                    // A repeated index is skipped so the same animation is not restarted.
                    if (mMoveMarker == position) {
                        continue
                    } else {
                        mMoveMarker = position
                    }
                    val previousLatLng = mPolyLines[position]
                    // At the last index the next point equals the current one, so the equality
                    // check below skips both rotation and animation.
                    val currentLatLng =
                        if (position + 1 >= mPolyLines.size)
                            mPolyLines[position]
                        else
                            mPolyLines[position + 1]
                    if (previousLatLng != currentLatLng) {
                        //设置车头方向
                        val rotate = getRotate(previousLatLng, currentLatLng)
                        // The heading is subtracted from 360 and the camera bearing is added. For
                        // example, a heading of 90 with bearing 0 gives an angle of 270.
                        mMarker?.setRotateAngle(360 - rotate + mGaodeMap!!.cameraPosition.bearing)
                        val moveAnimation = TranslateAnimation(currentLatLng).apply {
                            setInterpolator(LinearInterpolator())
                            // Each step lasts just under one second with a constant speed.
                            setDuration(980L)
                        }
                        mMarker?.setAnimation(moveAnimation)
                        mMarker?.startAnimation()
                    }
                } catch (e: Exception) {
                }
            }
        }
    }

    override fun setZoomIn() {
        TODO("Not yet implemented")
    }

    override fun setZoomOut() {
        TODO("Not yet implemented")
    }

    override fun onCreate(context: Context, savedInstanceState: Bundle?) {
        mMapView?.onCreate(savedInstanceState)
    }

    override fun onResume() {
        mMapView?.onResume()
    }

    override fun onPause() {
        mMapView?.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle?) {
        mMapView?.onSaveInstanceState(outState)
    }

    /**
     * The map view is destroyed after the base class has run its own cleanup.
     */
    override fun onDestroy() {
        super.onDestroy()
        mMapView?.onDestroy()
    }

}
