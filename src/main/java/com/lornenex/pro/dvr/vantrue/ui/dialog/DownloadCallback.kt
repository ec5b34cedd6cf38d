/*
 * Forwards each download event from the service to the dialog's main-looper handler as a Message,
 * so views are touched only on the UI thread; obtainHandler supplies the handler that decides what
 * each message does.
 */
package com.lornenex.pro.dvr.vantrue.ui.dialog

import android.os.Message
import com.lornenex.app.lib.device.aidl.IDownloadCallback
import com.lornenex.app.lib.device.module.DeviceFileInfo

internal class DownloadCallback(private val fragment: FileDownloadDialogFrag) :
    IDownloadCallback.Stub() {

    override fun onDownloadComplete(fileInfo: DeviceFileInfo) {
        val message = Message()
        message.what = FileDownloadDialogFrag.MSG_COMPLETE
        fragment.obtainHandler().sendMessage(message)
    }

    override fun onDownloadError(errorMessage: String?, deviceFileInfo: DeviceFileInfo) {
        val message = Message()
        message.what = FileDownloadDialogFrag.MSG_ERROR
        // A null error text leaves obj empty and sets arg1 to 0, but the handler's error branch
        // reads neither, so both cases end the same way.
        if (errorMessage != null) {
            message.obj = errorMessage
        } else {
            message.arg1 = 0
        }
        fragment.obtainHandler().sendMessage(message)
    }

    override fun onDownloadProgress(fileInfo: DeviceFileInfo) {
        val message = Message()
        message.what = FileDownloadDialogFrag.MSG_PROGRESS
        message.obj = fileInfo
        fragment.obtainHandler().sendMessage(message)
    }

    override fun onDownloadedCount(downloadedCount: Int, totalCount: Int) {
        val message = Message()
        message.what = FileDownloadDialogFrag.MSG_DOWNLOADED_COUNT
        message.arg1 = downloadedCount
        message.arg2 = totalCount
        fragment.obtainHandler().sendMessage(message)
    }

}
