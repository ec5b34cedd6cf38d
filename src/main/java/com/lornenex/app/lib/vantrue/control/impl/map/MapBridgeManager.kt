/*
 * Holds one map implementation from MapFactory and forwards every map call and lifecycle callback
 * to it; most calls do nothing while it is null, but getTrackInfo requires it.
 */
package com.lornenex.app.lib.vantrue.control.impl.map

import io.reactivex.rxjava3.core.Observable
import android.content.Context
import android.os.Bundle
import android.widget.FrameLayout
import com.lornenex.app.lib.device.module.DeviceFileInfo
import com.lordenor.lib.net.AbNetDelegate

/**
 * 地图桥接层：根据 [MapFactory] 获取当前配置的地图实现（Google/Baidu/OSM），
 * 对外提供统一接口，并转发地图生命周期回调。
 */
class MapBridgeManager(val builder: AbNetDelegate.Builder) : AbNetDelegate(builder), IBridgeManager {

    private fun getMapManager(): IMapManager? {
        return MapFactory.getMapManager(builder)
    }

    /**
     * Set once the object is constructed, using the builder passed in; it is null when the factory
     * could not create an instance.
     */
    private var mMapManager: IMapManager? = getMapManager()

    override fun initBridgeManager(){
        // The factory reuses its cached class, so a different implementation appears here only
        // after MapFactory.setMapManager or resetManager has changed that choice.
        mMapManager = null
        mMapManager = getMapManager()
    }

    override fun getTrackInfo(fileInfo: DeviceFileInfo): Observable<FrameLayout> {
        // Unlike the other methods, this one throws NullPointerException when no manager exists
        // instead of returning silently.
        return mMapManager!!.getTrackInfo(fileInfo)
    }

    override fun playTrace(currentPosition: Int) {
        mMapManager?.playTrace(currentPosition)
    }

    override fun setFailedMap(
        type: Int,
        message: Int
    ) {
        mMapManager?.setFailedMap(type, message)
    }

    override fun setLineColor(color: Int) {
        mMapManager?.setLineColor(color)
    }

    override fun setMarker(position: Int) {
        mMapManager?.setMarker(position)
    }

    override fun setZoomIn() {
        mMapManager?.setZoomIn()
    }

    override fun setZoomOut() {
        mMapManager?.setZoomOut()
    }

    // --- 地图生命周期 ---
    override fun onCreate(context: Context, savedInstanceState: Bundle?) {
        mMapManager?.onCreate(context, savedInstanceState)
    }

    override fun onResume() {
        mMapManager?.onResume()
    }

    override fun onPause() {
        mMapManager?.onPause()
    }

    override fun onDestroy() {
        mMapManager?.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle?) {
        mMapManager?.onSaveInstanceState(outState)
    }
}
