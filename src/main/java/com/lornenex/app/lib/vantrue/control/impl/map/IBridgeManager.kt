package com.lornenex.app.lib.vantrue.control.impl.map

import io.reactivex.rxjava3.core.Observable
import android.content.Context
import android.os.Bundle
import android.widget.FrameLayout
import com.lornenex.app.lib.device.module.DeviceFileInfo

/**
 * Same lifecycle and map calls as IMapManager, plus initBridgeManager to re-resolve the
 * implementation.
 */
interface IBridgeManager {
    // --- 地图生命周期（对外暴露）---
    fun onCreate(context: Context, savedInstanceState: Bundle?)
    /**
     * Lifecycle calls must be forwarded from the host so the map SDK view keeps its state.
     */
    fun onResume()
    fun onPause()
    fun onDestroy()
    fun onSaveInstanceState(outState: Bundle?)

    // 重新初始化地图
    fun initBridgeManager()

    // 获取 轨迹信息 使用map 展示到 FrameLayout 内
    fun getTrackInfo(fileInfo: DeviceFileInfo): Observable<FrameLayout>

    // 播放地图轨迹
    fun playTrace(currentPosition: Int)

    // 根据 position 更新 地图marker 的位置
    fun setMarker(position: Int)

    // 地图加载 失败 or 成功 分别处理
    fun setFailedMap(type: Int, message: Int)

    // 播放过的轨迹的颜色
    fun setLineColor(color: Int)

    // 放大 地图
    fun setZoomIn()

    // 缩小 地图
    fun setZoomOut()
}
