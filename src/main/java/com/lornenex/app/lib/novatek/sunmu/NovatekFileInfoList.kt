package com.lornenex.app.lib.novatek.sunmu

import android.annotation.SuppressLint
import androidx.lifecycle.LifecycleOwner
import com.lornenex.app.lib.device.module.CommonInfo
import com.lornenex.app.lib.device.module.DeviceFileInfo
import com.lornenex.app.lib.device.module.DiskInfo
import com.lornenex.app.lib.device.module.DvrFileInfo
import com.lornenex.app.lib.device.module.DvrFileListInfo
import com.lordenor.lib.net.AbNetDelegate
import com.lordenor.lib.net.ObserverCallback
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.core.ObservableSource
import java.io.Serializable
import java.net.SocketTimeoutException
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref

/**
 * Suppresses lint warnings for Rx subscriptions whose Disposable is not kept.
 */
@SuppressLint("CheckResult")
class NovatekFileInfoList(owner: LifecycleOwner) :
    DvrFileInfoList(owner) {

    /**
     * Each invoke builds a new SunMuDeviceActionImpl from the same builder.
     */
    private class NetClientFactory(private val builder: AbNetDelegate.Builder) :
        () -> SunMuDeviceActionImpl {
        override fun invoke(): SunMuDeviceActionImpl {
            return SunMuDeviceActionImpl(builder)
        }
    }

    /**
     * Builds the group upload stream for one file list and clears the shared map when that stream
     * ends, whether it succeeds, fails or is disposed.
     */
    private class DvrFileFlowMapper(
        private val owner: NovatekFileInfoList,
        private val file: DvrFileListInfo,
        private val retryCount: Ref.IntRef
    ) :
        (MutableMap<String, DeviceFileInfo>) -> ObservableSource<out Long> {
        override fun invoke(map: MutableMap<String, DeviceFileInfo>): ObservableSource<out Long> {
            return owner.createGroupObservable(file.allFile, map).retryWhen(
                RetryFlowMapper(retryCount)
            ).doFinally {
                map.clear()
            }
        }

        /**
         * retryCount is shared by reference, so every resubscription counts against the same
         * budget.
         */
        class RetryFlowMapper(private val retryCount: Ref.IntRef) : (Observable<Throwable>) -> ObservableSource<*> {
            override fun invoke(source: Observable<Throwable>): ObservableSource<*> {
                return source.flatMap(RetryDelayHandler(retryCount))
            }

            // Retries only on socket timeouts, at most three times
            class RetryDelayHandler(private val retryCount: Ref.IntRef) :
                (Throwable) -> ObservableSource<out Serializable> {
                override fun invoke(e: Throwable): ObservableSource<out Serializable> {
                    // The counter goes up on every error, not only timeouts. With values 0, 1 and
                    // 2 a timeout is retried, so the fourth error always fails.
                    if (retryCount.element++ < 3) {
                        return if (e is SocketTimeoutException) {
                            // Emitting from the timer resubscribes the upstream after a 2 ms
                            // delay.
                            Observable.timer(2L, TimeUnit.MILLISECONDS)
                        } else {
                            Observable.error(e)
                        }
                    }
                    return Observable.error(e)
                }
            }
        }
    }

    /**
     * Appends each file name and a comma to the shared builder and returns the whole builder
     * accumulated so far.
     */
    private class FileNameJoiner(private val errContent: StringBuilder) : (DvrFileInfo) -> CharSequence {
        override fun invoke(info: DvrFileInfo): CharSequence {
            errContent.append(info.file.toString()).append(",")
            return errContent
        }
    }

    /**
     * Reports progress for one file. failure, index and the owner's lock state are shared with the
     * thread that drives the loop.
     */
    private class FileSyncObserver(
        private val owner: NovatekFileInfoList,
        private val failure: Ref.ObjectRef<Throwable>,
        private val fileInfo: DeviceFileInfo,
        private val diskInfo: DiskInfo,
        private val fileList: List<DeviceFileInfo>,
        private val index: Ref.IntRef,
        private val emitter: ObservableEmitter<DiskInfo>
    ) : ObserverCallback<CommonInfo>(owner) {
        override fun onError(e: Throwable) {
            failure.element = e
            // stopRequested is set and the waiting thread is signalled while fileLock is held, so
            // a thread blocked on lockCondition wakes and sees the stop flag.
            owner.fileLock.lock()
            owner.stopRequested = true
            owner.lockCondition.signal()
            owner.fileLock.unlock()
        }

        override fun onNext(t: CommonInfo) {
            // 空实现
        }

        override fun onComplete() {
            owner.setCurrentPath(fileInfo.dataSource)
            diskInfo.apply {
                totalCount = fileList.size
                // exeIndex is 1-based. Index 0 of 5 files is reported as 1 of 5.
                exeIndex = index.element + 1
                exeFileName = fileInfo.name
            }.also {
                emitter.onNext(it)
            }
        }
    }

}
