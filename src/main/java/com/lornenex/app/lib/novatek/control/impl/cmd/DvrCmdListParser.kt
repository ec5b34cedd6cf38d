package com.lornenex.app.lib.novatek.control.impl.cmd

import com.lornenex.app.lib.device.module.DvrInfoCmdList
import y9.i0_2

private class DvrCmdListParser(private val action: NovatekDeviceAction) : Function1<i0_2, List<String>> {
    override fun invoke(p1: i0_2): List<String> {
        val device = p1.string()
        // Both tables are cleared before parsing the new command list; they stay empty if parsing
        // then fails.
        try {
            action.getUserActionInfoDao().deleteAll()
            action.getDeviceCmdDao().deleteAll()
            action.getDeviceCmdDao().detachAll()
            return action.parseJson(DvrInfoCmdList::class.java, device).cmd
        }catch (e: Exception){
            // Any failure, including the clears, is rethrown carrying the raw response text.
            throw fd.a_2(device)
        }
    }
}
