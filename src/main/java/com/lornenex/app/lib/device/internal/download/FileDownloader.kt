package com.lornenex.app.lib.device.internal.download

import a6.i0_2
import h1.c_2
import x0.g_2

/**
 * Each call returns a stream. onStartDownload emits the queued task count, and getDownloadTaskSize
 * the count still pending.
 */
interface FileDownloader {
    fun getUseNet(): i0_2<Int>
    fun getDownloadTaskSize(task: g_2): i0_2<Int>
    fun onStartDownload(listener: c_2): i0_2<Int>
    fun onStopDownload(): i0_2<Boolean>
}
