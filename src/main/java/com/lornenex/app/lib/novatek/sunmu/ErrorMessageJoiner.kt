/*
 * Appends each message plus a trailing comma to the shared errContent builder, returning that same
 * builder on every call.
 */
package com.lornenex.app.lib.novatek.sunmu

private class ErrorMessageJoiner(private val errContent: StringBuilder) : (String) -> CharSequence {

    override fun invoke(it: String): CharSequence {
        errContent.let { stringBuilder ->
            stringBuilder.append(it)
            stringBuilder.append(",")
        }
        return errContent
    }
}
