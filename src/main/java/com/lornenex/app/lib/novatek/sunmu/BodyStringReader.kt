package com.lornenex.app.lib.novatek.sunmu

import y9.i0_2

internal object BodyStringReader : (i0_2) -> String {

    /**
     * Reads the whole response body into one string; the body can be read only once.
     */
    override fun invoke(body: i0_2): String = body.string()
}
