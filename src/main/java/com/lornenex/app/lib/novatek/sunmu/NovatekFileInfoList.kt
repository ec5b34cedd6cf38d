/*
 * Keeps a local database copy of a recording device's file list and performs delete, lock and copy
 * operations on those files. Each listing call can stop recording and switch the device to
 * playback mode first. It then fetches device entries, joins them with local copies by lowercase
 * name and writes DeviceFileInfo and GroupInfo rows through createFileInfoObservable. Copying
 * between disks runs a blocking loop that sends one command and waits on lockCondition. Only
 * notifyFileState, stopFile or a request error wakes that loop, so those calls must come from
 * another thread while a copy runs.
 */
package com.lornenex.app.lib.novatek.sunmu

import android.annotation.SuppressLint
import android.content.ContentUris
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.util.Log
import com.lornenex.app.lib.device.config.DeviceConstants
import com.lornenex.app.lib.device.config.FileConstants
import com.lornenex.app.lib.device.db.DeviceFileInfoDao
import com.lornenex.app.lib.device.db.FilePageInfoDao
import com.lornenex.app.lib.device.db.FolderInfoDao
import com.lornenex.app.lib.device.db.GroupInfoDao
import com.lornenex.app.lib.device.exception.FileDelException
import com.lornenex.app.lib.device.internal.DeviceFileManagerImpl
import com.lornenex.app.lib.device.module.CmdMode
import com.lornenex.app.lib.device.module.CommonInfo
import com.lornenex.app.lib.device.module.DeviceFileInfo
import com.lornenex.app.lib.device.module.DiskInfo
import com.lornenex.app.lib.device.module.DvrFileInfo
import com.lornenex.app.lib.device.module.DvrFileListInfo
import com.lornenex.app.lib.device.module.FileInfo
import com.lornenex.app.lib.device.module.FilePageInfo
import com.lornenex.app.lib.device.module.GroupInfo
import com.lornenex.app.lib.device.module.RecordState
import com.lornenex.app.lib.novatek.control.impl.cmd.DeviceCommands
import com.lornenex.app.lib.novatek.control.impl.file.NovatekFileControl
import com.lordenor.lib.net.AbNetDelegate
import com.lordenor.lib.net.ObserverCallback
import app.util.FileSizeFormatter
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import app.file2.FileUtils
import java.io.Serializable
import java.net.SocketTimeoutException
import java.text.SimpleDateFormat
import java.time.LocalDateTime
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.Locale
import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.Condition
import java.util.concurrent.locks.ReentrantLock
import java.util.zip.DataFormatException
import kotlin.jvm.internal.Ref

/**
 * Device commands go through cmdClientInstance, and results are written through the DAO fields the
 * class uses.
 */
@SuppressLint("CheckResult")
class NovatekFileInfoList(builder: AbNetDelegate.Builder) : DeviceFileManagerImpl(builder), NovatekFileControl {
    /**
     * 停止拷贝时置为true
     */
    private var stopRequested = false

    /**
     * The dataSource of the file whose copy command the device last acknowledged; stopFile names
     * it in its cancel command, and each new copy batch resets it to null.
     */
    private var currentPath: String? = null

    /**
     * Built on first access by NetClientFactory from the same builder this class received.
     */
    internal val cmdClientInstance: DeviceCommands by lazy(NetClientFactory(builder))

    /**
     * Guards the per-file wait in moveOrCopyFile; every signal on lockCondition is sent while
     * holding this lock so the waiting loop can resume.
     */
    private val fileLock: ReentrantLock = ReentrantLock()
    /**
     * Awaited once per file by moveOrCopyFile; signalled by notifyFileState, stopFile, the inline
     * copy observer's onError and FileSyncObserver.onError.
     */
    private val lockCondition: Condition = fileLock.newCondition()

    /**
     * Stops recording, switches to playback mode, resets cached list data and asks the device for
     * its file count, storing total and page count in a FilePageInfo row. Emits the value returned
     * by insertOrReplace when total is above 0, otherwise -1.
     */
    override fun getFileCount(): Observable<Long> {
        var retryCount = 0
        return cmdClientInstance.getRecTime()
            .flatMap { recTime ->
                if (recTime <= 1) {
                    // When getRecTime reports 1 or less, the stop command is sent after a 2 s
                    // delay; otherwise it is sent at once.
                    Observable.timer(2, TimeUnit.SECONDS)
                        .flatMap { cmdClientInstance.setRecordState(RecordState.STOP) }
                        .flatMap { cmdClientInstance.changeMode(CmdMode.MODE_PLAYBACK) }
                } else {
                    cmdClientInstance.setRecordState(RecordState.STOP)
                        .flatMap { cmdClientInstance.changeMode(CmdMode.MODE_PLAYBACK) }
                }
            }
            .flatMap {
                // Here resetData runs only after the mode change succeeded, inside the chain,
                // whereas initFileList resets as soon as it is called.
                resetData()
                // A 150 ms pause after the mode change before the count is requested.
                start(Observable.timer(150, TimeUnit.MILLISECONDS))
                    .flatMap {
                        cmdClientInstance.getFileCount()
                    }
            }
            .map { total ->
                if (total > 0) {
                    val filePageInfo = FilePageInfo()
                    filePageInfo.total = total
                    filePageInfo.pageSize = getTotalPageSize(total)
                    // This stored row is what preloadFile reads back to bound its page requests.
                    mFilePageInfoDao.insertOrReplace(filePageInfo)
                } else {
                    -1L
                }
            }
            .retryWhen { errors ->
                errors.flatMap { error ->
                    retryCount++
                    Observable.error<Long>(error)
                }
            }
    }

