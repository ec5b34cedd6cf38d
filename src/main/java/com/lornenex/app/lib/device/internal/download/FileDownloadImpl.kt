/*
 * Downloads the device files that the local database lists as pending, as a serial OkDownload
 * queue, and records each finished file in that database. Starting reads the stored network
 * setting and passes it to NetworkManager's connectTransport. It then queries the pending records,
 * works out a target folder for each one and queues a task that writes under a "temp" name. When a
 * task finishes, getDownloadTaskSize renames the file back to its real extension, sets
 * downloadState to 2 and reports how many pending records remain. Stopping cancels all OkDownload
 * work, resets unfinished records and deletes their temp files, using the queue stored by the
 * latest start.
 */
package com.lornenex.app.lib.device.internal.download

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter
import android.os.Environment
import com.lornenex.app.lib.device.db.DaoMaster2
import com.lornenex.app.lib.device.db.DaoSession2
import com.lornenex.app.lib.device.db.DevOpenHelper
import com.lornenex.app.lib.device.db.DeviceFileInfoDao
import com.lornenex.app.lib.device.db.DeviceManagerInfoDao
import com.lornenex.app.lib.device.db.FolderInfoDao
import com.lornenex.app.lib.device.module.DeviceFileInfo
import com.lornenex.app.lib.device.module.FolderInfo
import com.lordenor.lib.net.AbNetDelegate
import com.liulishuo.okdownload.DownloadContext
import com.liulishuo.okdownload.DownloadListener
import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.OkDownload
import app.network.NetworkManager
import java.io.File

