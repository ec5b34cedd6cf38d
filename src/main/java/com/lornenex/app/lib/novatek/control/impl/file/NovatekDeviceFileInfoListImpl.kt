/*
 * Runs file operations for a recording device reached through a lazily built command set:
 * counting, listing, paging, deleting, locking and moving or copying files. Device listings arrive
 * as DvrFileInfo entries, and saveFileList turns them into DeviceFileInfo rows. It files each row
 * under a folder and a day, media type and folder group, writes the rows to the local database,
 * and then clearFileMap spreads out repeated timestamps. Before a full listing, the code stops
 * live preview and recording and waits briefly before asking for the list. moveOrCopyFile blocks
 * on mFileLock and mFileCondition after each file until notifyFileState, stopFile or a command
 * error signals, so those must run on another thread. The date formatter fields are shared by each
 * batch and reset to null after it.
 */
package com.lornenex.app.lib.novatek.control.impl.file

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
import com.lornenex.app.lib.novatek.db.StateUtils
import com.lordenor.lib.net.AbNetDelegate
import app.file2.FileUtils
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Observer
import io.reactivex.rxjava3.disposables.Disposable
import app.util.FileSizeFormatter
import java.text.SimpleDateFormat
import java.time.LocalDateTime
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.Locale
import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.Condition
import java.util.concurrent.locks.ReentrantLock
import java.util.zip.DataFormatException