    /**
     * Rebuilds the stored file list; resetData runs immediately on call, before any subscription,
     * in both branches. The remote branch repeats getFileCount's stop and playback sequence, with
     * a 1 s delay instead of 2 s. It then fetches the whole device list in one request and merges
     * it with local files, querying them with true below Android Q.
     */
    override fun initFileList(isRemote: Boolean): Observable<Long> {
        resetData()
        return if (isRemote) {
            var retryCount = 0L
            cmdClientInstance.getRecTime()
                .flatMap { recTime ->
                    if (recTime <= 1) {
                        Observable.timer(1, TimeUnit.SECONDS)
                            .flatMap { cmdClientInstance.setRecordState(RecordState.STOP) }
                            .flatMap { Observable.just(it) }
                            .flatMap { cmdClientInstance.changeMode(CmdMode.MODE_PLAYBACK) }
                    } else {
                        cmdClientInstance.setRecordState(RecordState.STOP)
                            .flatMap { Observable.just(it) }
                            .flatMap { cmdClientInstance.changeMode(CmdMode.MODE_PLAYBACK) }
                    }
                }
                .flatMap {
                    // A 150 ms pause after switching mode, then the full list request.
                    start(Observable.timer(150, TimeUnit.MILLISECONDS))
                        .flatMap {
                            //请求文件列表
                            cmdClientInstance.getDvrFileList()
                        }
                }
                .flatMap { dvrFileListInfo ->
                    queryLocalFileList(Build.VERSION.SDK_INT < Build.VERSION_CODES.Q)
                        .concatMap { localFiles ->
                            retryCount++
                            createFileInfoObservable(dvrFileListInfo.allFile, localFiles)
                        }
                }
        } else {
            // Local mode sends no device commands at all.
            initLocalFileList()
        }
    }

    /**
     * Loads one page of 100 entries. It reads the first FilePageInfo row by id and turns the
     * 1-based page into an inclusive index range. It requests that range from the device and
     * merges the result with local copies as initFileList does.
     */
    override fun preloadFile(currentPage: Int): Observable<Long> {
        var retryCount = 0
        return createObservableOnSubscribe<Map<String, Int>> { emitter ->
            try {
                val filePageInfo = mFilePageInfoDao.queryBuilder()
                    .orderAsc(FilePageInfoDao.Properties.Id)
                    .unique()
                val listRange = LinkedHashMap<String, Int>()
                // No stored page info, or a page beyond pageSize, leaves the map empty, which
                // later skips the device request.
                if (filePageInfo != null && currentPage <= filePageInfo.pageSize) {
                    // Example: page 2 with total 150 gives startPos 100 and endPos 199, clipped
                    // below to 149.
                    val startPos = (currentPage - 1) * 100
                    var endPos = startPos + 100 - 1
                    if (endPos >= filePageInfo.total) {
                        endPos = filePageInfo.total - 1
                    }
                    // With total 1, endPos clips to 0 and is then raised to 1, so the requested
                    // range is 0..1.
                    if (endPos == 0) {
                        endPos = 1
                    }
                    listRange[MAP_OF_BEGIN] = startPos
                    listRange[MAP_OF_END] = endPos
                }
                emitter.onNext(listRange)
                emitter.onComplete()
            } catch (exception: Exception) {
                reportLog(null, exception)
                if (emitter.isDisposed) exception.printStackTrace() else emitter.onError(
                    exception
                )
            }
        }
            .flatMap {
                if (it.isEmpty())
                    // An empty range continues with an empty DvrFileListInfo, so nothing from the
                    // device is written.
                    return@flatMap Observable.just(DvrFileListInfo())
                // Both keys are always set together, so a non-empty map has both.
                val start1 = it[MAP_OF_BEGIN]!!
                val end1 = it[MAP_OF_END]!!
                cmdClientInstance.getFileList(start1, end1)
            }
            .flatMap { dvrFileListInfo ->
                queryLocalFileList(Build.VERSION.SDK_INT < Build.VERSION_CODES.Q)
                    .concatMap { localFiles ->
                        retryCount++
                        createFileInfoObservable(dvrFileListInfo.allFile, localFiles)
                    }
            }
    }

