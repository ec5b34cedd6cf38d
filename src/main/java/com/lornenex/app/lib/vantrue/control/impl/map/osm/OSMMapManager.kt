/*
 * Builds an osmdroid map that shows a recorded track and animates a marker along it. initMap turns
 * the base class's mTrackList into GeoPoints in mPolyLines, empties mTrackList, and wraps a new
 * MapView in a full-size FrameLayout; with two or more points it draws the line and puts a
 * centre-anchored marker on the first point. moveMarker runs a background loop that reads track
 * indices from mPositionChannel and, on the main thread, animates the marker from that point to
 * the next, using interpolate for position and getAngle for rotation. initMap must run before
 * playTrace, which does nothing until the points, marker and map view exist.
 */
package com.lornenex.app.lib.vantrue.control.impl.map.osm

import io.reactivex.rxjava3.core.Observable
import android.animation.ValueAnimator
import android.content.Context
import android.os.Bundle
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.lornenex.app.lib.vantrue.control.bean.VideoTrackInfo
import com.lornenex.app.lib.vantrue.control.impl.map.BaseMapManager
import com.lordenor.lib.net.AbNetDelegate
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.osmdroid.config.Configuration
import org.osmdroid.util.GeoPoint
import org.osmdroid.views.CustomZoomButtonsController
import org.osmdroid.views.MapController
import org.osmdroid.views.MapView
import org.osmdroid.views.overlay.Marker
import org.osmdroid.views.overlay.Polyline

class OSMMapManager(private val builder: AbNetDelegate.Builder) : BaseMapManager<GeoPoint>(builder) {
    internal var mMapView: MapView? = null
    internal var mMarker: Marker? = null
    private var mMapController: MapController? = null
    override fun initMap(): Observable<FrameLayout> = Observable.create { emitter ->
        try {
            // Swaps osmdroid's default user agent for the package name so tile requests identify
            // the app; a value already changed elsewhere is kept.
            if (Configuration.getInstance().userAgentValue == "osmdroid") {
                Configuration.getInstance().userAgentValue = mContext.packageName
            }
            // Clears what an earlier initMap call left behind, so each call starts from an empty
            // map.
            mPolyLines.clear()
            mMapView = null
            mMarker = null
            for (info: VideoTrackInfo in mTrackList) {
                mPolyLines.add(GeoPoint(info.latitude.toDouble(), info.longitude.toDouble()))
            }
            // The track is used up here, so calling initMap again without refilling mTrackList
            // gives a map with no line.
            mTrackList.clear()
            mMapView = MapView(builder.mContext)
            // The view is created after any lifecycle onResume call, so it is resumed here
            // straight away.
            onResume()
            mMapView?.getZoomController()?.setVisibility(CustomZoomButtonsController.Visibility.NEVER)
            mMapView?.setMultiTouchControls(true)
            val mapContainer = FrameLayout(builder.mContext)
            mapContainer.layoutParams = FrameLayout.LayoutParams(-1, -1)
            mapContainer.tag = 0
            mapContainer.addView(mMapView)
            mMapController = mMapView?.getController() as MapController
            mMapController?.setZoom(18.0)
            // A line needs at least two points; with zero or one the map is only centred on fixed
            // coordinates and no marker is made, which later makes playTrace return early.
            if (mPolyLines.size > 1) {
                mMapController?.setCenter(mPolyLines[0])
                val line = Polyline()
                line.outlinePaint.color = ContextCompat.getColor(builder.mContext, mLineColor)
                line.setPoints(mPolyLines)
                mMapView?.overlays?.add(line)
                mMarker = Marker(mMapView!!).apply {
                    //设置锚点
                    setAnchor(0.5f, 0.5f)
                }
                mMarker?.icon = ContextCompat.getDrawable(builder.mContext, mIconMarker)
                mMarker?.position = mPolyLines[0]
                mMapView?.overlays?.add(mMarker)
            } else {
                mMapController?.setCenter(GeoPoint(51.50597726516126, -0.075120467322504160))
            }
            emitter.onNext(mapContainer)
            emitter.onComplete()
        } catch (e: Exception) {
            if (emitter.isDisposed) {
                e.printStackTrace()
            } else {
                emitter.onError(e)
            }
        }
    }.doOnDispose {
        mMapView?.invalidate()
    }

