package com.lornenex.app.lib.device.manager

import io.reactivex.rxjava3.core.Observable
import com.lornenex.app.lib.device.module.AppState
import com.lornenex.app.lib.device.module.CmdMode
import com.lornenex.app.lib.device.module.CommonInfo
import com.lornenex.app.lib.device.module.DeviceInfo
import com.lornenex.app.lib.device.module.DeviceSettingItemInfo
import com.lornenex.app.lib.device.module.DeviceVersionInfo
import com.lornenex.app.lib.device.module.DeviceWiFiInfo
import com.lornenex.app.lib.device.module.DiskInfo
import com.lornenex.app.lib.device.module.FWVersionInfo
import com.lornenex.app.lib.device.module.MenuModuleList
import com.lornenex.app.lib.device.module.PreviewVideoUrlInfo
import com.lornenex.app.lib.device.module.RecordState
import com.lornenex.app.lib.device.module.SdCardInfo
import com.lornenex.app.lib.device.module.VoltageInfo
import com.lornenex.app.lib.device.module.WiFiMenuInfo

/**
 * Device commands and queries for the connected car unit. It extends IFileManager, so any
 * implementation must also provide every file, download and OTA operation declared there. Most
 * calls are asynchronous and return an Observable. The getters marked as cache reads (getSdCardInfo,
 * getDeviceWiFiInfoByCache) return nullable values synchronously, so callers must handle null when
 * nothing has been cached yet. getFWVersionByCache is the exception: it reads the cache but still
 * returns an Observable.
 */
interface IDeviceManager : IFileManager {
    /**
     * 获取摄像头数量
     */
    fun getCameraNum(): Observable<CommonInfo>

    /**
     * 获取当前模式
     */
    fun getCurMode(): Observable<CommonInfo>

    /**
     * 上一次车机链接
     */
    fun onDeviceLastConnect() : Observable<String>

    /**
     * socket开始
     */
    fun onSocketStart(): Observable<Boolean>

    /**
     * socket停止
     */
    fun onSocketStop()

    /**
     * socket接受消息
     */
    fun onSocketMessage(): Observable<CommonInfo>

    /**
     * 设置APP状态
     */
    fun setAppState(state : AppState): Observable<CommonInfo>

    /**
     * 检查APP状态
     */
    fun checkAppState(): Observable<Unit>

    /**
     * 设置录音录像状态
     */
    fun setRecordState(state: RecordState): Observable<CommonInfo>

    /**
     * 车机日期时间同步
     */
    fun syncDate(
        isAuto: Boolean = true, date: String = "", time: String = ""
    ): Observable<CommonInfo>

    /**
     * 心跳保活
     */
    fun deviceKeepAlive(par: Int): Observable<CommonInfo>

    /**
     * 格式化SD卡
     */
    fun formatSd(par: String = "1"): Observable<CommonInfo>

    /**
     * 摄像机恢复出厂
     */
    fun resetFactory(par: String = "1"): Observable<CommonInfo>

    /**
     * 远程拍照
     */
    fun deviceTakePicture(): Observable<CommonInfo>

    /**
     * 重启摄像机
     */
    fun deviceRestart(): Observable<CommonInfo>

    /**
     * 重启WiFi
     */
    fun deviceWiFiRestart(): Observable<CommonInfo>

    /**
     * 设备控制
     */
    fun deviceSetting(cmd: String, par: String, value: String): Observable<CommonInfo>

    /**
     * 实时预览地址
     */
    fun getLiveUrl(): Observable<PreviewVideoUrlInfo>

    /**
     * 获取SD卡信息
     */
    fun getSdInfo(): Observable<SdCardInfo>

    /**
     * 获取SD卡信息(缓存)
     */
    fun getSdCardInfo(): SdCardInfo?

    /**
     * 获取SD卡状态信息
     */
    fun getSdCardStatus(): Observable<CommonInfo>

    /**
     * 设置设备密码
     */
    fun deviceSetPwd(pwd: String): Observable<CommonInfo>

    /**
     * 获取电池电压
     */
    fun refreshBatteryVoltage(): Observable<VoltageInfo>

    /**
     * 关闭WiFi
     */
    fun disconnectWiFi(): Observable<CommonInfo>

    /**
     * Unlike almost every other member here, this returns a plain Boolean rather than an Observable. It
     * is answered synchronously on the calling thread, so it can be used in ordinary conditionals
     * without subscribing.
     */
    fun isRunning(): Boolean

    /**
     * 车机验证
     */
    fun deviceAuth(): Observable<Int>

    /**
     * The result is an Observable of String, while deviceAuth declares an Observable of Int. Callers cannot
     * treat the two verification results the same way and must handle each type separately.
     */
    fun appAuth(): Observable<String>