    /**
     * Deletes the files from getSelectedFileList(1) strictly one after another, because concatMap
     * waits for each file's chain to finish. Emits each processed DeviceFileInfo, either from
     * deleteItem or unchanged when skipped.
     */
    override fun deleteFile(delLocal: Boolean): Observable<DeviceFileInfo> {
        return getSelectedFileList(1).flatMap { selectedList ->
            start(Observable.fromIterable(selectedList))
        }
            .concatMap { fileInfo ->
                val deleteObservable = if (fileInfo.dataSource.isNullOrEmpty()) {
                    // A file with no device path only has its local copy removed.
                    deleteLocalFile(fileInfo)
                } else if (fileInfo.isLocked == 0) {
                    // An unlocked device file is deleted by sending its dataSource as a raw
                    // command; its local copy is then removed only when delLocal is true.
                    cmdClientInstance.sendRaw(fileInfo.dataSource)
                        .concatMap {
                            if (delLocal) {
                                deleteLocalFile(fileInfo)
                            } else {
                                Observable.just(1)
                            }
                        }
                } else {
                    // Locked files are left untouched; -1 marks them as skipped.
                    Observable.just(-1)
                }
                deleteObservable.concatMap {
                    // Only -1, from a locked file or from deleteLocalFile, skips deleteItem; every
                    // other value removes the item from the list.
                    if (it != -1) {
                        deleteItem(fileInfo, 0)
                    } else {
                        Observable.just(fileInfo)
                    }
                }
            }
    }

    /**
     * Same per-file chain as deleteFile, but for getSelectedFileList(5) and without the lock
     * check, so each selected file's dataSource is sent to the device.
     */
    override fun deleteLockedFile(delLocal: Boolean): Observable<DeviceFileInfo> {
        return getSelectedFileList(5)
            .flatMap {
                start(Observable.fromIterable(it))
            }
            .concatMap { fileInfo ->
                cmdClientInstance.sendRaw(fileInfo.dataSource)
                    .concatMap {
                        if (delLocal) {
                            deleteLocalFile(fileInfo)
                        } else {
                            Observable.just(1)
                        }
                    }
                    .concatMap {
                        if (it != -1) {
                            deleteItem(fileInfo, 0)
                        } else {
                            Observable.just(fileInfo)
                        }
                    }
            }
    }

    /**
     * Copies or moves the selected files between diskInfo.curDisk and diskInfo.targetDisk, one
     * file at a time. This runs inside a subscribe block that blocks its thread on lockCondition
     * between files. Emits diskInfo each time the device answers a file's command and completes
     * after the last file or a stop.
     */
    override fun moveOrCopyFile(diskInfo: DiskInfo, useType: Int): Observable<DiskInfo> {
        return getSelectedFileList(useType).flatMap { list ->
            createObservableOnSubscribe<DiskInfo> { emitter ->
                try {
                    // Per-batch reset, so neither stopFile nor the loop sees state left from an
                    // earlier copy.
                    currentPath = null
                    stopRequested = false
                    var index = 0
                    var error: Throwable? = null
                    // useType 4 sends copy type 1; any other useType sends 2.
                    val copyType = if (useType == 4) 1 else 2
                    //逐个发送拷贝命令，等待上一个完成后再发送下一个
                    do {
                        // Other threads can signal only after await releases this lock, so their
                        // signal cannot arrive before the wait begins.
                        fileLock.lock()
                        try {
                        // The do-while body runs at least once, so an empty selection throws
                        // IndexOutOfBoundsException here, which reaches onError through the catch
                        // below.
                        val fileInfo = list[index]
                        // Command format is copyType-targetDisk-curDisk-dataSource; for example,
                        // type 2 from disk A to disk B for file P becomes 2-B-A-P.
                        val command = copyType.toString() + "-" + diskInfo.targetDisk + "-" + diskInfo.curDisk + "-" +
                                fileInfo.dataSource
                        cmdClientInstance.requestInfoFor(command).subscribe(object : Observer<CommonInfo> {
                            override fun onSubscribe(d: Disposable) {
                                // Added to mCompositeDisposable along with the other device
                                // requests.
                                mCompositeDisposable.add(d)
                            }

                            override fun onNext(t: CommonInfo) {
                                // currentPath changes only once the device has replied, so
                                // stopFile names the file whose command was accepted.
                                currentPath = fileInfo.dataSource
                                emitter.onNext(diskInfo)
                            }

                            override fun onError(e: Throwable) {
                                // The error is stored and the loop is woken; since stopRequested
                                // stays false, the loop goes on to the next file and the stored
                                // error is thrown only after the loop.
                                error = e
                                fileLock.lock()
                                lockCondition.signal()
                                fileLock.unlock()
                            }

                            override fun onComplete() {
                            }
                        })
                        // Blocks until notifyFileState, stopFile or a failed request signals.
                        lockCondition.await()
                        index++
                        } finally {
                            fileLock.unlock()
                        }
                        // Checked after each wake, so a stop takes effect once the current file's
                        // wait has ended.
                        if (stopRequested) {
                            stopRequested = false
                            break
                        }
                    } while (list.size > index)
                    // Empties the list returned by getSelectedFileList after the batch.
                    list.clear()
                    if (error != null) {
                        // Only the last stored error is thrown, after every remaining file was
                        // still attempted.
                        throw error!!
                    }
                    emitter.onComplete()
                } catch (e1: Exception) {
                    reportLog(null, e1)
                    if (emitter.isDisposed) e1.printStackTrace() else emitter.onError(e1)
                }
            }
        }
    }

