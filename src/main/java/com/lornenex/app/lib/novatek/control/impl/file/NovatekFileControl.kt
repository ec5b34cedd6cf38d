package com.lornenex.app.lib.novatek.control.impl.file

import io.reactivex.rxjava3.core.Observable
import com.lornenex.app.lib.device.internal.DeviceFileManager
import com.lornenex.app.lib.device.module.CommonInfo
import com.lornenex.app.lib.device.module.DeviceFileInfo
import com.lornenex.app.lib.device.module.DiskInfo

/**
 * 设备文件操作接口
 *
 */
internal interface NovatekFileControl : DeviceFileManager {

    /**
     * Returns an observable; the count is only fetched when it is subscribed.
     */
    fun getFileCount(): Observable<Long>

    /**
     * 设置设备lockMode 判断文件是锁定还是未锁定
     *
     * @param fileInfo 文件
     */
    fun setLockStatus(fileInfo: DeviceFileInfo): Observable<CommonInfo>

    /**
     * 通知设备文件状态
     *
     * @param path    路径
     * @param useType 使用类型
     */
    fun notifyFileState(path: String, useType: Int): Observable<DeviceFileInfo>

    /**
     * 根据列表文件操作(移动或复制)
     *
     * @param diskInfo 将要操作的文件list
     * @param useType  操作类型
     */
    fun moveOrCopyFile(diskInfo: DiskInfo, useType: Int): Observable<DiskInfo>

    /**
     * 关闭文件
     *
     * @param diskInfo  将要操作的文件list
     * @return 操作结果
     */
    fun stopFile(diskInfo: DiskInfo): Observable<CommonInfo>

    /**
     * Returns an observable; each call gives a new one.
     */
    fun getParkingFile(): Observable<Int>
}
