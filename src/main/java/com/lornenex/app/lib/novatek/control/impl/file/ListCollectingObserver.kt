/*
 * Gathers every file the upstream emits into the given list and, on completion, hands the whole
 * list to an outer emitter as a single item.
 */
package com.lornenex.app.lib.novatek.control.impl.file

import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.core.Observer

import io.reactivex.rxjava3.disposables.Disposable

import com.lornenex.app.lib.device.module.DeviceFileInfo

class ListCollectingObserver(
    private val impl: NovatekDeviceFileInfoListImpl,
    private val list: MutableList<DeviceFileInfo>,
    private val emitter: ObservableEmitter<List<DeviceFileInfo>>
) : Observer<DeviceFileInfo> {
    override fun onNext(info: DeviceFileInfo) {
        list.add(info)
    }

    /**
     * The same list object is emitted, so any later change to it is visible downstream.
     */
    override fun onComplete() {
        emitter.onNext(list)
        emitter.onComplete()
    }

    override fun onError(e: Throwable) {
        // Once the outer emitter is disposed, the error is only printed instead of being passed to
        // it.
        if (emitter.isDisposed) {
            e.printStackTrace()
        } else {
            emitter.onError(e)
        }
    }

    override fun onSubscribe(d: Disposable) {
        // Registering the upstream disposable in impl's composite lets impl cancel this collection
        // together with its other work.
        impl.mCompositeDisposable.add(d)
    }
}