    /**
     * Clears mDelList first, so only this batch's results collect there. The remote branch sends
     * one delete command per file and emits the files sent; the local branch deletes local copies
     * and emits what delSql() returns.
     */
    override fun deleteMultiFile(isRemote: Boolean): Observable<List<DeviceFileInfo>> {
        return getSelectedFileList(1)
            .map {
                mDelList.clear()
                it
            }
            .flatMap {
                if (isRemote) {
                    return@flatMap removeFilesObservable(it)
                }
                createDeleteObservable(it)
            }
    }

    /**
     * Wakes the moveOrCopyFile loop so it sends the next file. For useType 4 the signal is sent at
     * call time and nothing is emitted. For any other useType the signal is sent on subscription,
     * and the row whose dataSource equals path is then looked up and removed with deleteItem.
     */
    override fun notifyFileState(path: String, useType: Int): Observable<DeviceFileInfo> {
        return if (useType == 4) {
            fileLock.lock()
            lockCondition.signal()
            fileLock.unlock()
            Observable.empty()
        } else {
            createObservableOnSubscribe<DeviceFileInfo> { emitter ->
                fileLock.lock()
                lockCondition.signal()
                fileLock.unlock()
                try {
                    val singleFileInfo = mFileInfoDao.queryBuilder()
                        .where(DeviceFileInfoDao.Properties.dataSourceProperty.eq(path))
                        .unique()
                    // With no matching row the stream completes without emitting, so deleteItem is
                    // not called.
                    if (singleFileInfo != null)
                        emitter.onNext(singleFileInfo)
                    emitter.onComplete()
                } catch (e1: Exception) {
                    reportLog(null, e1)
                    if (emitter.isDisposed) e1.printStackTrace() else emitter.onError(e1)
                }
            }
                .flatMap { fileInfo ->
                    deleteItem(fileInfo, 0)
                }
        }
    }

    /**
     * Sends fileInfo.dataSource to the device; on a reply status of "0" it flips isLocked in the
     * row matching both name and dataSource, turning 0 into 1 and any other value into 0. The
     * passed fileInfo object is not changed, and any other status is passed through without
     * touching the database.
     */
    override fun setLockStatus(fileInfo: DeviceFileInfo): Observable<CommonInfo> {
        return cmdClientInstance
            .sendData(fileInfo.dataSource)
            .flatMap { info ->
                if (info.status == "0") {
                    createObservableOnSubscribe<CommonInfo> { emitter ->
                        try {
                            val bindArgs = arrayOf<Any?>(
                                if (fileInfo.isLocked == 0) {
                                    1
                                } else {
                                    0
                                },
                                fileInfo.name,
                                fileInfo.dataSource
                            )
                            // Raw SQL update; the bindArgs order is isLocked, name, dataSource,
                            // matching the placeholders in SET_LOCK_SQL.
                            mFileInfoDao.database.execSQL(SET_LOCK_SQL, bindArgs)
                            emitter.onNext(info)
                            emitter.onComplete()
                        } catch (e1: Exception) {
                            reportLog(null, e1)
                            if (emitter.isDisposed) e1.printStackTrace() else emitter.onError(e1)
                        }
                    }
                } else {
                    Observable.just(info)
                }
            }
    }

