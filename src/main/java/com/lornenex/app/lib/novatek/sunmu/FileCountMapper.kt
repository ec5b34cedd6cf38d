/*
 * Ignores the tick value and returns the owner's cmdClientInstance file-count request as the next
 * stream.
 */
package com.lornenex.app.lib.novatek.sunmu

import io.reactivex.rxjava3.core.ObservableSource

internal class FileCountMapper(
    private val owner: NovatekFileInfoList
) : Function1<Long, ObservableSource<out Int>> {
    override fun invoke(tick: Long): ObservableSource<out Int> =
        owner.cmdClientInstance.getFileCount()
}
