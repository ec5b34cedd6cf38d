/*
 * Reads an OkHttp response body fully into one string, consuming it.
 */
package com.lornenex.app.lib.novatek.sunmu

import okhttp3.ResponseBody

internal object BodyStringReader : (ResponseBody) -> String {

    override fun invoke(body: ResponseBody): String = body.string()
}