    /**
     * Fetches parking entries from the device, converts them to image rows and upserts them,
     * emitting how many were built. Errors are logged and swallowed: the count is 0 when
     * conversion fails and the full count when only the database write fails.
     */
    override fun getParkingFile(): Observable<Int> {
        return cmdClientInstance.getParkingFile().map {
            var size = 0
            try {
                val fileList = ArrayList<DeviceFileInfo>()
                it.allFile?.forEach { dvrFileInfo ->
                    val fileInfo = dvrFileInfo.file
                    val deviceFileInfo = DeviceFileInfo()
                    // The replace is case-sensitive, so only upper-case .JPG changes; for example,
                    // F.JPG becomes F_parking.JPG.
                    deviceFileInfo.name = fileInfo.name.replace(".JPG", "_parking.JPG")
                    deviceFileInfo.viewType = 2
                    // An attr of 0x21 is stored as locked (1); every other attr is stored as
                    // unlocked.
                    deviceFileInfo.isLocked = if (fileInfo.attr == 0x21) {
                        1
                    } else {
                        0
                    }
                    deviceFileInfo.length = fileInfo.size
                    deviceFileInfo.strLength = FileSizeFormatter.format(fileInfo.size, true)
                    deviceFileInfo.dataSource = fileInfo.fpath
                    // Drops the first three characters of fpath and turns backslashes into
                    // slashes; for example, A:\X\f.JPG becomes BASE_URL followed by X/f.JPG.
                    deviceFileInfo.absolutePath =
                        DeviceConstants.BASE_URL + fileInfo.fpath.substring(
                            3,
                            fileInfo.fpath.length
                        ).replace("\\", "/")
                    deviceFileInfo.thumbnailPath =
                        deviceFileInfo.absolutePath + "?custom=1&cmd=4001"
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        // Formatters are created lazily in shared fields and set back to null
                        // after the batch, so the next batch builds them again.
                        if (mYMDHMSFormat == null) {
                            mYMDHMSFormat = DateTimeFormatter.ofPattern("yyyy/MM/dd HH:mm:ss")
                        }
                        val localDateTime = LocalDateTime.parse(fileInfo.time, mYMDHMSFormat)
                        if (mYmdFormat == null) {
                            mYmdFormat = DateTimeFormatter.ofPattern("yyyy/MM/dd")
                        }
                        if (mHMFormat == null) {
                            mHMFormat = DateTimeFormatter.ofPattern(FileConstants.ALBUM_TIME_PATTERN)
                        }
                        // The device's wall-clock time is read as UTC when converted to epoch
                        // milliseconds.
                        deviceFileInfo.time = localDateTime.toInstant(ZoneOffset.UTC).toEpochMilli()
                        deviceFileInfo.createTime = localDateTime.format(mHMFormat)
                        deviceFileInfo.groupName = localDateTime.format(mYmdFormat)
                    } else {
                        // java.time needs API 26, so older systems use SimpleDateFormat, which
                        // parses in the default time zone and locale.
                        val timeFormatYMDHMS =
                            SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault())
                        val timeFormatYMD = SimpleDateFormat("yyyy/MM/dd", Locale.getDefault())
                        val timeFormatHM =
                            SimpleDateFormat(FileConstants.ALBUM_TIME_PATTERN, Locale.getDefault())
                        try {
                            val date = timeFormatYMDHMS.parse(fileInfo.time)
                            deviceFileInfo.time = date!!.time
                            deviceFileInfo.createTime = timeFormatHM.format(date)
                            deviceFileInfo.groupName = timeFormatYMD.format(date)
                        } catch (e: DataFormatException) {
                            e.printStackTrace()
                        }
                    }
                    // mediaType 3 is the value createFileInfoObservable assigns to jpg and png
                    // files.
                    deviceFileInfo.mediaType = 3
                    deviceFileInfo.downloadState = 0
                    deviceFileInfo.use = 2
                    fileList.add(deviceFileInfo)
                }
                size = fileList.size
                //插入或更新本地文件
                mFileInfoDao.insertOrReplaceInTx(fileList)
                mYMDHMSFormat = null
                mYmdFormat = null
                mHMFormat = null
                fileList.clear()
            } catch (exception: Exception) {
                reportLog(null, exception)
                exception.printStackTrace()
            }
            size
        }
    }

    /**
     * Unlike initFileList, this neither resets data nor changes recording state or mode; it
     * fetches the device photo list and merges it with local files in the same way.
     */
    override fun getRemotePhotoFileList(): Observable<Long> {
        // 获取文件列表
        return cmdClientInstance.getRemotePhotoFileList().flatMap { dvrFileListInfo ->
            queryLocalFileList(Build.VERSION.SDK_INT < Build.VERSION_CODES.Q)
                .concatMap { localFiles ->
                    createFileInfoObservable(dvrFileListInfo.allFile, localFiles)
                }
        }
    }

    /**
     * Sets stopRequested and wakes the copy loop at call time, before any subscription, so the
     * loop exits after the current file even if the returned request is never subscribed. The
     * cancel command uses type 0 and names currentPath.
     */
    override fun stopFile(diskInfo: DiskInfo): Observable<CommonInfo> {
        fileLock.lock()
        stopRequested = true
        lockCondition.signal()
        fileLock.unlock()
        //取消拷贝
        return cmdClientInstance.requestInfoFor("0-" + diskInfo.targetDisk + "-" + diskInfo.curDisk + "-" + currentPath)
    }

    /**
     * 从文件名中取出时间，以“:”连接
     */
    private fun formatCreateTime(fileName: String, createTime: String?): String? {
        // With an underscore in fileName, the second underscore-separated part is cut into
        // two-character pieces joined by colons; for example, X_123045_Y gives 12:30:45. Otherwise
        // createTime is returned unchanged.
        var time = createTime
        if (fileName.contains("_")) {
            time = fileName.split("_")[1].chunked(2).joinToString(":")
        }
        return time
    }

    /**
     * Converts device entries into DeviceFileInfo rows and matches each to a local copy by
     * lowercase name. Each row also gets a folder and a date group, missing GroupInfo rows are
     * inserted, and all files are upserted in one transaction. Emits 0 when done. Afterwards it
     * clears the caller's fileInfoList map and detaches cached entities from every DAO and the
     * session.
     */
    internal fun createFileInfoObservable(
        list: List<DvrFileInfo>?,
        fileInfoList: MutableMap<String, DeviceFileInfo>
    ): Observable<Long> {
        return createObservableOnSubscribe { emitter ->
            try {
                // Folders with use 0 are loaded once and kept in mFolderList for later calls.
                if (mFolderList.isNullOrEmpty()) {
                    mFolderList = mFolderInfoDao.queryBuilder()
                        .where(FolderInfoDao.Properties.use.eq(0))
                        .list()
                }
                val deviceFileList = ArrayList<DeviceFileInfo>()
                val groupMap = LinkedHashMap<FileInfo, GroupInfo>()
                // The folder with number 1, when it exists, receives locked files.
                val lockFolder = mFolderInfoDao.queryBuilder()
                    .where(FolderInfoDao.Properties.number.eq(1))
                    .unique()
                list?.forEach { dvrFileInfo ->
                    val fileInfo = dvrFileInfo.file
                    val deviceFileInfo = DeviceFileInfo()
                    deviceFileInfo.name = fileInfo.name
                    // The check is case-insensitive: names ending in jpg or png get 3, everything
                    // else 2.
                    deviceFileInfo.mediaType =
                        if (fileInfo.name.endsWith("jpg", true) || fileInfo.name.endsWith("png", true)) 3 else 2
                    deviceFileInfo.viewType = 2
                    deviceFileInfo.isLocked = if (fileInfo.attr == 0x21) 1 else 0
                    deviceFileInfo.length = fileInfo.size
                    deviceFileInfo.strLength = FileSizeFormatter.format(fileInfo.size, true)
                    deviceFileInfo.dataSource = fileInfo.fpath
                    // This relative path feeds both the URL and the folder matching below; for
                    // example, A:\X\f.mp4 becomes X/f.mp4.
                    val relativePath = fileInfo.fpath.substring(3, fileInfo.fpath.length).replace("\\", "/")
                    deviceFileInfo.absolutePath = DeviceConstants.BASE_URL + relativePath
                    // No thumbnail URL is set here, unlike getParkingFile.
                    deviceFileInfo.thumbnailPath = ""
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        if (mYMDHMSFormat == null) {
                            mYMDHMSFormat = DateTimeFormatter.ofPattern("yyyy/MM/dd HH:mm:ss")
                        }
                        val localDateTime = LocalDateTime.parse(fileInfo.time, mYMDHMSFormat)
                        if (mYmdFormat == null) {
                            mYmdFormat = DateTimeFormatter.ofPattern("yyyy/MM/dd")
                        }
                        if (mHMFormat == null) {
                            mHMFormat = DateTimeFormatter.ofPattern(FileConstants.ALBUM_TIME_PATTERN)
                        }
                        //文件名含“B.”时，时间加1毫秒
                        deviceFileInfo.time = if (fileInfo.name.contains("B.")) {
                            // A name containing B. gets 1 ms added, so its time differs from
                            // another entry with the same timestamp.
                            localDateTime.toInstant(ZoneOffset.UTC).toEpochMilli() + 1L
                        } else {
                            localDateTime.toInstant(ZoneOffset.UTC).toEpochMilli()
                        }
                        deviceFileInfo.createTime = localDateTime.format(mHMFormat)
                        deviceFileInfo.groupName = localDateTime.format(mYmdFormat)
                    } else {
                        val timeFormatYMDHMS =
                            SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault())
                        val timeFormatYMD = SimpleDateFormat("yyyy/MM/dd", Locale.getDefault())
                        val timeFormatHM =
                            SimpleDateFormat(FileConstants.ALBUM_TIME_PATTERN, Locale.getDefault())
                        try {
                            val date = timeFormatYMDHMS.parse(fileInfo.time)
                            deviceFileInfo.time = if (fileInfo.name.contains("B.")) date!!.time + 1L else date!!.time
                            deviceFileInfo.createTime = timeFormatHM.format(date)
                            deviceFileInfo.groupName = timeFormatYMD.format(date)
                        } catch (e: DataFormatException) {
                            e.printStackTrace()
                        }
                    }
                    // Unlocked files, or any file when no lock folder exists, take the first
                    // folder whose childPath occurs anywhere in relativePath; the substring taken
                    // equals that childPath. Locked files go straight to the lock folder when one
                    // exists.
                    if (deviceFileInfo.isLocked != 1 || lockFolder == null) {
                        val size = mFolderList!!.size
                        for (i in 0 until size) {
                            val folderInfo = mFolderList!![i]
                            val index = relativePath.indexOf(folderInfo.childPath)
                            if (index >= 0) {
                                deviceFileInfo.folder =
                                    relativePath.substring(index, folderInfo.childPath.length + index)
                                break
                            }
                        }
                    } else {
                        deviceFileInfo.folder = lockFolder.childPath
                    }
                    // With no match, images fall back to folder number 2, locked files to 1 and
                    // other files to 0; if that folder row is absent, reading childPath fails and
                    // the whole batch ends in onError.
                    if (deviceFileInfo.folder == null) {
                        val folderId = if (deviceFileInfo.name.endsWith("jpg", true) ||
                            deviceFileInfo.name.endsWith("png", true)
                        ) {
                            2
                        } else {
                            if (deviceFileInfo.isLocked == 1) 1 else 0
                        }
                        deviceFileInfo.folder = mFolderInfoDao.queryBuilder()
                            .where(FolderInfoDao.Properties.number.eq(folderId))
                            .unique().childPath
                    }
                    // Local copies are keyed by lowercase name; with no match, localPath is null.
                    deviceFileInfo.localPath = fileInfoList[deviceFileInfo.name.lowercase()]?.localPath
                    val groupKey = FileInfo(deviceFileInfo.groupName, deviceFileInfo.mediaType, deviceFileInfo.folder)
                    // The first file seen for each groupName, mediaType and folder key supplies
                    // the group's time.
                    if (!groupMap.containsKey(groupKey)) {
                        groupMap[groupKey] = GroupInfo(
                            deviceFileInfo.time,
                            deviceFileInfo.groupName,
                            false,
                            deviceFileInfo.mediaType,
                            deviceFileInfo.folder
                        )
                    }
                    deviceFileList.add(deviceFileInfo)
                }
                for ((key, value) in groupMap) {
                    // Only groups with no existing row for the same name, media type and folder
                    // are inserted; a failed insert is logged and the remaining groups continue.
                    if (mGroupInfoDao.queryBuilder()
                            .where(
                                GroupInfoDao.Properties.GroupName.eq(key.groupName),
                                GroupInfoDao.Properties.MediaType.eq(key.mediaType),
                                GroupInfoDao.Properties.Folder.eq(key.folderName)
                            ).count() == 0L
                    ) {
                        try {
                            value.groupName = key.groupName
                            mGroupInfoDao.insert(value)
                        } catch (e1: Exception) {
                            reportLog(null, e1)
                            e1.printStackTrace()
                        }
                    }
                }
                mFileInfoDao.insertOrReplaceInTx(deviceFileList)
                mYMDHMSFormat = null
                mYmdFormat = null
                mHMFormat = null
                deviceFileList.clear()
                // This also empties the map the caller passed in, so it holds nothing after this
                // call.
                fileInfoList.clear()
                groupMap.clear()
                // Detaching entities and clearing the session drops the cached entity instances
                // after the bulk write.
                mFilePageInfoDao.detachAll()
                mFileInfoDao.detachAll()
                mQueryLogDao.detachAll()
                mGroupInfoDao.detachAll()
                mDaoSession.clear()
                emitter.onNext(0L)
                emitter.onComplete()
            } catch (e1: Exception) {
                val builder = StringBuilder()
                // joinToString is used only for its lambda, which appends each fpath and a newline
                // to builder for the error report.
                list?.joinToString { builder.append(it.file.fpath).append("\n") }
                reportLog(builder, e1)
                emitter.onError(e1)
            }
        }
    }

    /**
     * Sends each file's dataSource to the device in order and, once all commands succeed, emits
     * the list of files sent. The first failed command ends the inner stream and is forwarded as
     * an error, so no partial list is emitted.
     */
    internal fun removeFilesObservable(list: List<DeviceFileInfo>): Observable<List<DeviceFileInfo>> {
        return createObservableOnSubscribe { emitter ->
            try {
                val resultList = ArrayList<DeviceFileInfo>()
                Observable.fromIterable(list)
                    .concatMap { fileInfo ->
                        cmdClientInstance.sendRaw(fileInfo.dataSource).map { fileInfo }
                    }
                    .subscribe(object : Observer<DeviceFileInfo> {
                        override fun onSubscribe(d: Disposable) {
                            mCompositeDisposable.add(d)
                        }

                        override fun onNext(t: DeviceFileInfo) {
                            resultList.add(t)
                        }

                        override fun onError(e: Throwable) {
                            if (emitter.isDisposed) e.printStackTrace() else emitter.onError(e)
                        }

                        override fun onComplete() {
                            emitter.onNext(resultList)
                            emitter.onComplete()
                        }
                    })
            } catch (e1: Exception) {
                reportLog(null, e1)
                if (emitter.isDisposed) e1.printStackTrace() else emitter.onError(e1)
            }
        }
    }

    /**
     * 删除本地文件
     */
    internal fun createDeleteObservable(list: List<DeviceFileInfo>): Observable<List<DeviceFileInfo>> {
        return createObservableOnSubscribe { emitter ->
            try {
                // On API 30 and above, when any file's localPath does not contain the package name
                // (case-insensitive), those files are added to mDelList. Their content URIs then
                // go into a thrown FileDelException, so no file in the batch is deleted and the
                // subscriber receives that exception.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    val uriList = ArrayList<Uri>()
                    //不在应用目录下的文件需要通过媒体库删除
                    val outsideList = list.filter {
                        !it.localPath.contains(mContext.packageName, true)
                    }
                    if (outsideList.isNotEmpty()) {
                        for (info in outsideList) {
                            // Video content URIs are used for mediaType 2 and image URIs
                            // otherwise, each built from the row id.
                            val uri = ContentUris.withAppendedId(
                                if (info.mediaType == 2) {
                                    MediaStore.Video.Media.getContentUri("external")
                                } else {
                                    MediaStore.Images.Media.getContentUri("external")
                                },
                                info.id
                            )
                            mDelList.add(info)
                            uriList.add(uri)
                        }
                        throw FileDelException(uriList)
                    }
                    for (info in list) {
                        // A deleteFile result above 0 counts as deleted; failures are only logged
                        // and left out of mDelList.
                        if (FileUtils.deleteFile(info.localPath) > 0) {
                            mDelList.add(info)
                            continue
                        }
                        Log.e(TAG, "delLocal: 删除失败 $info")
                    }
                } else {
                    for (info in list) {
                        if (FileUtils.deleteFile(info.localPath) > 0) {
                            Log.d(TAG, "delLocal: 删除成功 " + info.localPath)
                            mDelList.add(info)
                            continue
                        }
                        Log.e(TAG, "delLocal: 删除失败")
                    }
                }
                // Emits delSql()'s result once mDelList holds the files actually deleted.
                emitter.onNext(delSql())
                emitter.onComplete()
            } catch (e1: Exception) {
                reportLog(null, e1)
                if (emitter.isDisposed) e1.printStackTrace() else emitter.onError(e1)
            }
        }
    }

    /**
     * Initializer for the lazy cmdClientInstance; it builds a SunMuDeviceActionImpl from the same
     * builder on first use.
     */
    private class NetClientFactory(private val builder: AbNetDelegate.Builder) :
        () -> SunMuDeviceActionImpl {
        override fun invoke(): SunMuDeviceActionImpl {
            return SunMuDeviceActionImpl(builder)
        }
    }

    /**
     * Function object that merges one device list with a local-file map through
     * createFileInfoObservable. It resubscribes on errors as RetryFlowMapper allows and clears the
     * map when the stream ends in any way.
     */
    private class DvrFileFlowMapper(
        private val owner: NovatekFileInfoList,
        private val file: DvrFileListInfo,
        private val retryCount: Ref.IntRef
    ) :
        (MutableMap<String, DeviceFileInfo>) -> ObservableSource<out Long> {
        override fun invoke(map: MutableMap<String, DeviceFileInfo>): ObservableSource<out Long> {
            return owner.createFileInfoObservable(file.allFile, map).retryWhen(
                RetryFlowMapper(retryCount)
            ).doFinally {
                map.clear()
            }
        }

        /**
         * Routes each error through RetryDelayHandler; the stream it returns decides whether
         * createFileInfoObservable is subscribed again.
         */
        class RetryFlowMapper(private val retryCount: Ref.IntRef) : (Observable<Throwable>) -> ObservableSource<*> {
            override fun invoke(source: Observable<Throwable>): ObservableSource<*> {
                return source.flatMap(RetryDelayHandler(retryCount))
            }

            // Retries only on socket timeouts, at most three times
            class RetryDelayHandler(private val retryCount: Ref.IntRef) :
                (Throwable) -> ObservableSource<out Serializable> {
                override fun invoke(e: Throwable): ObservableSource<out Serializable> {
                    // The counter rises on every error and is shared by every handler holding the
                    // same IntRef. A SocketTimeoutException at counts 0, 1 and 2 retries after 2
                    // ms; other errors, and any error from count 3 on, end the stream.
                    if (retryCount.element++ < 3) {
                        return if (e is SocketTimeoutException) {
                            Observable.timer(2L, TimeUnit.MILLISECONDS)
                        } else {
                            Observable.error(e)
                        }
                    }
                    return Observable.error(e)
                }
            }
        }
    }

    /**
     * Appends each file's toString and a comma to the shared errContent and returns that same
     * builder, so errContent accumulates every file passed in.
     */
    private class FileNameJoiner(private val errContent: StringBuilder) : (DvrFileInfo) -> CharSequence {
        override fun invoke(info: DvrFileInfo): CharSequence {
            errContent.append(info.file.toString()).append(",")
            return errContent
        }
    }

    /**
     * Per-file observer for a copy request that shares the copy state by reference: failure
     * receives the error and index is the file's position in fileList.
     */
    private class FileSyncObserver(
        private val owner: NovatekFileInfoList,
        private val failure: Ref.ObjectRef<Throwable>,
        private val fileInfo: DeviceFileInfo,
        private val diskInfo: DiskInfo,
        private val fileList: List<DeviceFileInfo>,
        private val index: Ref.IntRef,
        private val emitter: ObservableEmitter<DiskInfo>
    ) : ObserverCallback<CommonInfo>(owner) {
        /**
         * Unlike the inline observer in moveOrCopyFile, an error here also sets stopRequested, so
         * the loop stops after waking instead of sending the next file.
         */
        override fun onError(e: Throwable) {
            failure.element = e
            owner.fileLock.lock()
            owner.stopRequested = true
            owner.lockCondition.signal()
            owner.fileLock.unlock()
        }

        override fun onNext(t: CommonInfo) {
            // 空实现
        }

        /**
         * Progress is reported on completion with a 1-based exeIndex; for example, index 0 of 5
         * files gives exeIndex 1 and totalCount 5. The same diskInfo instance is modified and
         * emitted each time.
         */
        override fun onComplete() {
            owner.currentPath = fileInfo.dataSource
            diskInfo.apply {
                totalCount = fileList.size
                exeIndex = index.element + 1
                exeFileName = fileInfo.name
            }.also {
                emitter.onNext(it)
            }
        }
    }

    companion object {
        private const val TAG = "FileInfoListImpl"

        /**
         * MAP_OF_BEGIN and MAP_OF_END are the keys of the inclusive page range that preloadFile
         * builds.
         */
        private const val MAP_OF_BEGIN = "begin"

        private const val MAP_OF_END = "end"

        /**
         * Column names come from the DAO properties; the placeholders are isLocked, name and
         * dataSource, in that order.
         */
        private val SET_LOCK_SQL: String =
            ("UPDATE DEVICE_FILE_INFO SET " + DeviceFileInfoDao.Properties.isLockedProperty.columnName + "=? WHERE " +
                    DeviceFileInfoDao.Properties.nameProperty.columnName + "=? AND " +
                    DeviceFileInfoDao.Properties.dataSourceProperty.columnName + "=?")
    }
}
