package com.lornenex.app.lib.novatek.sunmu

import a6.k0_2
import a6.p0_2
import b6.f_2
import com.lornenex.app.lib.device.module.DeviceFileInfo

/**
 * Collects every emitted file into one list and hands that list to the emitter only on completion.
 */
internal class FileListObserver(
    private val owner: NovatekFileInfoList,
    private val list: MutableList<DeviceFileInfo>,
    private val emitter: k0_2<List<DeviceFileInfo>>
) : p0_2<DeviceFileInfo> {

    override fun onSubscribe(d: f_2) {
        // Registering with the owner's composite lets the owner dispose this subscription along
        // with its others.
        owner.compositeDisposable.c(d)
    }

    override fun onNext(info: DeviceFileInfo) {
        list.add(info)
    }

    override fun onError(e: Throwable) {
        // Once the downstream has gone, the error is only printed, so a disposed emitter is never
        // signalled.
        if (emitter.b()) {
            e.printStackTrace()
        } else {
            emitter.onError(e)
        }
    }

    override fun onComplete() {
        // The whole list is emitted once; an empty source still emits an empty list.
        emitter.onNext(list)
        emitter.onComplete()
    }
}
