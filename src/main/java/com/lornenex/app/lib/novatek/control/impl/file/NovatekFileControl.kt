package com.lornenex.app.lib.novatek.control.impl.file

import a6.i0_2
import com.lornenex.app.lib.device.internal.DeviceFileManager
import com.lornenex.app.lib.device.module.CommonInfo
import com.lornenex.app.lib.device.module.DeviceFileInfo
import com.lornenex.app.lib.device.module.DiskInfo

/**
 * 设备文件操作接口
 *
 */
interface NovatekFileControl : DeviceFileManager {

    /**
     * Returns an observable; the count is only fetched when it is subscribed.
     */
    override fun getFileCount(): i0_2<Long>

    /**
     * 设置设备lockMode 判断文件是锁定还是未锁定
     *
     * @param fileInfo 文件
     */
    override fun setLockStatus(fileInfo: DeviceFileInfo): i0_2<CommonInfo>

    /**
     * 通知设备文件状态
     *
     * @param path    路径
     * @param useType 使用类型
     */
    override fun notifyFileState(path: String, useType: Int): i0_2<DeviceFileInfo>

    /**
     * 根据列表文件操作(移动或复制)
     *
     * @param diskInfo 将要操作的文件list
     * @param useType  操作类型
     */
    override fun moveOrCopyFile(diskInfo: DiskInfo, useType: Int): i0_2<DiskInfo>

    /**
     * 关闭文件
     *
     * @param diskInfo  将要操作的文件list
     * @return 操作结果
     */
    override fun stopFile(diskInfo: DiskInfo): i0_2<CommonInfo>

    /**
     * Exposed as a property rather than a function, so each read returns an observable.
     */
    override val parkingFile: i0_2<Int>
}
