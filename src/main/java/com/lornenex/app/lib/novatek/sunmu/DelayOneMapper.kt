package com.lornenex.app.lib.novatek.sunmu

import a6.i0_2
import a6.n0_2
import com.lornenex.app.lib.device.module.CommonInfo
import java.util.concurrent.TimeUnit

/**
 * Waits 2 seconds after any reply before the next step.
 */
internal object DelayOneMapper : Function1<CommonInfo, n0_2<out Long>> {
    override fun invoke(info: CommonInfo): n0_2<out Long> =
        i0_2.m7(2L, TimeUnit.SECONDS)
}
