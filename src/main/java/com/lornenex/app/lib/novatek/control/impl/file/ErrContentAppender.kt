/*
 * Appends each file's string form and a comma to one shared builder and returns that builder, so
 * calls accumulate.
 */
package com.lornenex.app.lib.novatek.control.impl.file

import com.lornenex.app.lib.device.module.DvrFileInfo

/**
 * 代替lambda
 * */
internal class ErrContentAppender(private val errContent: StringBuilder) : (DvrFileInfo) -> CharSequence {
    override fun invoke(info: DvrFileInfo): CharSequence {
        errContent.append(info.file.toString()).append(",")
        return errContent
    }
}
