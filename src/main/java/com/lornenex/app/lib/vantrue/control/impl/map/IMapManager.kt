package com.lornenex.app.lib.vantrue.control.impl.map

import io.reactivex.rxjava3.core.Observable
import android.content.Context
import android.os.Bundle
import android.widget.FrameLayout
import com.lornenex.app.lib.device.module.DeviceFileInfo

/**
 * 地图核心能力接口：轨迹渲染、播放进度同步、缩放。
 * 由 [MapFactory.getMapManager] 创建，经 [MapBridgeManager] 统一调用。
 */
interface IMapManager {
    // 初始化地图，返回承载地图的 FrameLayout
    fun initMap(): Observable<FrameLayout>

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

    // --- 地图 SDK 生命周期 ---
    fun onCreate(context: Context, savedInstanceState: Bundle?)
    /**
     * Implementations expect the host's lifecycle order: onCreate, onResume, onPause, onDestroy.
     */
    fun onResume()
    fun onPause()
    fun onDestroy()
    fun onSaveInstanceState(outState: Bundle?)


}
