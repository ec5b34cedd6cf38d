/*
 * Declares the reactive download operations: read the network setting, start a queued download,
 * stop it, and finalize a finished task.
 */
package com.lornenex.app.lib.device.internal.download

import com.liulishuo.okdownload.DownloadListener
import com.liulishuo.okdownload.DownloadTask
import io.reactivex.rxjava3.core.Observable

interface FileDownloader {
    fun getUseNet(): Observable<Int>
    fun getDownloadTaskSize(task: DownloadTask): Observable<Int>
    fun onStartDownload(listener: DownloadListener): Observable<Int>
    fun onStopDownload(): Observable<Boolean>
}
