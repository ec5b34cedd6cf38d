/*
 * Gathers each DeviceFileInfo into the given list, registers its subscription with the owner's
 * composite, and emits the whole list once at completion.
 */
package com.lornenex.app.lib.novatek.sunmu

import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import com.lornenex.app.lib.device.module.DeviceFileInfo

internal class FileListObserver(
    private val owner: NovatekFileInfoList,
    private val list: MutableList<DeviceFileInfo>,
    private val emitter: ObservableEmitter<List<DeviceFileInfo>>
) : Observer<DeviceFileInfo> {

    override fun onSubscribe(d: Disposable) {
        owner.mCompositeDisposable.add(d)
    }

    override fun onNext(info: DeviceFileInfo) {
        list.add(info)
    }

    override fun onError(e: Throwable) {
        // Errors reach the emitter only while it is live; after disposal they are just printed.
        if (emitter.isDisposed) {
            e.printStackTrace()
        } else {
            emitter.onError(e)
        }
    }

    override fun onComplete() {
        // With no items, the list is emitted exactly as it was passed in.
        emitter.onNext(list)
        emitter.onComplete()
    }
}
