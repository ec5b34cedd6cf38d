/*
 * Syncs location track files from a connected camera into the local database and answers trip
 * statistics and time-range checks from it. When getMileageFile lacks a complete time range,
 * initData2 first syncs, in this order: it stops the preview and any recording, switches to
 * playback and stores the camera's speed unit. It then records every listed file with its remote
 * size, downloads files whose local copy is missing or the wrong size, and parses unread files
 * into mileage rows; only then does the statistics query run. Parsing pairs a FileLineReader
 * producer with one consumer thread per file over a queue of at most 500 lines, guarded by the
 * shared readLock and readCondition. The consumer batches rows into DataInserter tasks, and
 * writeLock lets them insert one transaction at a time. Latches make each file's inserts finish
 * before it is marked read, and the sync waits up to five minutes for all files.
 */
package app.mileage

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableEmitter
import com.liulishuo.okdownload.DownloadContext
import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.core.cause.ResumeFailedCause
import com.liulishuo.okdownload.core.listener.DownloadListener3
import app.database.AppDatabaseHelper
import app.database.DaoMaster2
import app.database.DaoSession2
import app.preference.PreferenceHelper
import android.os.Environment
import android.util.Log
import com.sanjiang.vantruecam.R
import com.lornenex.app.lib.device.BaseDeviceBridge
import com.lornenex.app.lib.device.DeviceManagerImpl
import com.lornenex.app.lib.device.config.DeviceConstants
import com.lornenex.app.lib.device.internal.action.DeviceInfoAction
import com.lornenex.app.lib.device.internal.action.DeviceInfoRepository
import com.lornenex.app.lib.device.module.CmdMode
import com.lornenex.app.lib.device.module.RecordState
import com.lornenex.app.lib.device.module.WiFiMenuInfo
import com.lornenex.pro.dvr.vantrue.bean.BufferedRandomAccessFile
import com.lornenex.pro.dvr.vantrue.bean.MileageDataFileInfo
import com.lornenex.pro.dvr.vantrue.bean.MileageFileInfo
import com.lornenex.pro.dvr.vantrue.bean.MileageInfo
import com.lornenex.pro.dvr.vantrue.crash.TimeSelectException
import com.lornenex.pro.dvr.vantrue.db.MileageFileInfoDao
import com.lornenex.pro.dvr.vantrue.db.MileageInfoDao
import com.lordenor.lib.net.AbNetDelegate
import org.simpleframework.xml.core.PathException
import java.io.File
import java.io.FileReader
import java.io.LineNumberReader
import java.math.BigDecimal
import java.math.RoundingMode
import java.net.HttpURLConnection
import java.net.URL
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.LinkedList
import java.util.Locale
import java.util.Queue
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock

/**
 * Every collaborator below is built lazily from the same builder on first use, so constructing
 * this object opens no database or connection. deviceBridge and deviceManager are two separate
 * DeviceManagerImpl instances: initData2 uses the first for preview, recording and mode commands
 * and the second for reading settings.
 */
class MileageInfoImpl(builder: AbNetDelegate.Builder) : AbNetDelegate(builder), MileageFileSource {
    /**
     * Assigned by downloadFiles each time a download batch starts; stopDownload reads it, so
     * calling that before any download run has built it throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var downloadContext: DownloadContext

    /**
     * Created through AbNetDelegate.create on first access; initData2 uses it to fetch the device
     * status that lists the files to sync.
     */
    private val dataSource: DeviceStatusApi by lazy {
        super.create(DeviceStatusApi::class.java)
    }

    private val deviceBridge: BaseDeviceBridge by lazy {
        DeviceManagerImpl(builder)
    }

    private val deviceAction: DeviceInfoRepository by lazy {
        DeviceInfoAction(builder)
    }

    private val deviceManager: BaseDeviceBridge by lazy {
        DeviceManagerImpl(builder)
    }

    /**
     * Opens the writable database on first access; both DAOs below share this session, and
     * readPendingFiles clears its entity cache after each read pass.
     */
    private val daoSession: DaoSession2 by lazy {
        DaoMaster2(
            AppDatabaseHelper(mContext, "dashcam.db", null)
                .writableDatabase
        ).newSession()
    }

    private val fileDao: MileageFileInfoDao by lazy {
        daoSession.mileageFileInfoDao
    }

