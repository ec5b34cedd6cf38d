package com.lornenex.app.lib.novatek.sunmu

import a6.i0_2
import a6.n0_2
import com.lornenex.app.lib.device.module.CommonInfo

private object EmptyResultMapper : (CommonInfo) -> n0_2<out Unit> {

    /**
     * Discards the parsed result and emits a single Unit so callers only see completion.
     */
    override fun invoke(it: CommonInfo): n0_2<out Unit> = i0_2.y3(Unit)
}
