/*
 * Returns the whole response body as a string.
 */
package com.lornenex.app.lib.novatek.control.impl.cmd

import okhttp3.ResponseBody

internal object StringParser : Function1<ResponseBody, String> {
    override fun invoke(p1: ResponseBody): String = p1.string()
}
