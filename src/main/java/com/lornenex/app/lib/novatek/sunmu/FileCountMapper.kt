package com.lornenex.app.lib.novatek.sunmu

import a6.n0_2

internal class FileCountMapper(
    private val owner: NovatekFileInfoList
) : Function1<Long, n0_2<out Int>> {
    /**
     * Each tick issues a fresh file-count request; the tick value is unused.
     */
    override fun invoke(tick: Long): n0_2<out Int> =
        owner.cmdClient.getFileCount()
}
