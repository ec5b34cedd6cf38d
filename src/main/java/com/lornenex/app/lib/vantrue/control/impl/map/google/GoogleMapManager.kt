/*
 * Builds a MapView inside a FrameLayout, draws the track collected by BaseMapManager, and moves a
 * marker along it as playback positions arrive. initMap turns mTrackList into LatLng points in
 * mPolyLines and then clears it, so afterwards the points live only in mPolyLines. The map itself
 * arrives later through getMapAsync. moveMarker reads indices from mPositionChannel on a
 * background coroutine and sets the marker on the main thread. The lifecycle overrides forward to
 * the MapView, so they do nothing before initMap has created it.
 */
package com.lornenex.app.lib.vantrue.control.impl.map.google

import android.content.Context
import android.os.Bundle
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.PolylineOptions
import com.lornenex.app.lib.vantrue.control.impl.map.BaseMapManager
import com.lordenor.lib.net.AbNetDelegate
import io.reactivex.rxjava3.core.Observable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The track on a Google map: the route as a line and a marker that follows playback.
 */
class GoogleMapManager(private val builder: AbNetDelegate.Builder) : BaseMapManager<LatLng>(builder) {
    private var mMapView: MapView? = null
    private var mGoogleMap: GoogleMap? = null
    private var mMarker: Marker? = null

    override fun initMap(): Observable<FrameLayout> = Observable.create { emitter ->
        try {
            // Cleared first so that a second initMap does not append to the previous route.
            mPolyLines.clear()
            mTrackList.forEach { mPolyLines.add(LatLng(it.latitude.toDouble(), it.longitude.toDouble())) }
            // mTrackList is emptied here, so calling initMap again without refilling it gives an
            // empty route.
            mTrackList.clear()
            mMarker = null
            // The MapView draws nothing until it has been through onCreate and onResume; the
            // onResume() call below forwards to this new view.
            mMapView = MapView(builder.mContext).apply { onCreate(null) }
            onResume()
            val mapContainer = FrameLayout(builder.mContext)
            mapContainer.layoutParams = FrameLayout.LayoutParams(-1, -1)
            mapContainer.tag = 0
            mapContainer.addView(mMapView)
            // The callback runs later on the main thread, after the container has been emitted.
            // Until then mGoogleMap and mMarker stay null, and zoom calls do nothing.
            mMapView?.getMapAsync { map ->
                mGoogleMap = map
                // A line needs at least two points. With one point or none, the camera goes to a
                // fixed default point at zoom 10 and no marker is added.
                if (mPolyLines.size > 1) {
                    map.addPolyline(PolylineOptions().color(ContextCompat.getColor(builder.mContext, mLineColor))
                        .width(12f).addAll(mPolyLines))
                    map.moveCamera(CameraUpdateFactory.newLatLngZoom(mPolyLines[0], 17f))
                    mMarker = map.addMarker(MarkerOptions().flat(true).position(mPolyLines[0]))
                } else {
                    map.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(51.505977, -0.075120), 10f))
                }
            }
            emitter.onNext(mapContainer)
            emitter.onComplete()
        } catch (e: Exception) {
            // A disposed subscriber can no longer take an error, so the exception is only printed.
            if (emitter.isDisposed) {
                e.printStackTrace()
            } else {
                emitter.onError(e)
            }
        }
    }

    override fun moveMarker() {
        CoroutineScope(Dispatchers.Default).launch {
            // The loop ends when isExit is set or when receive gives null. An exception from
            // receive skips to the next attempt.
            while (!isExit) {
                val position = try {
                    mPositionChannel?.receive() ?: break
                } catch (e: Exception) {
                    continue
                }
                // An index outside the route, for example 50 on a 40-point track, is skipped and
                // the marker stays where it is.
                val point = mPolyLines.getOrNull(position) ?: continue
                // Marker changes must run on the main thread, hence the switch away from
                // Dispatchers.Default.
                withContext(Dispatchers.Main) {
                    mMarker?.position = point
                }
            }
        }
    }

    override fun setZoomIn() {
        mGoogleMap?.moveCamera(CameraUpdateFactory.zoomIn())
    }

    override fun setZoomOut() {
        mGoogleMap?.moveCamera(CameraUpdateFactory.zoomOut())
    }

    override fun onCreate(context: Context, savedInstanceState: Bundle?) {
        mMapView?.onCreate(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle?) {
        outState?.let { mMapView?.onSaveInstanceState(it) }
    }

    override fun onResume() {
        mMapView?.onResume()
    }

    override fun onPause() {
        mMapView?.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        mMapView?.onDestroy()
    }
}
