/*
 * Reports per-file progress of a device operation through an emitter and stops a waiting loop on
 * failure.
 */
package com.lornenex.app.lib.novatek.control.impl.file

import io.reactivex.rxjava3.core.ObservableEmitter
import com.lornenex.app.lib.device.module.CommonInfo
import com.lornenex.app.lib.device.module.DeviceFileInfo
import com.lornenex.app.lib.device.module.DiskInfo
import com.lordenor.lib.net.ObserverCallback
import kotlin.jvm.internal.Ref

/**
 * 文件操作回调
 */
class FileOperationObserver(
    private val impl: NovatekDeviceFileInfoListImpl,
    private val errorRef: Ref.ObjectRef<Throwable>,
    private val info: DeviceFileInfo,
    private val diskInfo: DiskInfo,
    private val fileList: List<DeviceFileInfo>,
    private val indexRef: Ref.IntRef,
    private val emitter: ObservableEmitter<DiskInfo>,
) : ObserverCallback<CommonInfo>(impl) {
    override fun onError(e: Throwable) {
        // Stored first, so the woken waiter can read the error.
        errorRef.element = e
        // Setting mStop and signalling under mFileLock lets a thread waiting on mFileCondition
        // wake and see the stop.
        impl.mFileLock.lock()
        impl.mStop = true
        impl.mFileCondition.signal()
        impl.mFileLock.unlock()
    }

    override fun onNext(t: CommonInfo) {

    }

    override fun onComplete() {
        impl.mCurrentDataSource = info.dataSource
        diskInfo.totalCount = fileList.size
        // indexRef is zero-based, so adding 1 gives a one-based position: index 0 of 5 files
        // reports 1 of 5.
        diskInfo.exeIndex = indexRef.element + 1
        diskInfo.exeFileName = info.name
        emitter.onNext(diskInfo)
    }
}
