/*
 * Discards the incoming tick and requests the device's file count, which is emitted as an Int.
 */
package com.lornenex.app.lib.novatek.control.impl.file

import io.reactivex.rxjava3.core.ObservableSource

internal class FetchFileCountOnTick(private val impl: NovatekDeviceFileInfoListImpl) :
    (Long) -> ObservableSource<out Int> {
    override fun invoke(it: Long) = impl.commands().getFileCount()
}
