package com.lornenex.app.lib.novatek.control.impl.cmd

import a6.i0_2
import a6.n0_2
import com.lornenex.app.lib.device.module.CommonInfo

private object EmptySuccessMapper : Function1<CommonInfo, n0_2<out Unit>> {
    /**
     * Discards the CommonInfo and emits Unit, keeping only the fact that the step succeeded.
     */
    override fun invoke(p1: CommonInfo): n0_2<out Unit> = i0_2.y3(Unit)
}
