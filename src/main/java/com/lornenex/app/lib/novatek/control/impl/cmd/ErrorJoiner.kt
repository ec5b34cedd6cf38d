/*
 * Appends each string and a comma to the shared builder, returning it.
 */
package com.lornenex.app.lib.novatek.control.impl.cmd

internal class ErrorJoiner(private val errContent: StringBuilder) : Function1<String, CharSequence> {
    override fun invoke(info: String): CharSequence = errContent.append(info).append(",")
}