    override fun moveMarker() {
        CoroutineScope(Dispatchers.Default).launch(Dispatchers.Default) {
            var oldPosition = -1
            // Runs until isExit is set; each receive suspends until an index arrives, and a failed
            // receive just retries. A null channel yields -1, and the lookup of -1 throws and is
            // ignored.
            while (true) {
                if (isExit) break
                var position: Int = -1
                try {
                    position = mPositionChannel?.receive() ?: -1
                } catch (_: Exception) {
                    continue
                }
                // Skips a repeated index so the marker is not animated again over the same
                // segment.
                if (oldPosition == position){
                    continue
                }
                try {
                    val point = mPolyLines[position]
                    // At the last index both ends are the same point, so the marker stays still
                    // and getAngle returns 180.
                    val point1 = if ((position + 1) >= mPolyLines.size) {
                        mPolyLines[position]
                    } else {
                        mPolyLines[position + 1]
                    }
                    withContext(Dispatchers.Main) {
                        val valueAnimator = ValueAnimator.ofFloat(0f, 1f)
                        // Just under one second, so each step can finish before the next index
                        // arrives at about one per second.
                        valueAnimator.duration = 980
                        valueAnimator.interpolator = LinearInterpolator()
                        valueAnimator.addUpdateListener {
                            val lngLat = interpolate(it.animatedFraction, point, point1)
                            mMarker?.position = lngLat
                            val f = getAngle(point, point1)
                            mMarker?.rotation = f.toFloat()
                            mMapView?.invalidate()
                        }
                        valueAnimator.start()
                    }
                } catch (e: Exception) {

                }
                oldPosition = position
            }
        }
    }

    /**
     * Gives the marker rotation in degrees from the latitude-over-longitude slope. For (0,0) to
     * (1,1), slope 1 gives atan 45, so 45 - 90 = -45. For (0,0) to (-1,-1), the product is
     * negative, so 180 is added, giving 135. Due north gives 0, due east -90 and due west 90.
     */
    internal fun getAngle(fromPoint: GeoPoint, toPoint: GeoPoint): Double {
        val slope: Double = getSlope(fromPoint, toPoint)
        if (slope == Double.MAX_VALUE) {
            return if (toPoint.getLatitude() > fromPoint.getLatitude()) 0.0 else 180.0
        }
        var deltAngle = 0.0
        if ((toPoint.getLatitude() - fromPoint.getLatitude()) * slope < 0 && slope != 0.0) {
            deltAngle = 180.0
        }
        val radio: Double = Math.atan(slope)
        var angle = 180 * (radio / Math.PI) + deltAngle - 90
        if (slope == 0.0) {
            angle = if (toPoint.getLongitude() - fromPoint.getLongitude() > 0) {
                -90.0
            } else {
                90.0
            }
        }
        return angle
    }

    private fun getSlope(fromPoint: GeoPoint, toPoint: GeoPoint): Double {
        // Double.MAX_VALUE marks a north-south segment so the division never has a zero longitude
        // difference.
        return if (toPoint.getLongitude() == fromPoint.getLongitude()) {
            Double.MAX_VALUE
        } else (toPoint.getLatitude() - fromPoint.getLatitude()) / (toPoint.getLongitude() - fromPoint.getLongitude())
    }

    internal fun interpolate(
        fraction: Float,
        a: GeoPoint,
        b: GeoPoint
    ): GeoPoint {
        // Interpolates straight in degrees, not along a great circle; fraction 0 returns a and 1
        // returns b.
        val lat = (b.latitude - a.latitude) * fraction + a.latitude
        var lngDelta = b.longitude - a.longitude

        // Take the shortest path across the 180th meridian.
        if (Math.abs(lngDelta) > 180) {
            // From longitude 170 to -170 the delta is -340, which becomes 20, so fraction 0.5
            // lands on 180.
            lngDelta -= Math.signum(lngDelta) * 360
        }
        val lng: Double = lngDelta * fraction + a.longitude
        return GeoPoint(lat, lng)
    }


    override fun setZoomIn() {
        mMapController?.zoomIn()
    }

    override fun setZoomOut() {
        mMapController?.zoomOut()
    }

    override fun onSaveInstanceState(outState: Bundle?) {

    }

    override fun onDestroy() {
        // The base class cleans up first, then the map view is detached.
        super.onDestroy()
        mMapView?.onDetach()
    }

    override fun onPause() {
        mMapView?.onPause()
    }

    override fun onResume() {
        mMapView?.onResume()
    }

    override fun onCreate(mContext: Context, savedInstanceState: Bundle?) {

    }

    override fun playTrace(mDrivingSpeed: Int) {
        if (mPolyLines.isEmpty() || mMarker == null || mMapView == null) {
            return
        }
        super.playTrace(mDrivingSpeed)
    }
}
