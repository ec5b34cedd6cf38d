package com.lornenex.app.lib.novatek.control.impl.file

import a6.ObservableSource

internal class FetchFileCountOnTick(private val impl: NovatekDeviceFileInfoListImpl) :
    (Long) -> ObservableSource<out Int> {
    /**
     * The tick value is unused; each tick asks the device for its file count.
     */
    override fun invoke(it: Long) = NovatekDeviceFileInfoListImpl.getDeviceCommands(impl).fileCount
}
