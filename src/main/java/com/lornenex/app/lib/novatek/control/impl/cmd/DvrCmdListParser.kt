/*
 * Turns a command-list response into its command strings, clearing stored command and user-action
 * rows first.
 */
package com.lornenex.app.lib.novatek.control.impl.cmd

import com.lornenex.app.lib.device.module.DvrInfoCmdList
import exception.ResponseParseException
import okhttp3.ResponseBody

internal class DvrCmdListParser(private val action: NovatekDeviceAction) : Function1<ResponseBody, List<String>> {
    override fun invoke(p1: ResponseBody): List<String> {
        // The body is read before the try so the raw text can go into the exception. The rows are
        // cleared even when parsing then fails.
        val device = p1.string()
        try {
            action.userActionInfoDao.deleteAll()
            action.deviceCmdDao.deleteAll()
            action.deviceCmdDao.detachAll()
            return action.parserData(DvrInfoCmdList::class.java, device).cmd
        }catch (e: Exception){
            throw ResponseParseException(device)
        }
    }
}