    /**
     * App-specific external downloads folder with a gps subfolder; saveFileInfo builds each row's
     * local path from it and downloadFiles writes into it, so getPendingFiles and readPendingFiles
     * find the files only while both agree.
     */
    private val downloadDir: String by lazy {
        File(
            mContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS),
            "gps" + File.separator
        ).absolutePath
    }

    private val mileageDao: MileageInfoDao by lazy {
        daoSession.mileageInfoDao
    }

    // Shared by every file read at once, so each signal wakes all waiters and each rechecks its
    // own queue.
    private val readLock: Lock = ReentrantLock()
    /**
     * The producer waits on it while its queue holds 500 lines and the consumer waits while the
     * queue is empty; each side signals after every change it makes.
     */
    private val readCondition = readLock.newCondition()

    /**
     * Serializes insertInTx calls from every DataInserter pool, so batches from different files
     * never write at the same time even though each file has its own pool.
     */
    private val writeLock: ReentrantLock = ReentrantLock()

    /**
     * Returns the newest time in column 0 and the oldest in column 1; getTimeInfo reads them in
     * that order.
     */
    private val timeRangeSql: String by lazy {
        val time = MileageInfoDao.Properties.CreateTime.columnName
        val deviceId = MileageInfoDao.Properties.DeviceName.columnName
        "SELECT MAX($time) AS endTime,MIN($time) AS startTime FROM MILEAGE_INFO WHERE $deviceId =? "
    }

    /**
     * Only rows with positive speed are counted, and queryMileageStats treats that row count as
     * seconds of driving time.
     */
    private val statsSql: String by lazy {
        val time = MileageInfoDao.Properties.CreateTime.columnName
        val speed = MileageInfoDao.Properties.Speed.columnName
        val deviceId = MileageInfoDao.Properties.DeviceName.columnName
        "SELECT COUNT($time) AS useTime, AVG($speed) AS  avgSpeed, MAX($speed) AS maxSpeed FROM MILEAGE_INFO WHERE $deviceId =? AND $time >=? AND $time <=? AND $speed >0 "
    }

    /**
     * Unlike statsSql, the three elevation queries have no speed filter, so rows with zero speed
     * still count toward them.
     */
    private val maxElevationSql: String by lazy {
        val elevation = MileageInfoDao.Properties.Elevation.columnName
        val deviceId = MileageInfoDao.Properties.DeviceName.columnName
        val time = MileageInfoDao.Properties.CreateTime.columnName
        "SELECT MAX($elevation) AS maxElevation FROM MILEAGE_INFO WHERE $deviceId =? AND $time >=? AND $time <=? "
    }

    /**
     * Picks the elevation of the latest row in the range; ascElevationSql picks the earliest, and
     * queryMileageStats subtracts the earliest from the latest.
     */
    private val descElevationSql: String by lazy {
        val elevation = MileageInfoDao.Properties.Elevation.columnName
        val deviceId = MileageInfoDao.Properties.DeviceName.columnName
        val time = MileageInfoDao.Properties.CreateTime.columnName
        "SELECT $elevation AS Elevation, $time AS createTime FROM MILEAGE_INFO WHERE $deviceId =? AND $time >=? AND $time <=? ORDER BY $time desc limit 1"
    }

    private val ascElevationSql: String by lazy {
        val elevation = MileageInfoDao.Properties.Elevation.columnName
        val deviceId = MileageInfoDao.Properties.DeviceName.columnName
        val time = MileageInfoDao.Properties.CreateTime.columnName
        "SELECT $elevation AS Elevation, $time AS createTime FROM MILEAGE_INFO WHERE $deviceId =? AND $time >=? AND $time <=? ORDER BY $time asc limit 1"
    }


    /**
     * validateTimeRange reads this and minTimeSql as whole numbers and compares them with times
     * converted to the yyyyMMddHHmmss form.
     */
    private val maxTimeSql: String by lazy {
        val time = MileageInfoDao.Properties.CreateTime.columnName
        val deviceId = MileageInfoDao.Properties.DeviceName.columnName
        "SELECT MAX(${time}) AS MAX_TIME FROM MILEAGE_INFO WHERE $deviceId =?"
    }

    private val minTimeSql: String by lazy {
        val time = MileageInfoDao.Properties.CreateTime.columnName
        val deviceId = MileageInfoDao.Properties.DeviceName.columnName
        "SELECT MIN(${time}) AS MIN_TIME FROM MILEAGE_INFO WHERE $deviceId =?"
    }

    /**
     * Resolved once per object from the first device's ssId, or a fixed fallback string when there
     * is none; every query and every inserted row is keyed by this value, so rows from different
     * devices stay apart.
     */
    private val deviceId: String by lazy {
        deviceAction.getFirstDevice()?.ssId ?: "无"
    }


    /**
     * Holds the speed unit id that initData2 writes and queryMileageStats reads.
     */
    private val settings: PreferenceHelper by lazy {
        PreferenceHelper(mContext, "MILEAGE_INFO")
    }

    /**
     * Each step starts only after the previous one emits, so an error in any step ends the chain
     * before the later steps run.
     */
    private fun initData2(): Observable<Boolean> {
        return deviceBridge.stopLivePreview()//停止预览
            .flatMap { deviceBridge.getRecTime() }
            .flatMap { recTime ->
                if (recTime > 0) {
                    deviceBridge.setRecordState(RecordState.STOP)
                        .flatMap {
                            deviceBridge.changeMode(CmdMode.MODE_PLAYBACK)
                        }
                } else {
                    deviceBridge.changeMode(CmdMode.MODE_PLAYBACK)
                }
            }
            .flatMap {
                // Finds the menu item equal to a bean carrying only the cmd set below, then the
                // option matching the device's current value for that cmd, and stores that
                // option's id as the speed unit. If either lookup fails, the stored unit stays as
                // it was. The map emits an empty string either way, since only the side effect
                // matters.
                deviceManager.getDeviceSettingInfo().flatMap { menuInfoList ->
                    deviceManager.getSettingInfoList().map { wiFiMenuInfo ->
                        val itemBean = WiFiMenuInfo.ItemBean().apply {
                            cmd = "3105"
                        }
                        val value = menuInfoList[itemBean.cmd]
                        val index = wiFiMenuInfo.itemList.indexOf(itemBean)
                        if (index >= 0 && value != null) {
                            val options = (wiFiMenuInfo.itemList[index] as WiFiMenuInfo.ItemBean).menuList.option
                            val optionIndex =
                                options.indexOf(WiFiMenuInfo.ItemBean.MenuListBean.OptionBean(value))
                            if (optionIndex >= 0) {
                                val optionBean = options[optionIndex]
                                settings.putValue(SPEED_UNIT_KEY, optionBean.id)
                            }
                        }
                        ""
                    }
                }
            }
            .flatMap {
                // The status body is parsed into the list of file entries, and each is registered
                // through saveFileInfo before downloading starts; a null list registers nothing.
                start(
                    dataSource.getDeviceStatus().map { body ->
                        val mileageDataFileInfo =
                            parserData(MileageDataFileInfo::class.java, body.string()) as MileageDataFileInfo
                        mileageDataFileInfo.file?.let {
                            it.forEach { f ->
                                saveFileInfo(f)
                            }
                        }
                        "ok"
                    }
                )
            }.flatMap { startDownload() }//开始下载
            .flatMap { createReadFilesObservable() }//开始读取文件入库
    }

    /**
     * 保存文件信息
     */
    private fun saveFileInfo(s1: String) {
        try {
            // Drops the first three characters, turns backslashes into slashes and takes the
            // filename after the first slash; for example "abcdir\\f.txt" gives path "dir/f.txt"
            // and filename "f.txt". A string shorter than three characters throws and is reported
            // below.
            val filePath = s1.substring(3, s1.length).replace("\\", "/")
            val filename = filePath.substring(filePath.indexOf("/") + 1)
            val downloadUrl = DeviceConstants.BASE_URL + filePath
            val local = this.downloadDir + File.separator + filename
            // One HTTP request per file; a failed request yields 0, and that 0 is what gets stored
            // as the length.
            val fileLength = fetchFileLength(downloadUrl)
            // Rows are unique per filename and device; unique() returns null when no row exists
            // yet.
            var dbFile =
                fileDao.queryBuilder().where(
                    MileageFileInfoDao.Properties.FileName.eq(filename),
                    MileageFileInfoDao.Properties.DeviceName.eq(deviceId)
                )
                    .unique()
            if (dbFile == null) {
                dbFile = MileageFileInfo(
                    filename,
                    fileLength,
                    0,
                    s1,
                    downloadUrl,
                    local,
                    0,
                    0,
                    0,
                    deviceId
                )
                fileDao.insertOrReplace(dbFile)
            } else {
                // A changed remote length marks the row unread again and stores the new length, so
                // getPendingFiles sees the local size no longer matching and downloads the file
                // again.
                if (dbFile.length != fileLength) {
                    //有新的数据
                    dbFile.readState = 0
                    dbFile.length = fileLength
                    fileDao.update(dbFile)
                }
            }
        } catch (e: Exception) {
            // A failure is reported and only this entry is skipped; the rest of the list is still
            // registered.
            super.reportLog(null, e)
        }
    }

    /**
     * Starts one dedicated consumer thread per file, outside any pool, running parseMileageLines
     * on the same queue that the calling FileLineReader fills.
     */
    private fun startReadThreadLocal(
        readCountDownLatch: CountDownLatch,
        lineNumber: Int,
        fileInfo: MileageFileInfo,
        contentQueue: Queue<String>
    ) {
        val readThread = Thread {
            parseMileageLines(lineNumber, fileInfo, contentQueue, readCountDownLatch)
        }
        readThread.start()
    }


    private fun createReadFilesObservable(): Observable<Boolean> {
        return createObservableOnSubscribe { readPendingFiles(it) }
    }

    /**
     * Blocks until every file's consumer counts down the shared latch or five minutes pass, then
     * emits true whether or not any file was read.
     */
    private fun readPendingFiles(emitter: ObservableEmitter<Boolean>) {
        try {
            // Only the current device's files with readState 0 are picked. Files with no local copy
            // are skipped here.
            val allFilesNeedRead =
                fileDao.queryBuilder()
                    //过滤未读取完成的
                    .where(MileageFileInfoDao.Properties.ReadState.eq(0), MileageFileInfoDao.Properties.DeviceName.eq(deviceId))
                    .list()

            val readFileList = mutableListOf<MileageFileInfo>()
            for (f in allFilesNeedRead) {
                val localFile = File(f.localPath)
                if (localFile.isFile) {
                    readFileList.add(f)
                }
            }
            if (readFileList.isEmpty()) {
                Log.d(TAG, "暂无可读取的数据 ")
            } else {
                //执行读取任务
                val size = readFileList.size
                // Each file's consumer, not its reader, counts this down after its inserts finish,
                // so the wait covers parsing and storing.
                val countDownLatch = CountDownLatch(size)
                // Uses half as many threads as files, rounded up: 5 files get 3 threads, 4 get 2,
                // and a single file gets 1.
                var fixedThreads = size
                if (size >= 2) {
                    fixedThreads =
                        if (fixedThreads % 2 == 0) fixedThreads / 2 else fixedThreads / 2 + 1
                }
                val fixedThreadPool =
                    Executors.newFixedThreadPool(fixedThreads)
                val startTime = System.currentTimeMillis()
                for (info in readFileList) {
                    val f = File(info.localPath)
                    fixedThreadPool.execute(FileLineReader(f, info, countDownLatch))
                }
                // shutdown stops new submissions but lets the readers already queued run.
                fixedThreadPool.shutdown()
                try {
                    // After a timeout or interrupt the method goes on and emits true while reading
                    // may still be running.
                    countDownLatch.await(5, TimeUnit.MINUTES)//最多等5分钟
                } catch (e: InterruptedException) {
                }
                Log.d(TAG, "任务执行完成， 执行数量：" + readFileList.size + " 累计耗时：" + (System.currentTimeMillis() - startTime) + "ms")

                readFileList.clear()
                allFilesNeedRead.clear()
                // Detaching and clearing drop cached entities, so the next queries load rows fresh
                // from the database.
                fileDao.detachAll()
                mileageDao.detachAll()
                daoSession.clear()
            }
            emitter.onNext(true)
            emitter.onComplete()
        } catch (e: Exception) {
            if (emitter.isDisposed) {
                super.reportLog(null, e);
            } else {
                emitter.onError(e)
            }
        }
    }

    /**
     * 解析数据
     * @param remainingLines 剩余行数
     * @param fileInfo 文件信息
     * @param contentQueue 队列
     * @param readCountDownLatch 计数器
     */
    private fun parseMileageLines(
        remainingLines: Int,
        fileInfo: MileageFileInfo,
        contentQueue: Queue<String>,
        readCountDownLatch: CountDownLatch
    ) {
        // Works out how many batches to expect. The batch size is 2000 and threadCount is the line
        // count divided by 2000, rounded up, so 4500 lines give 3. With 2000 lines or fewer the
        // whole file is one batch of that size, and with 0 lines the loop ends at once and
        // releases its single count.
        val mStartTime = System.currentTimeMillis()
        var loggedThreadCount = 2000
        var threadCount = remainingLines
        if (threadCount > loggedThreadCount) {
            threadCount =
                if (threadCount % loggedThreadCount == 0) threadCount / loggedThreadCount else threadCount / loggedThreadCount + 1
        } else {
            loggedThreadCount = remainingLines
            threadCount = 1
        }

        Log.d(TAG, "存储文件" + fileInfo.fileName + "预计线程数: " + threadCount)
        // Lines that fail to parse or are "#" make fewer rows, so fewer batches may be submitted
        // than counted; once all lines have arrived, the counts of batches never submitted are
        // released.
        val mCountDownLatch = CountDownLatch(threadCount)//计数器
        var submittedBatches = 0
        // The insert pool has 10 threads on machines with 5 cores or fewer and twice the core
        // count otherwise, e.g. 16 on 8 cores; writeLock still lets only one insert run at a time.
        var poolSize = Runtime.getRuntime().availableProcessors()
        poolSize = if (poolSize <= 5) 10 else poolSize * 2;
        Log.d(TAG, "存储文件" + fileInfo.fileName + "线程池大小:" + poolSize)
        val fixedThreadPool = Executors.newFixedThreadPool(poolSize)
        // Both values carry over between lines, so each row's difference is measured against the
        // previous parsed line of this file.
        var lastElevation = 0.0
        var elevationDiff = 0.0
        val batchEntries = mutableListOf<MileageInfo>()
        var receivedLines = 0
        // Each pass holds readLock while it checks for the end, takes one line and signals, so the
        // queue is touched only under the lock.
        while (true) {
            readLock.lock()
            // The end test comes before any wait, so the consumer stops after exactly
            // remainingLines lines have been taken, skipped ones included.
            if (receivedLines == remainingLines) {
                Log.d(
                    TAG,
                    "数据接收完毕" + fileInfo.fileName + " 耗时：" + (System.currentTimeMillis() - mStartTime) + "ms，接收数据:" + receivedLines
                )
                // 处理最后一批
                if (batchEntries.size > 0) {
                    submitInsertTask(batchEntries, fixedThreadPool, mCountDownLatch)
                    submittedBatches++
                }
                repeat(threadCount - submittedBatches) { mCountDownLatch.countDown() }
                // shutdown lets the inserts already queued finish while refusing new ones.
                fixedThreadPool.shutdown()
                readCondition.signalAll()
                readLock.unlock()
                break
            }
            // await releases readLock while waiting and takes it again before returning.
            while (contentQueue.size == 0) {
                readCondition.await()
            }

            val line = contentQueue.poll()
            receivedLines++

            val hasValidData = line != "#" && line != null
            if (hasValidData) {
                try {
                    val segments = line.split(",")
                    // Elevation is parsed first, so a line that fails on a later field has still
                    // moved lastElevation; a line that fails here leaves both values unchanged and
                    // is only reported.
                    val currentElevation = segments[6].toDouble()
                    // Without a positive previous elevation the difference is not recomputed: it
                    // stays 0 for the first line, and after a line with elevation 0 or below it
                    // keeps its last value.
                    if (lastElevation > 0) {
                        elevationDiff = diffSpeed(
                            lastElevation,
                            currentElevation
                        )//如果有上一个数据，需要计算高度差
                    }
                    lastElevation = currentElevation

                    // 解析字段
                    val createTime = segments[0].toLong()
                    val longitude = segments[1].toDouble()
                    val latitude = segments[3].toDouble()
                    val northHemisphere = segments[2]
                    val eastHemisphere = segments[4]
                    // Speed is stored scaled by 1.852, e.g. 10 becomes 18.52; the statistics
                    // queries read this stored value.
                    val speed = segments[5].toDouble() * 1.852
                    batchEntries.add(
                        MileageInfo(
                            createTime,
                            latitude,
                            longitude,
                            eastHemisphere,
                            northHemisphere,
                            speed,
                            currentElevation,
                            elevationDiff,
                            deviceId
                        )
                    )

                    // A full batch is handed off at once; submitInsertTask empties batchEntries,
                    // so the following lines start a new batch.
                    if (batchEntries.size >= loggedThreadCount) {//批量插入
                        submitInsertTask(batchEntries, fixedThreadPool, mCountDownLatch)
                        submittedBatches++
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    super.reportLog(null, e)
                }
            }
            readCondition.signalAll()
            readLock.unlock()
        }
        try {
            // Waits until each counted batch has finished inserting or had its count released
            // above; only then is the file marked as read.
            mCountDownLatch.await()
        } catch (e: InterruptedException) {

        }
        Log.d(TAG, fileInfo.fileName + " 数据解析耗时：" + (System.currentTimeMillis() - mStartTime) + "ms")
        // The logged count covers every row in the table, not only this file's.
        Log.d(TAG, fileInfo.fileName + " 本地存储量：" + mileageDao.queryBuilder().count())
        // readState 1 keeps the file out of later readPendingFiles passes until saveFileInfo or
        // FileLineReader sets it back to 0.
        fileInfo.readState = 1
        fileDao.update(fileInfo)
        // Releases this file's count in the readPendingFiles latch, and does so last, after its
        // rows are stored.
        readCountDownLatch.countDown()
    }


    /**
     * Hands a copy of the batch to the pool and clears the original, so the consumer can keep
     * filling its list while the inserter works on its own.
     */
    private fun submitInsertTask(
        batch: MutableList<MileageInfo>,
        fixedThreadPool: ExecutorService,
        countDownLatch: CountDownLatch
    ) {
        val list = mutableListOf<MileageInfo>()
        list.addAll(ArrayList(batch))
        batch.clear()
        fixedThreadPool.execute(DataInserter(list, countDownLatch))
    }


    /**
     * 文件读取任务
     */
    inner class FileLineReader(
        private val file: File,
        private val fileInfo: MileageFileInfo,
        private val readCountDownLatch: CountDownLatch
    ) :
        Runnable {
        /**
         * Runs in the readPendingFiles pool as the producer for one file. It counts the lines,
         * works out how many the consumer should take, starts the consumer and then feeds lines
         * into the queue they share.
         */
        override fun run() {
            val startTime = System.currentTimeMillis()
            val sharedQueue = LinkedList<String>()//共享数据区域
            // Skipping to the end makes LineNumberReader count every line terminator it passes,
            // which gives the line count without keeping the text.
            val reader = LineNumberReader(FileReader(file))
            reader.skip(file.length())
            val lineNumber = reader.lineNumber
            reader.close()
            //计算出需要存储的数据量
            val expectedSaveLines: Int = if (fileInfo.lineNumber <= 0) {//新数据
                lineNumber
                //预期存储的数据
            } else {
                if (lineNumber > fileInfo.lineNumber) lineNumber - fileInfo.lineNumber else lineNumber
            }
            Log.d(
                TAG,
                "${fileInfo.fileName} 文件总数据量：$lineNumber 预计存储数据量: $expectedSaveLines"
            )
            // A changed count is stored and the row marked unread; the update below persists this
            // before the consumer starts.
            if (fileInfo.lineNumber != lineNumber) {//有新数据
                fileInfo.lineNumber = lineNumber
                fileInfo.readState = 0
            }
            fileDao.update(fileInfo)
            //启动存储线程
            startReadThreadLocal(readCountDownLatch, expectedSaveLines, fileInfo, sharedQueue)

            // Reads by byte position, so the pointer after each line can be saved and passed to
            // seek on a later run.
            val br = BufferedRandomAccessFile(file, "r")
            var curPos: Long = 0
            var readLines = 0
            if (fileInfo.position > 0 && expectedSaveLines < lineNumber) {// 存在未读完的上次的文件
                Log.d(
                    TAG,
                    "${fileInfo.fileName} 从指定位置读取数据，偏移量：" + fileInfo.position
                )
                // When the file grew, reading resumes after the byte position stored by the last
                // run, so lines that were already queued are not read again; otherwise it is read
                // whole, as expectedSaveLines counts.
                br.seek(fileInfo.position)
            }

            do {
                readLock.lock()
                // Caps the queue at 500 lines; await gives up readLock so the consumer can drain
                // it.
                while (sharedQueue.size == 500) {//共享队列满了，线让出cpu 等待数据被消费
                    readCondition.await()//进入等待-》队列未满会被唤醒
                }
                val line = br.readLine()
                // At end of file it signals once more so a waiting consumer rechecks, then leaves
                // the loop with the lock released.
                if (line == null) {//读取结束 跳出
                    readCondition.signalAll()
                    readLock.unlock()
                    break //跳出循环
                }
                // curPos is the byte offset just past the last line read; if no line is read it
                // stays 0, and 0 is what gets stored.
                curPos = br.filePointer//记录读取位置
                readLines++
                sharedQueue.add(line)//加入消息队列
                readCondition.signalAll()
                readLock.unlock()
            } while (true)

            br.close()
            // The saved position is where the next run resumes reading when the file has grown.
            fileInfo.position = curPos
            fileDao.update(fileInfo)
            Log.d(
                TAG,
                "${fileInfo.fileName} 数据读取结束 读取数量：$readLines  耗时:${(System.currentTimeMillis() - startTime)}ms "
            )
        }

    }


    /**
     * 数据存储任务
     */
    inner class DataInserter(private val dataList: MutableList<MileageInfo>, private val countDownLatch: CountDownLatch) :
        Runnable {

        /**
         * Inserts the whole batch in one transaction under writeLock. The latch is counted down in
         * finally, so a failed batch still releases its count even though its rows are not stored.
         */
        override fun run() {


            writeLock.lock()
            try {
                mileageDao.insertInTx(dataList)

                dataList.clear()

            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                countDownLatch.countDown()
                writeLock.unlock()
            }
        }
    }


    /**
     * Returns previous minus current, truncated toward zero at two decimals: 100.456 and 100.0
     * give 0.45, and 10.0 and 12.5 give -2.5.
     */
    private fun diffSpeed(preSpeed: Double, speed: Double): Double {
        return BigDecimal(preSpeed).subtract(BigDecimal(speed)).setScale(2, RoundingMode.DOWN).toDouble()
    }

    private fun queryTimeRange(startTime: String?, endTime: String?): Observable<List<MileageContentInfo>> {
        return createObservableOnSubscribe { queryMileageStats(startTime, endTime, it) }
    }

    /**
     * With both bounds given, statistics come straight from stored rows and no sync runs;
     * otherwise the device is synced first and the query then runs with whatever bounds were
     * passed.
     */
    override fun getMileageFile(startTime: String?, endTime: String?): Observable<List<MileageContentInfo>> {
        if (startTime != null && endTime != null)
            return queryTimeRange(startTime, endTime)

        return initData2()
            .flatMap {
                queryTimeRange(startTime, endTime)
            }
    }


    /**
     * 给定时间内数据统计
     */
    private fun queryMileageStats(startTime: String?, endTime: String?, t: ObservableEmitter<List<MileageContentInfo>>) {
        // Fills eight labelled rows, by index 0 to 7, from the mileage_info_list string array, so
        // that array needs at least eight entries; a shorter one throws and ends in onError.
        try {
            val start = System.currentTimeMillis()
            val contentList = mContext.resources.getStringArray(R.array.mileage_info_list)
            val mileageContentList: MutableList<MileageContentInfo> = ArrayList()
            for (i in contentList.indices) {
                mileageContentList.add(MileageContentInfo(i, contentList[i]))
            }
            // Stored times are compared as yyyyMMddHHmmss numbers, while callers pass and receive
            // yyyyMMdd HH:mm:ss text; these two formats convert between them.
            val formatOfDb = SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault())//默认的时间
            val formatOfJson =
                SimpleDateFormat("yyyyMMdd HH:mm:ss", Locale.getDefault())//返回的时间
            val timeInfo = getTimeInfo()

            val stats: String
            val maxElevationSql: String
            val descElevationSql: String
            val ascElevationSql: String
            val args: Array<String>

            val pStartTime: String?
            val pEndTime: String?

            if (startTime != null && endTime != null || timeInfo == null) {//存在传递的时间 或者表为空 查询条件变更
                pStartTime = formatOfDb.format(formatOfJson.parse(startTime!!)!!)//格式化
                pEndTime = formatOfDb.format(formatOfJson.parse(endTime!!)!!)
                stats = statsSql
                maxElevationSql = this.maxElevationSql
                descElevationSql = this.descElevationSql
                ascElevationSql = this.ascElevationSql
                args = arrayOf(deviceId, pStartTime, pEndTime)
            } else {
                stats = statsSql
                maxElevationSql = this.maxElevationSql
                descElevationSql = this.descElevationSql
                ascElevationSql = this.ascElevationSql
                pStartTime = formatOfDb.parse(timeInfo.startTime.toString())?.let { formatOfJson.format(it) }
                pEndTime = formatOfDb.parse(timeInfo.endTime.toString())?.let { formatOfJson.format(it) }
                // args hold the raw stored numbers, while pStartTime and pEndTime are their
                // display form.
                args = arrayOf(deviceId, timeInfo.startTime.toString(), timeInfo.endTime.toString())
            }
            // Any unit other than "KM/H" is treated as miles: values are multiplied by
            // KM_TO_MILES, and the stored unit text is appended to the speeds.
            val unit = settings.getValue(SPEED_UNIT_KEY, "KM/H")

            // The bounds shown are the caller's own strings when given, otherwise the stored range
            // in display form.
            mileageContentList[0].itemValue = startTime ?: pStartTime
            mileageContentList[1].itemValue = endTime ?: pEndTime

            // When timeInfo is null, only onComplete is sent, so subscribers receive no list.
            if (timeInfo != null) {
                //查询 runUseTime runAvgSpeed runMaxSpeed
                mileageDao.database.rawQuery(
                    stats, args
                ).use { cursor ->
                    if (cursor.moveToFirst()) {
                        // All three elevation values are read before the loop and shared by every
                        // row of the cursor.
                        val minElevation = descElevation(descElevationSql, args)
                        val maxElevation = ascElevation(ascElevationSql, args)
                        val maxElevation2 = maxElevation(maxElevationSql, args)

                        do {
                            try {
                                val useTime = cursor.getLong(0)//秒
                                val avgSpeed = cursor.getDouble(1)
                                val maxSpeed = cursor.getDouble(2)
                                var hours = BigDecimal(0)
                                if (useTime > 0) {
                                    // Hours are rounded up to three decimals, multiplied by the
                                    // average speed and rounded half up to two decimals. 5400 rows
                                    // at an average of 40 give 1.500 h and 60.00 KM, or 37.28
                                    // Miles; 100 rows give 0.028 h.
                                    hours = BigDecimal(useTime).divide(BigDecimal(3600), 3, RoundingMode.UP)
                                }
                                var mileage = BigDecimal(0)
                                if (avgSpeed > 0) {
                                    mileage = hours.multiply(BigDecimal(avgSpeed))
                                }
                                val runMileage = mileage.setScale(2, RoundingMode.HALF_UP);


                                // e.g. 3725 counted seconds show as 01:02:05.
                                mileageContentList[2].itemValue = formatDuration(useTime)
                                // Item 3 is the latest elevation in the range minus the earliest,
                                // to one decimal with an M suffix; it is negative when the route
                                // ends lower than it started.
                                mileageContentList[3].itemValue =
                                    BigDecimal(minElevation).subtract(BigDecimal(maxElevation)).setScale(1, RoundingMode.HALF_UP)
                                        .toString() + "M"
                                mileageContentList[4].itemValue = BigDecimal(maxElevation2).setScale(1, RoundingMode.HALF_UP).toString() + "M"

                                mileageContentList[5].itemValue = (if(unit == "KM/H") BigDecimal(avgSpeed)
                                else BigDecimal(avgSpeed).multiply(BigDecimal(KM_TO_MILES))).setScale(2, RoundingMode.HALF_UP).toString() + unit

                                mileageContentList[6].itemValue = (if(unit == "KM/H") BigDecimal(maxSpeed)
                                else BigDecimal(maxSpeed).multiply(BigDecimal(KM_TO_MILES))).setScale(2, RoundingMode.HALF_UP).toString() + unit


                                mileageContentList[7].itemValue = if (unit == "KM/H") {
                                    runMileage.toString() + "KM"
                                } else {
                                    runMileage.multiply(BigDecimal(KM_TO_MILES)).setScale(2, RoundingMode.HALF_UP).toString() + "Miles"
                                }
                                Log.d(TAG, "查询耗时: ${System.currentTimeMillis() - start}ms")

                                t.onNext(mileageContentList)
                            } catch (e: Exception) {
                                // A failure while formatting skips onNext for this row, but the
                                // method still reaches onComplete.
                                e.printStackTrace()
                            }
                        } while (cursor.moveToNext())
                    }
                }

            }
            t.onComplete()
        } catch (e: Exception) {
            if (t.isDisposed) {
                super.reportLog(null, e);
            } else {
                t.onError(e)
            }
        }
    }

    /**
     * Returns the first row's value, or 0.0 when the query yields no row, as the LIMIT 1 queries
     * do when no row falls in the range.
     */
    private fun ascElevation(sql: String, args: Array<String>): Double {
        mileageDao.database.rawQuery(sql, args).use { cursor ->
            if (cursor.moveToFirst()) {
                return cursor.getDouble(0)
            }
        }

        return 0.0
    }

    /**
     * Same read pattern as ascElevation, here for the MAX aggregate, which returns one row even
     * when no row matches.
     */
    private fun maxElevation(sql: String, args: Array<String>): Double {
        mileageDao.database.rawQuery(
            sql, args
        ).use { cursor ->
            if (cursor.moveToFirst()) {
                return cursor.getDouble(0)
            }
        }
        return 0.0
    }

    /**
     * Same read pattern as ascElevation, used with the query for the latest row.
     */
    private fun descElevation(sql: String, args: Array<String>): Double {
        mileageDao.database.rawQuery(sql, args).use { cursor ->
            if (cursor.moveToFirst()) {
                return cursor.getDouble(0)
            }
        }

        return 0.0
    }

    /**
     * 校验时间
     */
    private fun validateTimeRange(time: String, targetTime: String, isStartTime: Boolean, t: ObservableEmitter<String>) {
        // Converts both times to yyyyMMddHHmmss numbers, so plain numeric comparison follows
        // calendar order. A start after the newest stored time or after targetTime throws
        // TimeSelectException, which reaches the subscriber through onError. So does an end before
        // the oldest stored time or before targetTime. Equal values pass.
        try {

            val ymdhmsFormat = SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault())
            val hmFormat = SimpleDateFormat("yyyyMMdd HH:mm:ss", Locale.getDefault())

            val mTime = ymdhmsFormat.format(hmFormat.parse(time)!!).toLong()
            val mOTime = ymdhmsFormat.format(hmFormat.parse(targetTime)!!).toLong()

            var mMaxTime = 0L
            var mMinTime = 0L
            // Each cursor is closed right after its one value is read; if there is no row, the
            // bound stays 0.
            var maxTimeQuery = mileageDao.database.rawQuery(maxTimeSql, arrayOf(deviceId))
            if (maxTimeQuery.moveToFirst()) {
                mMaxTime = maxTimeQuery.getLong(0)
            }
            maxTimeQuery.close()
            val minQuery = mileageDao.database.rawQuery(minTimeSql, arrayOf(deviceId))
            if (minQuery.moveToFirst()) {
                mMinTime = minQuery.getLong(0)
            }
            minQuery.close()
            if (isStartTime) {
                if (mTime > mMaxTime || mTime > mOTime) {
                    throw TimeSelectException(1)
                }
            } else {
                if (mMinTime > mTime || mOTime > mTime) {
                    throw TimeSelectException(1)
                }
            }
            // On success the original text, not the converted number, is emitted.
            t.onNext(time)
            t.onComplete()
        } catch (e: Exception) {
            if (t.isDisposed) {
                super.reportLog(null, e);
            } else {
                t.onError(e)
            }
        }
    }


    override fun getMileageTime(isStartTime: Boolean, time: String, targetTime: String): Observable<String> {
        return createObservableOnSubscribe { validateTimeRange(time, targetTime, isStartTime, it) }
    }

    /**
     * 获取远程文件大小
     */
    private fun fetchFileLength(fileUrl: String): Long {
        // Reading contentLength sends the request. It gives -1 when the server sends no length,
        // and that -1 is returned as it is. Any exception is reported with the URL attached as a
        // suppressed PathException, and then 0 is returned. The connection is closed either way.
        val url = URL(fileUrl)
        var urlConnection: HttpURLConnection? = null
        try {
            urlConnection = url.openConnection() as HttpURLConnection
            val contentLength = urlConnection.contentLength
            return contentLength.toLong()
        } catch (e: Exception) {
            e.addSuppressed(PathException(fileUrl))
            super.reportLog(null, e);
        } finally {
            urlConnection?.disconnect();
        }

        return 0
    }

    /**
     * 查询得到整个数据的时间范围
     */
    private fun getTimeInfo(): TimeInfo? {
        // MAX and MIN return a single row even when no row matches, so a TimeInfo comes back
        // whenever the query succeeds; null needs a cursor with no row.
        mileageDao.database.rawQuery(timeRangeSql, arrayOf(deviceId)).use { cursor ->
            if (cursor.moveToFirst()) {
                val endTime = cursor.getLong(0)
                val startTime = cursor.getLong(1)
                return TimeInfo(startTime, endTime)
            }
        }
        return null
    }

    /**
     * 找到所有应该下载的文件
     */
    private fun getPendingFiles(): MutableList<MileageFileInfo> {
        //只下载当前设备的数据
        val allFilesNeedDownload =
            fileDao.queryBuilder().where(MileageFileInfoDao.Properties.DeviceName.eq(deviceId)).list()
        val pendingFiles = mutableListOf<MileageFileInfo>()
        // A local file is queued again only when its name matches the row, its size differs from
        // the stored remote length and deleting it succeeds, so a stored 2048 and a local 1024
        // bytes mean delete and download. A matching size is skipped, and a missing file is always
        // queued.
        for (localFileInfo in allFilesNeedDownload) {
            val localFile = File(localFileInfo.localPath)
            if (localFile.isFile) {
                if (localFileInfo.fileName == localFile.name && localFile.length() != localFileInfo.length && localFile.delete()) {
                    pendingFiles.add(localFileInfo)
                }
            } else {
                //文件不存在 需要下载
                pendingFiles.add(localFileInfo)
            }
        }
        return pendingFiles
    }

    /**
     * Pads each field to two digits, but hours have no cap at 24, so 90061 seconds give 25:01:01.
     */
    private fun formatDuration(seconds: Long): String {
        val hours = seconds / 3600
        val minutes = (seconds % 3600) / 60
        val remainingSeconds = seconds % 60

        var hoursStr = hours.toString()
        var minutesStr = minutes.toString()
        var secondsStr = remainingSeconds.toString()

        if (hours in 1..9) {
            hoursStr = "0$hours"
        } else if (hours == 0L) {
            hoursStr = "00"
        }

        if (minutes in 1..9) {
            minutesStr = "0$minutes"
        } else if (minutes == 0L) {
            minutesStr = "00"
        }

        if (remainingSeconds in 1..9) {
            secondsStr = "0$remainingSeconds"
        } else if (remainingSeconds == 0L) {
            secondsStr = "00"
        }

        return "$hoursStr:$minutesStr:$secondsStr"
    }

    override fun startDownload(): Observable<Boolean> {
        return createObservableOnSubscribe { downloadFiles(it) }
    }

    /**
     * Builds a serial OkDownload queue of the pending files and emits true once every one has
     * completed, or at once when none are pending; an error on any task goes to onError.
     */
    private fun downloadFiles(t: ObservableEmitter<Boolean>) {
        try {
            val taskBuilder = DownloadContext.QueueSet().commit()
            val downloadFiles = getPendingFiles()
            Log.d(TAG, "执行下载任务:" + downloadFiles.size)
            for (info in downloadFiles) {
                val downloadTask =
                    DownloadTask.Builder(info.downloadPath, downloadDir, info.fileName)
                // Each task uses a single connection, asks the device to close it afterwards and
                // limits progress callbacks to one per 150 ms; the tag carries the database row so
                // that completed can update it.
                downloadTask.addHeader("Connection", "close")
                downloadTask.setConnectionCount(1)
                downloadTask.setMinIntervalMillisCallbackProcess(150)
                val buildTask = downloadTask.build()
                buildTask.tag = info
                taskBuilder.bindSetTask(buildTask)
            }


            downloadContext = taskBuilder.build()
            downloadContext.startOnSerial(object : DownloadListener3() {
                // Cancel and warn delete the file only; the entry stays in the pending list.
                override fun canceled(task: DownloadTask) {
                    task.file?.delete()
                }

                // Records the downloaded size on the row and removes the row from the pending
                // list; the completion that empties the list emits true.
                override fun completed(task: DownloadTask) {
                    val downloadInfo = task.tag as MileageFileInfo
                    val localFile = task.file
                    downloadInfo.localLength = localFile?.length() ?: 0
                    fileDao.update(downloadInfo)
                    downloadFiles.remove(downloadInfo)
                    if (downloadFiles.isEmpty()) {
                        t.onNext(true)
                        t.onComplete()
                    }
                }

                override fun connected(task: DownloadTask, blockIndex: Int, currentOffset: Long, totalLength: Long) {}

                // Deletes the partial file and ends the sync with this error.
                override fun error(task: DownloadTask, exception: Exception) {
                    task.file?.delete()
                    exception.printStackTrace()
                    t.onError(exception)
                }

                override fun retry(task: DownloadTask, failure: ResumeFailedCause) {}
                override fun progress(task: DownloadTask, currentOffset: Long, totalLength: Long) {
                }

                override fun started(task: DownloadTask) {
                }

                override fun warn(task: DownloadTask) {
                    task.file?.delete()
                }
            })
            // When no file was pending, no completed callback runs, so this emits true directly.
            if (downloadFiles.isEmpty()) {//没有文件下载,开始解析
                Log.d(TAG, "暂无文件下载可执行")
                t.onNext(true)
                t.onComplete()
            }
        } catch (e: Exception) {
            if (t.isDisposed) {
                super.reportLog(null, e);
            } else {
                t.onError(e)
            }
        }
    }

    /**
     * Stops the serial queue built by the latest downloadFiles run, which must have happened
     * first.
     */
    override fun stopDownload() {
        downloadContext.stop()
    }

    /**
     * Holds stored times as yyyyMMddHHmmss numbers; getTimeInfo fills both fields from the range
     * query.
     */
    data class TimeInfo(var startTime: Long = -1L, var endTime: Long = -1L)

    companion object {
        const val TAG = "MileageInfoImpl"
        /**
         * Preference key under which initData2 stores the option id that queryMileageStats
         * compares against "KM/H".
         */
        const val SPEED_UNIT_KEY = "speed_unit"
        /**
         * Multiplied into the speeds and the distance when the stored unit is not "KM/H".
         */
        const val KM_TO_MILES = 0.6213712
    }

}