internal class FileDownloadImpl(
    builder: AbNetDelegate.Builder
) : AbNetDelegate(builder), FileDownloader {

    /**
     * The queue from the latest onStartDownload. If stop runs before any start, this is null, so
     * stop only cancels dispatcher work and still emits true.
     */
    private var downloadContext: DownloadContext? = null

    /**
     * The database and session are opened on first use, so building this object does not touch
     * "lornenex.db".
     */
    private val daoSession: DaoSession2 by lazy {
        DaoMaster2(DevOpenHelper(mContext, "lornenex.db", null).writableDatabase).newSession()
    }

    private val fileInfoDao: DeviceFileInfoDao by lazy {
        daoSession.deviceFileInfoDao
    }

    private val folderInfoDao: FolderInfoDao by lazy {
        daoSession.folderInfoDao
    }

    /**
     * Installs the OkDownload singleton when this object is built, so later OkDownload.with()
     * calls, such as the cancelAll in stopAllTasks, use this configuration built from the
     * application context.
     */
    init {
        val downloadConfig = OkDownload.Builder(mContext.applicationContext).build()
        OkDownload.setSingletonInstance(downloadConfig)
    }

    private val deviceManagerInfoDao: DeviceManagerInfoDao by lazy {
        daoSession.deviceManagerInfoDao
    }

    /**
     * Emits the useNet value of the first manager record, or 0 when the table has no rows.
     */
    override fun getUseNet(): Observable<Int> {
        return createObservableOnSubscribe { emitter: ObservableEmitter<Int> ->
            queryUseNetState(emitter)
        }
    }

    /**
     * Despite the name, this finalizes one finished task and then emits how many records are still
     * pending.
     */
    override fun getDownloadTaskSize(task: DownloadTask): Observable<Int> {
        return createObservableOnSubscribe { emitter: ObservableEmitter<Int> ->
            renameDownloadedFile(task, emitter)
        }
    }

    /**
     * Emits the number of tasks queued as soon as they are started, not when they finish. The
     * tasks run one after another on the serial queue, and the given listener receives their
     * callbacks.
     */
    override fun onStartDownload(listener: DownloadListener): Observable<Int> {
        return getSelectedFiles().flatMap { files ->
            createObservableOnSubscribe { emitter: ObservableEmitter<Int> ->
                val downloadBuilder = DownloadContext.QueueSet().commit()
                files.forEach { fileInfo ->
                    // Falls back to the folder matching only the media type when no folder was found
                    val folderInfo: FolderInfo = try {
                        // With no folder set, the lookup matches mediaType alone. A thrown lookup
                        // falls back to the default FolderInfo. A null result is retried by
                        // mediaType alone, and then falls back to the default.
                        when (fileInfo.folder) {
                            null -> folderInfoDao.queryBuilder()
                                .where(FolderInfoDao.Properties.mediaType.eq(fileInfo.mediaType)).unique()
                            else -> folderInfoDao.queryBuilder()
                                .where(FolderInfoDao.Properties.mediaType.eq(fileInfo.mediaType), FolderInfoDao.Properties.childPath.eq(fileInfo.folder))
                                .unique()
                        }
                    } catch (e: Exception) {
                        FolderInfo(0L, "", 2, "video", 0)
                    } ?: folderInfoDao.queryBuilder()
                        .where(FolderInfoDao.Properties.mediaType.eq(fileInfo.mediaType))
                        .unique() ?: FolderInfo(0L, "", 2, "video", 0)
                    // For example, "clip.mp4" becomes "clip.temp", so partial files can be told
                    // apart from finished ones.
                    val finalFileName = toTempFileName(fileInfo.name)
                    val absolutePath = fileInfo.absolutePath
                    // This looks up the folder again by media type and childPath, and it creates
                    // the directory on disk.
                    val folderPath = getFolderPath(fileInfo.mediaType, folderInfo.childPath)
                    // Each task uses one connection, sends "Connection: close" and limits progress
                    // callbacks to at most one every 150 ms.
                    DownloadTask.Builder(absolutePath, folderPath, finalFileName).let { builder ->
                        builder.addHeader(
                            "Connection",
                            "close"
                        )
                        builder.setConnectionCount(1)
                        builder.setMinIntervalMillisCallbackProcess(150)
                        builder.build()
                    }.also { task ->
                        task.setTag(fileInfo)
                        // The tag carries the DeviceFileInfo, so renameDownloadedFile and
                        // stopAllTasks can cast task.tag back to the record.
                        downloadBuilder.bindSetTask(task)
                    }
                }
                downloadContext = downloadBuilder.build()
                downloadContext!!.startOnSerial(listener)
                // For example, three pending records give three bound tasks, so this emits 3.
                emitter.onNext(downloadContext!!.tasks?.size ?: 0)
                emitter.onComplete()
            }
        }
    }

    override fun onStopDownload(): Observable<Boolean> {
        return createObservableOnSubscribe {
            stopAllTasks(it)
        }
    }

    /**
     * The item that connectTransport emits is ignored. The file query runs once for each item
     * connectTransport emits.
     */
    private fun getSelectedFiles(): Observable<List<DeviceFileInfo>> {
        return getUseNet().flatMap { netType ->
            NetworkManager.getInstance().connectTransport(netType)
        }.flatMap {
            createObservableOnSubscribe { emitter: ObservableEmitter<List<DeviceFileInfo>> ->
                queryFiles(emitter)
            }
        }
    }

    private fun queryFiles(emitter: ObservableEmitter<in List<DeviceFileInfo>>) {
        try {
            // The query selects records with viewType 2 and use 2 whose downloadState is not 2,
            // newest first by time.
            val query = fileInfoDao.queryBuilder()
                .where(DeviceFileInfoDao.Properties.viewTypeProperty.eq(2), DeviceFileInfoDao.Properties.useProperty.eq(2), DeviceFileInfoDao.Properties.downloadStateProperty.notEq(2))
                .orderDesc(DeviceFileInfoDao.Properties.timeProperty).list()
            emitter.onNext(query)
            emitter.onComplete()
        } catch (e: Exception) {
            if (emitter.isDisposed) {
                e.printStackTrace()
            } else {
                emitter.onComplete()
            }
        }
    }

    private fun queryUseNetState(emitter: ObservableEmitter<in Int>) {
        try {
            // limit(1) makes unique() read at most one row, and unique() gives null when the table
            // is empty.
            val managerInfo = deviceManagerInfoDao.queryBuilder().limit(1).unique()
            if (managerInfo == null) {
                emitter.onNext(0)
            } else {
                emitter.onNext(managerInfo.useNet)
            }
            emitter.onComplete()
        } catch (e: Exception) {
            when {
                emitter.isDisposed -> e.printStackTrace()
                else -> emitter.onError(e)
            }
        }
    }

    /**
     * This resolves to <external Downloads dir>/<parentPath>/<childPath>. For example, parentPath
     * "cam" and childPath "video" give ".../cam/video".
     */
    private fun getFolderPath(mediaType: Int, folderPath: String): String {
        val folderInfo: FolderInfo = try {
            folderInfoDao.queryBuilder()
                .where(FolderInfoDao.Properties.mediaType.eq(mediaType), FolderInfoDao.Properties.childPath.eq(folderPath))
                .unique()
        } catch (e: Exception) {
            FolderInfo(0L, "", 2, "video", 0)
        }
        val directory = File(
            mContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS),
            "${folderInfo.parentPath}${File.separator}${folderInfo.childPath}"
        )
        // Missing parent directories are created too, before OkDownload writes into this
        // directory.
        if (!directory.exists()) {
            directory.mkdirs()
        }
        return directory.absolutePath
    }

    private fun stopAllTasks(emitter: ObservableEmitter<Boolean>) {
        try {
            // cancelAll cancels every task in the shared OkDownload dispatcher, not only the tasks
            // in downloadContext.
            OkDownload.with().downloadDispatcher().cancelAll()
            downloadContext?.tasks?.forEach {
                val fileInfo = it.tag as DeviceFileInfo
                // Records not yet finalized get use set to 0. They then drop out of the pending
                // query, which requires use 2.
                if (fileInfo.downloadState != 2) {
                    fileInfo.use = 0
                    fileInfoDao.update(fileInfo)
                }
                // Only leftover partial files still end in "temp", because finished files were
                // already renamed.
                it.file?.absoluteFile?.also { file ->
                    if (file.isFile && file.name.endsWith("temp")) {
                        file.delete()
                    }
                }
            }
            emitter.onNext(true)
            emitter.onComplete()
        } catch (e: Exception) {
            when {
                emitter.isDisposed -> e.printStackTrace()
                else -> emitter.onError(e)
            }
        }
    }

    /**
     * 重命名下载的文件
     */
    private fun renameDownloadedFile(task: DownloadTask, emitter: ObservableEmitter<in Int>) {
        try {
            val fileInfo = task.tag as DeviceFileInfo
            // For example, task filename "clip.temp" with record name "clip.mp4" becomes
            // "clip.mp4".
            val finalFileName = toFinalFileName(task.filename!!, fileInfo.name)
            val file = task.file
            val newFile = File(task.parentFile, finalFileName)
            // The record is updated only when the rename succeeds. The pending count below is
            // emitted either way.
            if (file != null && file.renameTo(newFile)) {
                fileInfo.localPath = newFile.absolutePath
                fileInfo.downloadState = 2
                fileInfoDao.update(fileInfo)
            }
            // This uses the same filter as queryFiles. With three files queued, the first
            // successful rename leaves 2.
            emitter.onNext(
                fileInfoDao.queryBuilder()
                    .where(DeviceFileInfoDao.Properties.viewTypeProperty.eq(2), DeviceFileInfoDao.Properties.useProperty.eq(2), DeviceFileInfoDao.Properties.downloadStateProperty.notEq(2))
                    .count().toInt()
            )
            emitter.onComplete()
        } catch (e: Exception) {
            when {
                emitter.isDisposed -> e.printStackTrace()
                else -> emitter.onError(e)
            }
        }
    }

    /**
     * Replaces the file extension with "temp" for the name used while downloading.
     */
    private fun toTempFileName(fileName: String): String {
        // Extensions are checked in the order mp4, ts, mov, bin, ignoring case. Any other name has
        // "jpg" replaced, and a name without "jpg" stays unchanged.
        return when {
            fileName.endsWith("mp4", true) -> fileName.replace("mp4", "temp", true)
            fileName.endsWith("ts", true) -> fileName.replace("ts", "temp", true)
            fileName.endsWith("mov", true) -> fileName.replace("mov", "temp", true)
            fileName.endsWith("bin", true) -> fileName.replace("bin", "temp", true)
            else -> fileName.replace("jpg", "temp", true)
        }
    }

    /**
     * Restores the original extension of [fileName] in the temporary name.
     */
    private fun toFinalFileName(tempName: String, fileName: String): String {
        // The original record name picks the extension, not the temp name. For example,
        // "clip.temp" with name "clip.mov" becomes "clip.mov".
        return when {
            fileName.endsWith("mp4", true) ->
                tempName.replace("temp", "mp4", true)

            fileName.endsWith("ts", true) ->
                tempName.replace("temp", "ts", true)

            fileName.endsWith("mov", true) ->
                tempName.replace("temp", "mov", true)

            fileName.endsWith("bin", true) ->
                tempName.replace("temp", "bin", true)

            else -> tempName.replace("temp", "jpg", true)
        }
    }
}
