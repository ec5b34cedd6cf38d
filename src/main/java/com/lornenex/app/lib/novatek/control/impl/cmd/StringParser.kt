package com.lornenex.app.lib.novatek.control.impl.cmd

import y9.i0_2

private object StringParser : Function1<i0_2, String> {
    /**
     * Reads the whole body as text.
     */
    override fun invoke(p1: i0_2): String = p1.string()
}