    /**
     * 切换模式
     */
    fun changeMode(mode: CmdMode): Observable<CommonInfo>

    /**
     * 设置SSID
     */
    fun setDeviceSSID(ssid: String): Observable<CommonInfo>

    /**
     * 获取车机的WiFi信息(同步)
     */
    fun getDeviceWiFiInfoByCache(): DeviceWiFiInfo?

    /**
     * 获取车机的WiFi信息(异步)
     */
    fun getDeviceWiFiInfo(isReset:Boolean): Observable<DeviceWiFiInfo>

    /**
     * 异步根据SSID获取车机的WiFi信息
     */
    fun getWiFiInfoBySsid(ssid: String): Observable<DeviceWiFiInfo>

    /**
     * 更新车机的WiFi信息
     */
    fun updateDeviceWiFiInfoCache(mDeviceWiFiInfo: DeviceWiFiInfo): Observable<DeviceWiFiInfo>

    /**
     * 获取车机固件版本信息(缓存)
     */
    fun getFWVersionByCache(): Observable<FWVersionInfo>

    /**
     * 获取车机版本信息(异步)
     */
    fun getFWVersion(isReset:Boolean): Observable<FWVersionInfo>

    /**
     * 获取本地版本信息
     */
    fun getLocalVersionInfo(): Observable<DeviceVersionInfo>

    /**
     * 获取远程版本信息
     */
    fun getRemoteVersionInfo(): Observable<DeviceVersionInfo>

    /**
     * 手机语言设置到车机
     */
    fun syncMobileLanguage(): Observable<CommonInfo>

    /**
     * 设置设备码流
     */
    fun setBitrateAdjust(isEnable: Boolean) : Observable<CommonInfo>

    /**
     * 修改监控模式
     */
    fun changePip() : Observable<CommonInfo>

    /**
     * 设置当前是合并监控还是分屏监控
     */
    fun setCurCameraPip(curPipStyle: String, pip: Int): Observable<CommonInfo>

    /**
     * 获取车牌号
     */
    fun getPlateNumber(): Observable<CommonInfo>

    /**
     * 获取菜单列表
     */
    fun getMenuList(): Observable<MenuModuleList>

    /**
     * 获取GPS数据
     */
    fun getGPSInfo(): Observable<List<Int>>

    /**
     * 上报错误
     */
    fun reportError()

    /**
     * 无网连接检测(通用)
     */
    fun checkNetwork(): Observable<Boolean>

    /**
     * 无网连接检测(最终)
     */
    fun checkNetworkAvailable(): Observable<Boolean>

    /**
     * 支持的协议
     */
    fun getSupportCmdList(): Observable<String>

    /**
     * 保存异常
     */
    fun saveError(e: Throwable?)

    /**
     * 清理错误计数
     */
    fun clearException()

    /**
     * 获取录音录像时长
     */
    fun getRecTime(): Observable<Int>

    /**
     * 切换储存磁盘
     */
    fun changeDisk(targetDisk: Int = 0): Observable<DiskInfo>

    /**
     * 设置录像按钮 延时性间隔
     */
    fun setRecordButtonEnable(): Observable<Long>

    /**
     * KEEP_ALIVE 数据接口
     */
    fun timerHeartBeatData(): Observable<CommonInfo>

    /**
     * 差异车机切换模式
     */
    fun getMovieBy6001(): Observable<String>

    /**
     * 是否多摄像头
     */
    fun getCameraMul(): Observable<Boolean>

    /**
     * 修改设备是否开启版本升级
     */
    fun changeUploadOTA(state: Int): Observable<Int>

    /**
     * 开启实时预览
     */
    fun startLivePreview(): Observable<CommonInfo>

    /**
     * 停止实时预览
     */
    fun stopLivePreview(): Observable<CommonInfo>

    /**
     * 获取车机的数据缓存信息(获取设备列表)
     */
    fun getDeviceList(): Observable<List<DeviceInfo>>

    /*
     * 获取设备对应的配置Map信息
     */
    fun getDeviceSettingInfo(): Observable<MutableMap<String, String>>

    /**
     * 获取设备设置列表数据
     */
    fun getDeviceSettingList(info: Map<String, String>): Observable<List<DeviceSettingItemInfo>>

    /**
     * 获取设置列表信息
     */
    fun getSettingInfoList(): Observable<WiFiMenuInfo>

    /**
     * 校验车机
     */
    fun requireTcp(): Observable<Int>

    /**
     * 删除车机存储的历史信息
     */
    fun removeDevice(ssid: String, mac: String): Observable<DeviceInfo>
}