class NovatekDeviceFileInfoListImpl(builder: AbNetDelegate.Builder) :
    DeviceFileManagerImpl(builder), NovatekFileControl {
    /**
     * Set by stopFile and read by the moveOrCopyFile loop after each file; the loop clears it
     * again when it breaks.
     */
    internal var mStop = false
    /**
     * dataSource of the last file the device acknowledged during a transfer; stopFile puts it into
     * its cancel command, and each new transfer resets it to null.
     */
    internal var mCurrentDataSource: String? = null
    /**
     * Built from the same builder as the superclass on the first call to commands(), not when the
     * object is constructed.
     */
    private val mCommandsLazy: Lazy<DeviceCommands> = lazy(CommandFactory(builder))
    /**
     * Guards the hand-off between the blocking transfer loop and the threads that wake it; every
     * signal on mFileCondition is sent while holding this lock.
     */
    internal val mFileLock = ReentrantLock()
    internal val mFileCondition: Condition = mFileLock.newCondition()

    internal fun commands(): DeviceCommands {
        return mCommandsLazy.value
    }

    /**
     * 删除文件
     */
    override fun deleteFile(delLocal: Boolean): Observable<DeviceFileInfo> {
        // Runs files one at a time in selection order. A file with no dataSource is only deleted
        // locally, an unlocked file is deleted on the device first, and a locked file is skipped
        // with code -1.
        return getSelectedFileList(1)
            .flatMap { start(Observable.fromIterable(it)) }
            .concatMap { fileInfo ->
                when {
                    fileInfo.dataSource.isNullOrEmpty() -> deleteLocalFile(fileInfo)
                    fileInfo.isLocked == 0 -> {
                        val dataSource = fileInfo.dataSource
                        // The local copy is removed only after the device delete emits; with
                        // delLocal false the code passed on is 0.
                        commands().deleteFile(dataSource)
                            .concatMap { if (delLocal) deleteLocalFile(fileInfo) else Observable.just(0) }
                    }
                    else -> Observable.just(-1)
                }.concatMap {
                    // deleteItem receives the local delete result, 0 or -1 depending on the branch
                    // taken above.
                    deleteItem(fileInfo, it)
                }
            }
    }

    /**
     * Unlike deleteFile, the lock state is not checked, so the device delete command is sent for
     * every selected file.
     */
    override fun deleteLockedFile(delLocal: Boolean): Observable<DeviceFileInfo> {
        return getSelectedFileList(5)
            .flatMap { start(Observable.fromIterable(it)) }
            .concatMap { fileInfo ->
                commands().deleteFile(fileInfo.dataSource)
                    .concatMap { if (delLocal) deleteLocalFile(fileInfo) else Observable.just(0) }
                    .concatMap {
                        deleteItem(fileInfo, it)
                    }
            }
    }

    override fun deleteMultiFile(isRemote: Boolean): Observable<List<DeviceFileInfo>> {
        return getSelectedFileList(1)
            .map {
                // deleteLocalFiles adds to mDelList, so entries from an earlier call are cleared
                // before each run.
                mDelList.clear()
                it
            }
            .flatMap {
                if (isRemote) deleteRemoteFiles(it) else deleteLocalFiles(it)
            }
    }

    /**
     * 获取文件数量
     */
    override fun getFileCount(): Observable<Long> {
        // Captured by the retry handler below and shared by every resubscription. The counts 0, 1
        // and 2 pass, so there are at most three retries, each after one second, and the fourth
        // error reaches the subscriber.
        var retryCount = 0
        return commands().getRecTime()
            .flatMap { recTime ->
                if (recTime <= 1) {
                    Observable.timer(2, TimeUnit.SECONDS)
                        .flatMap { commands().setRecordState(RecordState.STOP) }
                        .flatMap { commands().stopLivePreview() }
                } else {
                    commands().setRecordState(RecordState.STOP)
                        .flatMap { commands().stopLivePreview() }
                }
            }
            .flatMap {
                // resetData runs inside the stream, so it happens only after the device has
                // stopped. The 150 ms timer then delays the list request.
                resetData()
                start(Observable.timer(150, TimeUnit.MILLISECONDS))
                    .flatMap { commands().getDvrFileList().map { info -> info.allFile?.size ?: 0 } }
            }
            .map { count ->
                if (count > 0) {
                    val pageInfo = FilePageInfo().apply {
                        total = count
                        pageSize = getTotalPageSize(count)
                    }
                    // Emits the value returned by insertOrReplace; when the device reports no
                    // files, -1 is emitted instead.
                    mFilePageInfoDao.insertOrReplace(pageInfo)
                } else -1L
            }
            .retryWhen { errors ->
                errors.flatMap { error ->
                    if (retryCount++ < 3) Observable.timer(1, TimeUnit.SECONDS)
                    else Observable.error<Long>(error)
                }
            }
    }

    /**
     * 获取停车文件
     */
    override fun getParkingFile(): Observable<Int> {
        // Converts the parking listing into DeviceFileInfo rows, saves them in one transaction and
        // emits how many were built. Any exception is reported and leaves the emitted count at 0,
        // and nothing is saved.
        return commands().getParkingFile().map {
            var parkingSize = 0
            try {
                val parkingList = ArrayList<DeviceFileInfo>()
                it.allFile?.forEach { dvrFileInfo ->
                    val fileInfo = dvrFileInfo.file
                    val deviceFileInfo = DeviceFileInfo().apply {
                        // Only the exact uppercase ".JPG" is rewritten, so "A.JPG" becomes
                        // "A_parking.JPG", while a lowercase ".jpg" name stays unchanged.
                        name = fileInfo.name.replace(".JPG", "_parking.JPG")
                        viewType = 2
                        isLocked = if (fileInfo.attr == 33) 1 else 0
                        length = fileInfo.size
                        strLength = FileSizeFormatter.format(fileInfo.size, true)
                        dataSource = fileInfo.fpath
                        // Drops the first three characters of the device path and turns
                        // backslashes into slashes. An fpath like "X:\DIR\F.JPG" gives BASE_URL +
                        // "DIR/F.JPG". A path shorter than three characters throws and loses the
                        // whole batch.
                        absolutePath =
                            DeviceConstants.BASE_URL + fileInfo.fpath.substring(3, fileInfo.fpath.length)
                                .replace("\\", "/")
                        thumbnailPath = this.absolutePath + "?custom=1&cmd=4001"
                        // On API 26 and later, the formatters are cached in fields for the loop.
                        // The device time is parsed without a zone and converted with a UTC
                        // offset, so the stored milliseconds treat the device clock as UTC.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            if (mYMDHMSFormat == null)
                                mYMDHMSFormat = DateTimeFormatter.ofPattern("yyyy/MM/dd HH:mm:ss")
                            val localDateTime = LocalDateTime.parse(fileInfo.time, mYMDHMSFormat)
                            if (mYmdFormat == null)
                                mYmdFormat = DateTimeFormatter.ofPattern("yyyy/MM/dd")
                            if (mHMFormat == null)
                                mHMFormat = DateTimeFormatter.ofPattern(FileConstants.ALBUM_TIME_PATTERN)
                            time = localDateTime.toInstant(ZoneOffset.UTC).toEpochMilli()
                            createTime = localDateTime.format(mHMFormat)
                            groupName = localDateTime.format(mYmdFormat)
                        } else {
                            // Below API 26, new SimpleDateFormat objects are built for each file
                            // using the default locale, and the result converts through the
                            // device's own time zone.
                            val mYMDHMSDateFormat = SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault())
                            val mYmdDateFormat = SimpleDateFormat("yyyy/MM/dd", Locale.getDefault())
                            val mHMDateFormat = SimpleDateFormat(FileConstants.ALBUM_TIME_PATTERN, Locale.getDefault())
                            try {
                                val date = mYMDHMSDateFormat.parse(fileInfo.time)!!
                                time = date.time
                                createTime = mHMDateFormat.format(date)
                                groupName = mYmdDateFormat.format(date)
                            } catch (e: DataFormatException) {
                                e.printStackTrace()
                            }
                        }
                        mediaType = 3
                        downloadState = 0
                        use = 2
                    }
                    parkingList.add(deviceFileInfo)
                }
                parkingSize = parkingList.size
                // All rows go in one transaction, and rows with an existing key are replaced.
                mFileInfoDao.insertOrReplaceInTx(parkingList)
                // Nulling the formatters makes the next batch rebuild them; this happens only when
                // the batch succeeds.
                mYMDHMSFormat = null
                mYmdFormat = null
                mHMFormat = null
                parkingList.clear()
            } catch (e: Exception) {
                reportLog(null, e)
                e.printStackTrace()
            }
            parkingSize
        }
    }

    /**
     * 获取照片文件
     */
    override fun getRemotePhotoFileList(): Observable<Long> {
        // Fetches the photo listing, then the local file map (true is passed below Android 10),
        // and hands both to saveFileList, which emits 0 on success.
        return commands().getRemotePhotoFileList().flatMap { info ->
            queryLocalFileList(Build.VERSION.SDK_INT < Build.VERSION_CODES.Q)
                .concatMap {
                    saveFileList(info.allFile, it)
                }
        }
    }

    /**
     * 获取文件列表
     */
    override fun initFileList(isRemote: Boolean): Observable<Long> {
        // resetData runs before either branch, so local and remote listings both start from reset
        // state.
        resetData()
        //获取本地文件
        if (!isRemote) return initLocalFileList()
        //获取录像板文件
        var retryCount = 0
        // StateUtils.RESET_STATE is a shared flag. Once set, later calls fetch the list directly
        // and skip the stop sequence until something else clears it.
        return if (StateUtils.RESET_STATE) commands().getDvrFileList() else {
            StateUtils.RESET_STATE = true
            // Live preview is stopped, then recording is stopped, then preview is stopped again,
            // with the same two-second delay rule as getFileCount.
            commands().stopLivePreview()
                .flatMap {
                    commands().getRecTime()
                }
                .flatMap { recTime ->
                    if (recTime <= 1) {
                        Observable.timer(2, TimeUnit.SECONDS)
                            .flatMap { commands().setRecordState(RecordState.STOP) }
                            .flatMap { commands().stopLivePreview() }
                    } else {
                        commands().setRecordState(RecordState.STOP)
                            .flatMap { commands().stopLivePreview() }
                    }
                }
                .flatMap {
                    start(Observable.timer(150, TimeUnit.MILLISECONDS))
                        .flatMap { commands().getDvrFileList() }
                }
        }
            .flatMap { info ->
                queryLocalFileList(Build.VERSION.SDK_INT < Build.VERSION_CODES.Q)
                    .concatMap {
                        // Only saveFileList is retried, and retryCount is shared by every list
                        // emitted, so three retries in total are allowed for this call.
                        saveFileList(info.allFile, it)
                            .retryWhen { errors ->
                                errors.flatMap { error ->
                                    if (retryCount++ < 3) Observable.timer(1, TimeUnit.SECONDS)
                                    else Observable.error<Long>(error)
                                }
                            }
                    }
            }
    }

    /**
     * 移动、复制文件
     */
    override fun moveOrCopyFile(diskInfo: DiskInfo, useType: Int): Observable<DiskInfo> {
        // Transfers the selected files one per command. diskInfo is emitted each time the device
        // answers, and after each file the subscribing thread blocks until it is signalled. An
        // empty selection makes list[0] throw, and that is reported as an error.
        return getSelectedFileList(useType).flatMap { list ->
            createObservableOnSubscribe<DiskInfo> { emitter ->
                try {
                    mCurrentDataSource = null
                    mStop = false
                    var index = 0
                    var error: Throwable? = null
                    // Type 1 is used when useType is 4 and type 2 otherwise; stopFile sends type 0
                    // for the same target.
                    val type = if (useType == 4) 1 else 2
                    // 逐个发送命令，等待设备通知当前文件处理完成后再处理下一个
                    do {
                        // The lock is held from sending the command until await releases it, so a
                        // signal from another thread cannot slip in before the wait starts.
                        mFileLock.lock()
                        try {
                        val fileInfo = list[index]
                        // Example: type 2, targetDisk B, curDisk A and dataSource X give the
                        // command "2-B-A-X".
                        val cmd = "$type-${diskInfo.targetDisk}-${diskInfo.curDisk}-${fileInfo.dataSource}"
                        commands().requestInfoFor(cmd).subscribe(object : Observer<CommonInfo> {
                            override fun onSubscribe(d: Disposable) {
                                mCompositeDisposable.add(d)
                            }

                            override fun onNext(t: CommonInfo) {
                                // Recorded so that a stopFile call made during this file names it
                                // in the cancel command.
                                mCurrentDataSource = fileInfo.dataSource
                                emitter.onNext(diskInfo)
                            }

                            // Keeps the error and wakes the loop. The loop still moves on to the
                            // next file, and the last stored error is thrown only after the loop
                            // ends.
                            override fun onError(e: Throwable) {
                                error = e
                                mFileLock.lock()
                                mFileCondition.signal()
                                mFileLock.unlock()
                            }

                            override fun onComplete() {
                            }
                        })
                        // Returns once notifyFileState, stopFile or onError signals; then the
                        // index advances to the next file.
                        mFileCondition.await()
                        index++
                        } finally {
                            mFileLock.unlock()
                        }
                        // Checked after the lock is released, so a stop ends the loop after the
                        // file in progress. The code then completes, or fails with any stored
                        // error.
                        if (mStop) {
                            mStop = false
                            break
                        }
                    } while (list.size > index)
                    // Clears the list that getSelectedFileList emitted.
                    list.clear()
                    error?.let { throw it }
                    emitter.onComplete()
                } catch (e: Exception) {
                    reportLog(null, e)
                    // Once the subscriber has disposed, the error is only printed, because
                    // emitting to it is no longer possible.
                    if (emitter.isDisposed) {
                        e.printStackTrace()
                    } else {
                        emitter.onError(e)
                    }
                }
            }
        }
    }

    /**
     * Wakes the transfer loop for the file just finished. For useType 4 nothing else happens;
     * otherwise the row with the matching dataSource is passed to deleteItem with code 0.
     */
    override fun notifyFileState(path: String, useType: Int): Observable<DeviceFileInfo> {
        if (useType == 4) {
            mFileLock.lock()
            mFileCondition.signal()
            mFileLock.unlock()
            return Observable.empty()
        }
        return createObservableOnSubscribe<DeviceFileInfo> { k ->
            mFileLock.lock()
            mFileCondition.signal()
            mFileLock.unlock()
            try {
                val unique = mFileInfoDao.queryBuilder()
                    .where(DeviceFileInfoDao.Properties.dataSourceProperty.eq(path))
                    .unique()
                // When no row matches, the stream completes empty and deleteItem is not called.
                if (unique != null) {
                    k.onNext(unique)
                }
                k.onComplete()
            } catch (e: Exception) {
                reportLog(null, e)
                if (!k.isDisposed) {
                    k.onError(e)
                } else {
                    e.printStackTrace()
                }
            }
        }
            .flatMap {
                deleteItem(it, 0)
            }
    }

    /**
     * Loads one page of 100 entries from the device, based on the stored page record, and saves it
     * through saveFileList.
     */
    override fun preloadFile(currentPage: Int): Observable<Long> {
        var retryCount = 0
        return createObservableOnSubscribe<Map<String, Int>> { k ->
            try {
                val page = mFilePageInfoDao.queryBuilder().orderAsc(FilePageInfoDao.Properties.Id).unique()
                val map = LinkedHashMap<String, Int>()
                if (page != null) {
                    if (currentPage <= page.pageSize) {
                        // Example: with a total of 250, page 3 gives begin 200 and end 299, and
                        // end is then clamped to 249. With a total of 1, end becomes 0 and is then
                        // set to 1.
                        val begin = (currentPage - 1) * 100
                        var end = begin + 100 - 1
                        if (end >= page.total)
                            end = page.total - 1
                        if (end == 0)
                            end = 1
                        map[MAP_OF_BEGIN] = begin
                        map[MAP_OF_END] = end
                    }
                }
                // If no page record exists or currentPage exceeds pageSize, the map is empty, and
                // an empty DvrFileListInfo goes through saveFileList.
                k.onNext(map)
                k.onComplete()
            } catch (e: Exception) {
                reportLog(null, e)
                if (!k.isDisposed) {
                    k.onError(e)
                } else {
                    e.printStackTrace()
                }
            }
        }
            .flatMap {
                // Both keys are set together above, so whenever the map is non-empty the !!
                // lookups find values.
                if (it.isEmpty()) Observable.just(DvrFileListInfo())
                else
                    commands().getFileList(it[MAP_OF_BEGIN]!!, it[MAP_OF_END]!!)
            }
            .flatMap { info ->
                queryLocalFileList(Build.VERSION.SDK_INT < Build.VERSION_CODES.Q)
                    .concatMap {
                        saveFileList(info.allFile, it)
                            .retryWhen { errors ->
                                errors.flatMap { error ->
                                    if (retryCount++ < 3) Observable.timer(1, TimeUnit.SECONDS)
                                    else Observable.error<Long>(error)
                                }
                            }
                    }
            }
    }

    /**
     * Sends the file's dataSource to the device. Only a status of "0" flips the stored lock flag;
     * any other reply is emitted unchanged.
     */
    override fun setLockStatus(fileInfo: DeviceFileInfo): Observable<CommonInfo> {
        val dataSource = fileInfo.dataSource
        return commands().sendData(dataSource).flatMap {
            if (it.status == "0") {
                return@flatMap createObservableOnSubscribe<CommonInfo> { k ->
                    try {
                        // 切换此文件的锁定状态
                        mFileInfoDao.database.execSQL(
                            SET_LOCK_SQL,
                            arrayOf(
                                if (fileInfo.isLocked == 0) 1 else 0,
                                fileInfo.name,
                                fileInfo.dataSource
                            )
                        )
                        k.onNext(it)
                        k.onComplete()
                    } catch (e: Exception) {
                        reportLog(null, e)
                        if (!k.isDisposed) {
                            k.onError(e)
                        } else {
                            e.printStackTrace()
                        }
                    }
                }
            }
            // Reached only when the status is not "0", because the branch above returns from the
            // lambda.
            Observable.just(it)
        }
    }

    /**
     * Raises mStop and wakes the waiting loop under the lock, then sends a type 0 command naming
     * the current file. If no file has been acknowledged yet, the string template writes the text
     * null.
     */
    override fun stopFile(diskInfo: DiskInfo): Observable<CommonInfo> {
        mFileLock.lock()
        mStop = true
        mFileCondition.signal()
        mFileLock.unlock()
        return commands().requestInfoFor("0-${diskInfo.targetDisk}-${diskInfo.curDisk}-$mCurrentDataSource")
    }

    /**
     * Deletes files on the device one after another, passes each to deleteItem with 0, and emits
     * the collected results once all are done. The first error fails the whole call, and nothing
     * is emitted.
     */
    internal fun deleteRemoteFiles(list: List<DeviceFileInfo>): Observable<List<DeviceFileInfo>> {
        return createObservableOnSubscribe<List<DeviceFileInfo>> { k ->
            try {
                val delList = ArrayList<DeviceFileInfo>()
                Observable.fromIterable(list)
                    .concatMap { fileInfo ->
                        commands().deleteFile(fileInfo.dataSource)
                            .concatMap { deleteItem(fileInfo, 0) }
                    }
                    .subscribe(object : Observer<DeviceFileInfo> {
                        override fun onSubscribe(d: Disposable) {
                            // The inner subscription is kept in mCompositeDisposable rather than
                            // being tied to this emitter, so disposing the returned stream does
                            // not stop it.
                            mCompositeDisposable.add(d)
                        }

                        override fun onNext(t: DeviceFileInfo) {
                            delList.add(t)
                        }

                        override fun onError(e: Throwable) {
                            k.onError(e)
                        }

                        override fun onComplete() {
                            k.onNext(delList)
                            k.onComplete()
                        }
                    })
            } catch (e: Exception) {
                reportLog(null, e)
                if (!k.isDisposed) {
                    k.onError(e)
                } else {
                    e.printStackTrace()
                }
            }
        }
    }

    internal fun deleteLocalFiles(list: List<DeviceFileInfo>): Observable<List<DeviceFileInfo>> {
        return createObservableOnSubscribe<List<DeviceFileInfo>> { k ->
            try {
                // 安卓R及以上删除本地文件
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    val uris: ArrayList<Uri> = ArrayList<Uri>()
                    val deviceFileInfos: ArrayList<DeviceFileInfo> = ArrayList<DeviceFileInfo>()
                    for (fileInfo in list) {
                        val localPath = fileInfo.localPath
                        // A case-insensitive check; any path without the package name is treated
                        // as a MediaStore entry that this code cannot delete directly.
                        if (!localPath.contains(mContext.packageName, true)) {
                            deviceFileInfos.add(fileInfo)
                        }
                    }
                    if (deviceFileInfos.isNotEmpty()) {
                        for (i in deviceFileInfos) {
                            // Each URI uses the video collection for mediaType 2 and the image
                            // collection otherwise, with the row id appended.
                            val uri = ContentUris.withAppendedId(
                                if (i.mediaType == 2)
                                    MediaStore.Video.Media.getContentUri("external") else
                                    MediaStore.Images.Media.getContentUri("external"),
                                i.id
                            )
                            mDelList.add(i)
                            uris.add(uri)
                        }
                        // Throwing here reaches the subscriber through onError with the URIs.
                        // Files inside the app folder are not deleted in this call whenever any
                        // outside file is selected.
                        throw FileDelException(uris)
                    } else {
                        for (i in list) {
                            val result = FileUtils.deleteFile(
                                i.localPath
                            )
                            // Only a result above 0 counts as deleted and goes into mDelList;
                            // failures are logged and skipped.
                            if (result > 0) {
                                mDelList.add(i)
                            } else {
                                Log.e(TAG, "delLocal: 删除失败 $i")
                            }
                        }
                    }
                } else {
                    for (i in list) {
                        val result = FileUtils.deleteFile(
                            i.localPath
                        )
                        if (result > 0) {
                            Log.d(TAG, "delLocal: 删除成功 ${i.localPath}")
                            mDelList.add(i)
                        } else {
                            Log.e(TAG, "delLocal: 删除失败")
                        }
                    }
                }
                // Emits whatever delSql returns, and runs it only after mDelList has been filled.
                k.onNext(delSql())
                k.onComplete()
            } catch (e: Exception) {
                reportLog(null, e)
                if (!k.isDisposed) {
                    k.onError(e)
                } else {
                    e.printStackTrace()
                }
            }
        }
    }

    internal fun saveFileList(
        list: List<DvrFileInfo>?,
        fileInfoList: MutableMap<String, DeviceFileInfo>
    ): Observable<Long> {
        return createObservableOnSubscribe<Long> { k ->
            try {
                // Folders with use 0 are loaded when the cached list is null or empty; otherwise
                // the cached list is reused.
                if (mFolderList != null) {
                    if (mFolderList?.isEmpty() == true) {
                        mFolderList = mFolderInfoDao.queryBuilder()
                            .where(FolderInfoDao.Properties.use.eq(0)).list()
                    }
                } else {
                    mFolderList = mFolderInfoDao.queryBuilder()
                        .where(FolderInfoDao.Properties.use.eq(0)).list()
                }
                val dataList = ArrayList<DeviceFileInfo>()
                val groupMap: MutableMap<FileInfo, GroupInfo> =
                    LinkedHashMap<FileInfo, GroupInfo>()
                //获取加锁目录
                val lockFolder = mFolderInfoDao.queryBuilder()
                    .where(FolderInfoDao.Properties.number.eq(1))
                    .unique()

                list?.forEach {
                    val fileTemp = it.file
                    DeviceFileInfo().apply {
                        name = fileTemp.name
                        // Names ending in jpg or png, in any case, get mediaType 3; every other
                        // name gets 2.
                        mediaType =
                            if (fileTemp.name.endsWith("jpg", true) || fileTemp.name.endsWith(
                                    "png",
                                    true
                                )
                            ) 3 else 2
                        viewType = 2
                        // Any uppercase E anywhere in the name marks the file as locked, because
                        // contains is case-sensitive here and a lowercase e does not count.
                        isLocked = if (fileTemp.name.contains("E")) 1 else 0
                        length = fileTemp.size
                        strLength = FileSizeFormatter.format(fileTemp.size, true)
                            .uppercase()
                        dataSource = fileTemp.fpath
                        val path = fileTemp.fpath.substring(3, fileTemp.fpath.length).replace("\\", "/")
                        absolutePath = DeviceConstants.BASE_URL + path
                        thumbnailPath = ""
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            if (mYMDHMSFormat == null)
                                mYMDHMSFormat = DateTimeFormatter.ofPattern("yyyy/MM/dd HH:mm:ss")
                            val localDateTime = LocalDateTime.parse(fileTemp.time, mYMDHMSFormat)
                            if (mYmdFormat == null)
                                mYmdFormat = DateTimeFormatter.ofPattern("yyyy/MM/dd")
                            if (mHMFormat == null)
                                mHMFormat = DateTimeFormatter.ofPattern(FileConstants.ALBUM_TIME_PATTERN)
                            time = localDateTime.toInstant(ZoneOffset.UTC).toEpochMilli()
                            createTime = localDateTime.format(mHMFormat)
                            groupName = localDateTime.format(mYmdFormat)
                        } else {
                            val mYMDHMSDateFormat = SimpleDateFormat("yyyy/MM/dd HH:mm:ss", Locale.getDefault())
                            val mYmdDateFormat = SimpleDateFormat("yyyy/MM/dd", Locale.getDefault())
                            val mHMDateFormat = SimpleDateFormat(FileConstants.ALBUM_TIME_PATTERN, Locale.getDefault())
                            try {
                                val date = mYMDHMSDateFormat.parse(fileTemp.time)!!
                                time = date.time
                                createTime = mHMDateFormat.format(date)
                                groupName = mYmdDateFormat.format(date)
                            } catch (e: DataFormatException) {
                                e.printStackTrace()
                            }
                        }
                        // Locked files go to the lock folder. Otherwise the first cached folder
                        // whose childPath appears in the path wins, so the order of mFolderList
                        // decides matches.
                        if (isLocked == 1 && lockFolder != null) {
                            folder = lockFolder.childPath
                        } else {
                            for (folderInfo in mFolderList!!) {
                                val index = path.indexOf(folderInfo.childPath)
                                //路径中包含该目录
                                if (index >= 0) {
                                    folder = path.substring(index, index + folderInfo.childPath.length)
                                    break
                                }
                            }
                        }
                        // The fallback picks folder number 2 for images, 1 for locked files and 0
                        // for the rest. If no row has that number, reading childPath fails and the
                        // whole batch errors.
                        if (folder == null) {
                            val folderType = when {
                                name.endsWith("jpg", true) -> 2
                                name.endsWith("png", true) -> 2
                                isLocked == 1 -> 1
                                else -> 0
                            }
                            folder = mFolderInfoDao.queryBuilder()
                                .where(FolderInfoDao.Properties.number.eq(folderType)).unique()
                                .childPath
                        }
                        //尝试在下载目录匹配相同文件名
                        localPath = fileInfoList[name.lowercase()]?.localPath
                        //分组，按照文件类型
                        val groupKey = FileInfo(groupName, mediaType, folder)
                        // The first file seen for each day, type and folder key supplies the
                        // GroupInfo time.
                        if (!groupMap.containsKey(groupKey))
                            groupMap[groupKey] = GroupInfo(
                                time,
                                groupName,
                                false,
                                mediaType,
                                folder
                            )
                        dataList.add(this)
                    }
                }
                groupMap.forEach {
                    val count = mGroupInfoDao.queryBuilder()
                        .where(
                            GroupInfoDao.Properties.GroupName.eq(it.key.groupName),
                            GroupInfoDao.Properties.MediaType.eq(it.key.mediaType),
                            GroupInfoDao.Properties.Folder.eq(it.key.folderName)
                        )
                        .count()
                    // A group is inserted only when no row has the same name, media type and
                    // folder. A failed insert is reported and skipped, so the file rows are still
                    // saved.
                    if (count == 0L)
                        try {
                            it.value.apply {
                                groupName = it.key.groupName
                            }.also { groupInfo ->
                                mGroupInfoDao.insert(groupInfo)
                            }
                        } catch (e: Exception) {
                            reportLog(null, e)
                            e.printStackTrace()
                        }
                }

                mFileInfoDao.insertOrReplaceInTx(dataList)
                mYMDHMSFormat = null
                mYmdFormat = null
                mHMFormat = null

                dataList.clear()
                // Clears the caller's map as well as the local collections.
                fileInfoList.clear()
                groupMap.clear()

                // Detaching entities and clearing the session drops cached objects, so
                // clearFileMap and later queries read the rows just written.
                mFilePageInfoDao.detachAll()
                mFileInfoDao.detachAll()
                mQueryLogDao.detachAll()
                mGroupInfoDao.detachAll()
                mDaoSession.clear()
                clearFileMap()
                k.onNext(0L)
                k.onComplete()
            } catch (e: Exception) {
                val builder = StringBuilder()
                // joinToString is used only to walk the list into the builder; its returned string
                // is discarded.
                list?.joinToString { builder.append(it) }
                reportLog(builder, e)
                k.onError(e)
            }
        }
    }

    /**
     * 时间相同的文件依次加上偏移量，使每个文件的时间不重复
     */
    private fun clearFileMap() {
        // Finds every row whose time occurs more than once, ordered by name, and adds a running
        // offset in milliseconds. Rows a, b and c sharing time T become T, T+1 and T+2.
        val time = DeviceFileInfoDao.Properties.timeProperty
        val sql = "SELECT * FROM DEVICE_FILE_INFO WHERE " + time.columnName + " IN (SELECT " + time.columnName +
                " FROM DEVICE_FILE_INFO GROUP BY " + time.columnName + " HAVING COUNT(" + time.columnName +
                ") > 1) ORDER BY " + DeviceFileInfoDao.Properties.nameProperty.columnName
        mFileInfoDao.database.rawQuery(sql, arrayOf()).use { cursor ->
            if (cursor.count > 0) {
                val list = ArrayList<DeviceFileInfo>()
                if (cursor.moveToFirst()) {
                    // The offset is not reset between different repeated times, so a second group
                    // starts where the first one stopped.
                    var offset = 0
                    do {
                        // Offset 0 is correct because SELECT * returns the table's columns in
                        // entity order.
                        val fileInfo = mFileInfoDao.readEntity(cursor, 0)
                        fileInfo.time = fileInfo.time + offset
                        list.add(fileInfo)
                        offset++
                    } while (cursor.moveToNext())
                }
                mFileInfoDao.insertOrReplaceInTx(list)
                mDaoSession.clear()
            }
        }
    }

    companion object {
        private const val TAG = "FileInfoListImpl"
        private const val MAP_OF_BEGIN = "begin"
        private const val MAP_OF_END = "end"
        /**
         * Parameters bind in order: the new lock flag, then the name, then the dataSource, as
         * setLockStatus passes them.
         */
        private val SET_LOCK_SQL = "UPDATE DEVICE_FILE_INFO SET " + DeviceFileInfoDao.Properties.isLockedProperty.columnName +
                "=? WHERE " + DeviceFileInfoDao.Properties.nameProperty.columnName + "=? AND " +
                DeviceFileInfoDao.Properties.dataSourceProperty.columnName + "=?"
    }

}
