/*
 * Downloads update files for a front and a rear channel, checks them against stored MD5 values,
 * uploads them to the connected device and asks it to start, then judges the result by comparing
 * the versions the device reports with the stored targets. Each step reads the newest
 * OTAVersionInfo row for the current Wi-Fi SSID and saves a step entry through
 * OtaUpdateLogManager, reusing one cached OTAUpdateLog. Downloads report to a caller's Handler by
 * message codes. Checking, uploading and starting are RxJava Observables chained with flatMap.
 * uploadFile only finds files whose paths a verified download stored, and getCommonInfo needs an
 * earlier saved log entry to know which channel was updated.
 */
package app.ota2

import android.os.Environment
import android.os.Handler
import android.os.Message
import android.util.Log
import com.lornenex.app.lib.device.BaseDeviceBridge
import com.lornenex.app.lib.device.DeviceManagerImpl
import com.lornenex.app.lib.device.internal.action.DeviceInfoAction
import com.lornenex.app.lib.device.internal.action.DeviceInfoRepository
import com.lornenex.app.lib.device.internal.action.FwVersionInfoAction
import com.lornenex.app.lib.device.internal.action.FwVersionRepository
import com.lornenex.app.lib.device.internal.action.WiFiInfoAction
import com.lornenex.app.lib.device.internal.action.WiFiInfoRepository
import com.lornenex.app.lib.device.config.DeviceConstants
import com.lornenex.app.lib.device.module.CommonInfo
import com.lornenex.app.lib.device.module.FWVersionInfo
import com.lornenex.app.lib.device.utils.Md5Utils
import com.lornenex.pro.dvr.vantrue.bean.OTAFileInfo
import com.lornenex.pro.dvr.vantrue.bean.OTAUpdateLog
import com.lornenex.pro.dvr.vantrue.bean.OTAVersionInfo
import com.lornenex.pro.dvr.vantrue.bean.UploadInfo
import com.lornenex.pro.dvr.vantrue.crash.FileUploadException
import com.lornenex.pro.dvr.vantrue.crash.FileVerifyException
import com.lornenex.pro.dvr.vantrue.crash.ReStartDeviceException
import com.lornenex.pro.dvr.vantrue.db.OTAUpdateContentDao
import com.lornenex.pro.dvr.vantrue.db.OTAVersionInfoDao
import com.lordenor.lib.net.AbNetDelegate
import app.database.AppDatabaseHelper
import app.database.DaoMaster2
import app.database.DaoSession2
import app.logging.DeviceAddressInterceptor
import app.util.FileSizeFormatter
import app.util.formatSpeed
import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.core.cause.ResumeFailedCause
import com.liulishuo.okdownload.core.listener.DownloadListener3
import io.reactivex.rxjava3.core.Observable
import netspeed.NetSpeedMonitor
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.RequestBody
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.security.InvalidParameterException
import java.util.concurrent.TimeUnit
import kotlin.math.max
import kotlin.math.roundToLong

/**
 * One instance holds the running download task, the speed sample counters and the cached log
 * entry, so calls that share progress or logs must use the same instance. The repositories, the
 * database session and the HTTP service are built lazily on first use.
 */
class OtaFileManagerImpl(builder : AbNetDelegate.Builder) : AbNetDelegate(builder), OtaFileApi{

    /**
     * Replaced by each private startDownload call; stopDownload cancels only the task stored here.
     */
    private var downloadTask : DownloadTask? = null
    /**
     * Bytes counted between the last two samples, taken from the received-bytes total; rearSpeed
     * takes the same from the transmitted-bytes total.
     */
    private var frontSpeed = 0L
    private var rearSpeed = 0L
    /**
     * Both last counts start at 0, so the first sample measures the whole counter total rather
     * than one interval's bytes.
     */
    private var lastFrontBytes = 0L
    private var lastRearBytes = 0L
    /**
     * Built once per instance and then changed in place by every step, so each saved entry carries
     * the SSID, MAC and versions captured on first use.
     */
    private var otaLog : OTAUpdateLog? = null

    private val actionBridge : DeviceInfoRepository by lazy {
        DeviceInfoAction(builder)
    }

    private val wifiAction : WiFiInfoRepository  by lazy {
        WiFiInfoAction(builder)
    }

    private val fwVersionAction : FwVersionRepository by lazy {
        FwVersionInfoAction(builder)
    }

    /**
     * Opens a writable database on first access. The later update, detachAll and clear calls keep
     * this one session's cached entities in line with the rows.
     */
    private val daoSession : DaoSession2 by lazy {
        val db = AppDatabaseHelper(mContext, "vantrue.db", null)
        val db2 = db.writableDatabase
        val daoMaster2 = DaoMaster2(db2)
        daoMaster2.newSession()
    }

    private val versionDao : OTAVersionInfoDao by lazy {
        daoSession.otaVersionInfoDao
    }

    private val contentDao : OTAUpdateContentDao by lazy {
        daoSession.otaUpdateContentDao
    }

    /**
     * Service from the delegate's own Retrofit setup; upload2 builds a separate client with longer
     * timeouts for the file transfer.
     */
    private val uploadService : OtaHttpApi by lazy {
        create(OtaHttpApi::class.java)
    }

    private val deviceManager : BaseDeviceBridge by lazy {
        DeviceManagerImpl(builder)
    }

    private val trafficStats : NetSpeedMonitor = NetSpeedMonitor.getInstance()

    private fun getFrontSpeed() : Long {
        return frontSpeed
    }

    private fun getRearSpeed() : Long {
        return rearSpeed
    }

    /**
     * On first call, reads the Wi-Fi SSID, the stored version row, the device found by that SSID
     * and the current firmware versions. The `!!` on deviceInfo throws when no device matches the
     * SSID, and callers inside an Observable turn that into onError. When no version row exists,
     * the targets get fixed fallback texts instead of null.
     */
    private fun getOrCreateOtaLog() : OTAUpdateLog? {
        if(otaLog == null){
            val wiFiInfo = wifiAction.getWiFiInfo()
            val old = versionDao.queryBuilder().where(OTAVersionInfoDao.Properties.ssid.eq(wiFiInfo.ssid)).unique()
            val deviceInfo = actionBridge.findDeviceBySsid(wiFiInfo.ssid)
            val currentFwVersion = fwVersionAction.getCurrentFwVersion()
            val ota = OTAUpdateLog()
            ota.ssid = wiFiInfo.ssid
            ota.mac = deviceInfo!!.mac
            ota.oldVersion = currentFwVersion.version
            ota.rearVersion = currentFwVersion.version_ahd
            ota.targetVersion = old?.new_version ?: "暂无前路版本信息"
            ota.targetRearVersion = old?.version_rear ?: "暂无后路版本信息"
            otaLog = ota
        }
        return otaLog
    }

    /**
     * Returns the growth of a byte counter, never below 0. Multiplying by 1.0 and rounding leaves
     * the difference unchanged. For example, current 5,000 and last 3,000 give 2,000, while a
     * counter that drops from 3,000 to 1,000 gives 0.
     */
    private fun calcSpeed(currentBytes : Long, lastBytes: Long) : Long{
        return max(((currentBytes - lastBytes) * 1.0).roundToLong(), 0L)
    }

    private fun setFrontSpeed(currentFrontBytes : Long){
        this.frontSpeed = calcSpeed(currentFrontBytes,this.lastFrontBytes)
        this.lastFrontBytes = currentFrontBytes
    }

    private fun setRearSpeed(currentRearBytes : Long){
        this.rearSpeed = calcSpeed(currentRearBytes, this.lastRearBytes)
        this.lastRearBytes = currentRearBytes
    }

    /**
     * Called once per progress callback. The task is built with a minimum callback interval of
     * 1000 ms, so each difference covers roughly one such interval.
     */
    private fun updateSpeeds(){
        val currentFrontBytes = trafficStats.getTotalRxBytes()
        setFrontSpeed(currentFrontBytes)
        val currentRearBytes = trafficStats.getTotalTxBytes()
        setRearSpeed(currentRearBytes)
    }

    /**
     * Emits the MD5 stored for the channel: FRONT_CMD selects md5, and any other cmd selects
     * md5_rear. It uses the newest row by time for the current SSID, and a missing row ends in
     * onError.
     */
    private fun getMd5ByCmd(cmd : String): Observable<String> {
        return createObservableOnSubscribe { emitter ->
            try{
                val wiFiInfo = wifiAction.getWiFiInfo()
                val versionInfo = versionDao.queryBuilder().where(OTAVersionInfoDao.Properties.ssid.eq(wiFiInfo.ssid)).orderDesc(OTAVersionInfoDao.Properties.time).unique()
                emitter.onNext(if(cmd == FRONT_CMD) versionInfo.md5 else versionInfo.md5_rear)
                emitter.onComplete()
            }catch (t : Exception){
                // Once the subscriber has disposed, onError can no longer be delivered, so the
                // failure goes to reportLog instead. Every Observable in this class uses the same
                // pattern.
                if(emitter.isDisposed){
                    reportLog(null,t)
                }else{
                    emitter.onError(t)
                }
            }
        }
    }

    /**
     * Returns false for a missing path or a directory. Otherwise it hashes the whole file and
     * compares the result by exact, case-sensitive string equality, so the stored MD5 must use the
     * same letter case as Md5Utils.
     */
    private fun verifyMd5(file: File, md5: String): Boolean {
        return if(file.isFile) {
            val fis = FileInputStream(file)
            val algorithm = Md5Utils.md5HexOfStream(fis)
            fis.close()
            md5 == algorithm
        }else false
    }

    /**
     * Reports whether a verified update file is ready to send. The front channel wins when its
     * target version is newer and its stored file still matches its MD5. Only otherwise is the
     * rear channel checked.
     */
    override fun getOtaFile() : Observable<OTAFileInfo>{
        return createObservableOnSubscribe { emitter ->
            try {
                val ota = this.getOrCreateOtaLog()
                val ota_file_info = OTAFileInfo()
                // A null log gives fileIsDownload false without touching the database.
                if(ota != null){
                    var isFileDownload = false
                    val ver = versionDao.queryBuilder().where(OTAVersionInfoDao.Properties.ssid.eq(ota.ssid)).orderDesc(OTAVersionInfoDao.Properties.time).unique()
                    if(ver != null){
                        val currentVersion = fwVersionAction.getCurrentFwVersion()
                        // The version comparison is case-insensitive and compares digit runs
                        // numerically. For example, "V10" sorts after "V9".
                        val isFrontUpdate = ver.new_version != null && compareVersions(ver.new_version, currentVersion.version) > 0
                                && ver.absolutePath != null  && verifyMd5(File(ver.absolutePath),ver.md5)
                        // When neither channel qualifies, isFront keeps the default from the
                        // OTAFileInfo constructor and fileIsDownload is false.
                        var isRearUpdate = false
                        if(isFrontUpdate){
                            ota_file_info.isFront = true
                        }else{
                            // A null rear version on the device blocks a rear update, even when a
                            // rear target and a rear file exist.
                            isRearUpdate = ver.version_rear != null && currentVersion.version_ahd != null && compareVersions(ver.version_rear, currentVersion.version_ahd) > 0
                                    && ver.absolutePathRear != null && verifyMd5(File(ver.absolutePathRear),ver.md5_rear)
                            if(isRearUpdate){
                                ota_file_info.isFront = false
                            }
                        }
                        isFileDownload = isFrontUpdate || isRearUpdate
                    }
                    ota_file_info.fileIsDownload = isFileDownload
                }else ota_file_info.fileIsDownload = false
                emitter.onNext(ota_file_info)
                emitter.onComplete()
            }catch (t : Exception){
                if(emitter.isDisposed){
                    reportLog(null,t)
                }else{
                    emitter.onError(t)
                }
            }
        }
    }

    /**
     * Fetches the device firmware version and hands it to checkVersion2, so the result reflects
     * the device's state after an update.
     */
    override fun getCommonInfo() : Observable<CommonInfo> {
        return deviceManager.getFWVersion(true).flatMap {
            checkVersion2(it)
        }
    }

    /**
     * Sends the state "cancel" for the chosen channel through the same query request used for
     * "ready" and "start".
     */
    override fun getUploadInfo(isFront: Boolean): Observable<UploadInfo> {
        return startRequest(if(isFront) FRONT_CMD else REAR_CMD,"cancel")
    }

    /**
     * Decides which channel was updated from the updateType of the last saved log entry, where 0
     * means front. It then compares that channel's stored target with the version the device
     * reports, saves a success or failure entry and emits status "0" or "-1".
     */
    private fun checkVersion2(fwVersion: FWVersionInfo): Observable<CommonInfo> {
        return createObservableOnSubscribe { sub ->
            try {
                val old = versionDao.queryBuilder().where(OTAVersionInfoDao.Properties.ssid.eq(wifiAction.getWiFiInfo().ssid))
                val old2 = old.orderDesc(OTAVersionInfoDao.Properties.time).limit(1).unique()
                val commonInfo = CommonInfo()
                val otaUpdateLog = getOrCreateOtaLog()
                val otaUpdateLogManager = OtaUpdateLogManager.getInstance(mContext)
                // Both `!!` operators throw when no log can be built or none was saved for this
                // MAC and SSID, and the catch below turns that into onError.
                val lastOtaUpdateLog = otaUpdateLogManager.findLog(otaUpdateLog!!.mac, otaUpdateLog.ssid)
                val isFrontUpgrade: Boolean
                if (lastOtaUpdateLog!!.updateType == 0) {
                    isFrontUpgrade = true
                } else {
                    isFrontUpgrade = false
                }
                // Equality, not compareVersions, decides here. A target "V2" with the device
                // reporting "v2" counts as a failure because the letter case differs.
                val isUpgradeSuccesses: Boolean = if (isFrontUpgrade) {
                    old2.new_version != null && old2.new_version == fwVersion.getVersion()
                } else {
                    old2.version_rear != null && old2.version_rear == fwVersion.getVersion_ahd()
                }
                if (isUpgradeSuccesses) {
                    val log = getOrCreateOtaLog()
                    if(log != null){
                        log.setLogType(1)
                        log.setStep(16)
                        log.setLog("升级成功")
                        log.setUpdateType(lastOtaUpdateLog.updateType)
                    }
                    OtaUpdateLogManager.getInstance(mContext).saveLog(log)
                    commonInfo.status = "0"

                    // Removing the file after success makes getOtaFile stop reporting this channel
                    // as ready to install.
                    val file = if (isFrontUpgrade) File(old2.absolutePath) else File(old2.absolutePathRear)
                    if (file.isFile) {
                        file.delete()
                    }
                } else {
                    val log = getOrCreateOtaLog()
                    if (log != null) {
                        log.setLogType(1)
                        log.setStep(15)
                        log.setLog("升级失败")
                        log.setUpdateType(lastOtaUpdateLog.updateType)
                    }
                    OtaUpdateLogManager.getInstance(mContext).saveLog(log)
                    commonInfo.status = "-1"
                }
                sub.onNext(commonInfo)
                sub.onComplete()
            } catch (throwable: Exception) {
                if (sub.isDisposed)
                    reportLog(null, throwable)
                else
                    sub.onError(throwable)
            }
        }
    }

    /**
     * Clears earlier logs, saves a start entry for the channel and prepares the save folder. A
     * file already on disk that matches its MD5 is reused and reported at once with what = 2.
     * Otherwise the download starts. Later results arrive on the Handler as what 1 for progress, 2
     * for verified, 3 for failed and 4 for cancelled. handleMessage is called directly, so it runs
     * on whichever thread sends each event.
     */
    override fun startDownload(isFront: Boolean, callback: Handler) {
        OtaUpdateLogManager.getInstance(mContext).clearLogs()
        val log = getOrCreateOtaLog()
        if(log != null){
            log.setLogType(0)
            log.setStep(0)
            log.setUpdateType(if(isFront) 0 else 1)
            log.setLog("开始下载")
        }
        OtaUpdateLogManager.getInstance(mContext).saveLog(log)
        val wiFiInfo = wifiAction.getWiFiInfo()
        // Throws on this calling thread when no row exists, because this method is not wrapped in
        // an Observable.
        val otaInfo = versionDao.queryBuilder().where(OTAVersionInfoDao.Properties.ssid.eq(wiFiInfo.ssid)).orderDesc(OTAVersionInfoDao.Properties.time).unique()

        val name = if(isFront) otaInfo.fileName else otaInfo.fileNameRear
        val dir = (if(isFront) "front" else "rear")
        // Files are kept under the app's external Downloads folder as ota/<ssid>/front or
        // ota/<ssid>/rear, so each SSID and channel has its own folder.
        val saveDir = File(mContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "ota${File.separator}${wiFiInfo.ssid}${File.separator}$dir${File.separator}")
        // Deletes every other file in the folder, so only the current target's file name can
        // remain.
        if (saveDir.exists()) {
            val listFiles = saveDir.listFiles()
            listFiles?.forEach {
                if (it.isFile && it.name != name)
                    it.delete()
            }
        }else{
            saveDir.mkdirs()
        }
        val file = File(saveDir, name)
        if (file.isFile) {
            //文件已存在 比对Md5 是否正确
            val md5 = if(isFront) otaInfo.md5 else otaInfo.md5_rear
            val md5Algorithm = verifyMd5(file,md5)
            if (md5Algorithm) {
                if(isFront){
                    otaInfo.setAbsolutePath(file.absolutePath)
                    otaInfo.setFileState(1)
                }else{
                    otaInfo.setAbsolutePathRear(file.absolutePath)
                    otaInfo.setFileStateRear(1)
                }
                // After the update, detaching entities and clearing the session makes later
                // queries read the row again from the database instead of an earlier cached copy.
                versionDao.update(otaInfo)
                versionDao.detachAll()
                daoSession.clear()
                callback.handleMessage(Message().also {
                    it.what = 2
                })
            } else {
                if(isFront){
                    otaInfo.setAbsolutePath(null)
                    otaInfo.setFileState(0)
                }else{
                    otaInfo.setAbsolutePathRear(null)
                    otaInfo.setFileStateRear(0)
                }
                versionDao.also {
                    it.update(otaInfo)
                    it.detachAll()
                }
                daoSession.clear()
                // The mismatched file is removed before the new download writes the same name.
                file.delete()
                startDownload(otaInfo, saveDir, name, isFront, callback)
            }
        } else {
            startDownload(otaInfo, saveDir, name, isFront, callback)
        }
    }

    /**
     * Downloads the channel's URL into saveDir under fileName and turns okdownload callbacks into
     * Handler messages and log entries.
     */
    private fun startDownload(ota: OTAVersionInfo, saveDir: File, fileName: String, isFront: Boolean ,callback: Handler){
        val url = if(isFront) ota.url else ota.url_rear
        Log.d("OTAFileManagerImpl", "准备下载文件：$url")
        // One connection and callbacks at least 1000 ms apart. setPassIfAlreadyCompleted(false)
        // makes okdownload fetch the file again even if it finds it complete.
        downloadTask = DownloadTask.Builder(url,saveDir.absolutePath,fileName)
            .setConnectionCount(1).setMinIntervalMillisCallbackProcess(1000).setPassIfAlreadyCompleted(false).build()
        downloadTask?.enqueue(
            object : DownloadListener3(){
                override fun retry(task: DownloadTask, cause: ResumeFailedCause) {
                }

                override fun connected(
                    task: DownloadTask,
                    blockCount: Int,
                    currentOffset: Long,
                    total: Long
                ) {
                }

                // arg2 carries the percentage, found by integer truncation. For example,
                // 25,600,000 of 102,400,000 bytes gives 25. obj carries the formatted speed text.
                override fun progress(task: DownloadTask, currentOffset: Long, total: Long) {
                    updateSpeeds()
                    callback.handleMessage(Message().also {
                        it.what = 1
                        it.arg2 = (currentOffset * 1.0 / total * 100).toInt()
                        // A sample above 10,000,000 bytes is shown as 0. This can happen on the
                        // first sample, taken against a last count of 0.
                        if(getFrontSpeed() > 10000000L){
                            frontSpeed = 0L
                        }
                        it.obj = formatSpeed(FileSizeFormatter.formatSize(getFrontSpeed(), 3, 2))
                    })
                }

                // Saves an error entry with the exception, removes any partial file and sends what
                // = 3.
                override fun error(task: DownloadTask, e: Exception) {
                    e.printStackTrace()
                    val log = getOrCreateOtaLog()
                    if(log != null){
                        log.setLogType(1)
                        log.setStep(3)
                        log.setUpdateType(if(isFront) 0 else 1)
                        log.setLog("下载异常")
                    }
                    OtaUpdateLogManager.getInstance(mContext).saveLog(log,e)
                    if(task.file?.isFile == true)
                        task.file?.delete()
                    callback.handleMessage(Message().also {
                        it.what = 3
                    })
                }

                override fun warn(task: DownloadTask) {
                }

                // Saves a completion entry, then checks the file against the channel's MD5. A
                // match stores the path with state 1 and sends what = 2. A mismatch deletes the
                // file, clears the path and state and sends what = 3. The row is written back in
                // both cases.
                override fun completed(task: DownloadTask) {
                    Log.d("OTAFileManagerImpl", "completed: ")
                    val message = Message()
                    val log = getOrCreateOtaLog()
                    if(log != null){
                        log.setLogType(0)
                        log.setStep(2)
                        log.setUpdateType(if(isFront) 0 else 1)
                        log.setLog("下载完成")
                    }
                    OtaUpdateLogManager.getInstance(mContext).saveLog(log)
                    if(task.file?.isFile == true){
                        val md5 = if(isFront) ota.md5 else ota.md5_rear
                        val md5Algorithm = verifyMd5(task.file!!,md5)
                        if (md5Algorithm){
                            if(isFront){
                                ota.setAbsolutePath(task.file!!.absolutePath)
                                ota.setFileState(1)
                            }else{
                                ota.setAbsolutePathRear(task.file!!.absolutePath)
                                ota.setFileStateRear(1)
                            }
                            message.what = 2
                        }else{
                            task.file?.delete()
                            if(isFront){
                                ota.setAbsolutePath(null)
                                ota.setFileState(0)
                            }else{
                                ota.setAbsolutePathRear(null)
                                ota.setFileStateRear(0)
                            }
                            message.what = 3
                        }
                        versionDao.also {
                            it.update(ota)
                            it.detachAll()
                        }
                        daoSession.clear()
                    }else{
                        message.what = 3
                    }
                    if(isFront){
                        Log.d("OTAFileManagerImpl", "completed: ${ota.getFileState()}")
                    }else{
                        Log.d("OTAFileManagerImpl", "completed: ${ota.getFileStateRear()}")
                    }
                    callback.handleMessage(message)
                }

                // Reached after stopDownload cancels the task. It saves a stop entry, deletes the
                // partial file and sends what = 4.
                override fun canceled(task: DownloadTask) {
                    val log = getOrCreateOtaLog()
                    if(log != null){
                        log.setLogType(0)
                        log.setStep(1)
                        log.setUpdateType(if(isFront) 0 else 1)
                        log.setLog("停止下载")
                    }
                    OtaUpdateLogManager.getInstance(mContext).saveLog(log)
                    if(task.file?.isFile == true)
                        task.file?.delete()
                    callback.handleMessage(Message().also {
                        it.what = 4
                    })
                }

                override fun started(task: DownloadTask) {
                    Log.d("OTAFileManagerImpl", "开始下载文件：${task.url}")
                }
            }
        )
    }

    /**
     * Collects the stored files that still exist, keyed by FRONT_CMD or REAR_CMD, and saves a log
     * entry for the channel that will be sent. A missing version row ends in onError.
     */
    private fun observeUploadRequest(): Observable<Map<String, File>> {
        return createObservableOnSubscribe { emitter ->
            try {
                val wiFiInfo = wifiAction.getWiFiInfo()
                val old = versionDao.queryBuilder().where(OTAVersionInfoDao.Properties.ssid.eq(wiFiInfo.ssid)).orderDesc(OTAVersionInfoDao.Properties.time).unique()
                val map = mutableMapOf<String,File>()
                if(old.absolutePath != null){
                    val file = File(old.absolutePath)
                    if(file.isFile){
                        map[FRONT_CMD] = file
                    }
                }
                if(old.absolutePathRear != null){
                    val file = File(old.absolutePathRear)
                    if(file.isFile){
                        map[REAR_CMD] = file
                    }
                }
                // With exactly one file, its key becomes the channel. With both files or none, the
                // channel stays FRONT_CMD.
                var isFront = FRONT_CMD
                if(map.size == 1) map.keys.forEach {
                    isFront = it
                }
                val log = getOrCreateOtaLog()
                if(log != null){
                    log.setLogType(0)
                    log.setStep(7)
                    log.setLog("获取路径")
                    log.setUpdateType(if(isFront == FRONT_CMD) 0 else 1)
                }
                OtaUpdateLogManager.getInstance(mContext).saveLog(log)
                if(isFront == FRONT_CMD)
                    Log.d("OTAFileManagerImpl", "getOTAFileInfo: 当前正在升级前路")
                else if(isFront == REAR_CMD)
                    Log.d("OTAFileManagerImpl", "getOTAFileInfo: 当前正在升级后路")
                else
                    Log.e("OTAFileManagerImpl", "getOTAFileInfo: 未找到升级文件")
                emitter.onNext(map)
                emitter.onComplete()
            } catch (t: Exception) {
                if (emitter.isDisposed) {
                    reportLog(null, t)
                } else {
                    emitter.onError(t)
                }
            }
        }
    }

    override fun stopDownload(){
        downloadTask?.cancel()
    }

    /**
     * Runs the upload chain: find files, send "ready" for the channel, upload the file to the path
     * the device returns, then verify and start. When both files exist, only the front file is
     * sent.
     */
    override fun uploadFile(callback: Handler): Observable<UploadInfo> {
        return observeUploadRequest().flatMap { map ->
            if(map.isNotEmpty()){
                var cmd = FRONT_CMD
                (if(map.size == 2) startRequest(cmd,"ready") else {
                    map.forEach {
                        cmd = it.key
                    }
                    startRequest(cmd,"ready")
                }).flatMap {
                    // cmd is always a key of map here: two entries means both keys exist, and one
                    // entry sets cmd to its only key.
                    upload2(it,map[cmd]!!,cmd, callback)
                }.flatMap {
                    reStartDeviceStep(cmd)
                }
            }else{
                // With no stored file on disk, the chain fails with FileNotFoundException, and
                // nothing is sent to the device.
                Observable.error<UploadInfo>(FileNotFoundException("文件不存在"))
            }
        }
    }

    /**
     * Builds a multipart body that reports progress to callback, posts it to the device path from
     * the "ready" response, and turns the parsed reply into an UploadInfo or a
     * FileUploadException.
     */
    private fun upload2(
       content: UploadInfo,
       file: File,
       cmd: String,
       callback: Handler
    ): Observable<UploadInfo> {
        return createObservableOnSubscribe<Map<String, RequestBody>> { emitter ->
            try {
                val log = getOrCreateOtaLog()
                if (log != null) {
                    log.setLogType(0)
                    log.setStep(8)
                    log.setLog("开始上传：${file.absolutePath}")
                    log.setUpdateType(if (cmd == FRONT_CMD) 0 else 1)
                }
                OtaUpdateLogManager.getInstance(mContext).saveLog(log)
                val formData: MutableMap<String, RequestBody> = mutableMapOf()
                val multiPart = file.createProgressRequestBody(
                    "multipart/form-data".toMediaTypeOrNull(), callback
                )
                formData["fileupload1\";filename=\"${file.name}"] = multiPart
                emitter.onNext(formData)
                emitter.onComplete()
            } catch (t: Exception) {
                if (emitter.isDisposed) {
                    reportLog(null, t)
                } else {
                    emitter.onError(t)
                }
            }
        }.flatMap { formData ->
            val setupRetrofitBuilder = Retrofit.Builder()
            val clientBuilder = OkHttpClient.Builder()
            clientBuilder.connectTimeout(30L, TimeUnit.SECONDS)
            clientBuilder.readTimeout(120L, TimeUnit.SECONDS)
            clientBuilder.writeTimeout(120L, TimeUnit.SECONDS)
            clientBuilder.retryOnConnectionFailure(true)
            clientBuilder.addInterceptor(DeviceAddressInterceptor())
            val uploadRetrofit = setupRetrofitBuilder.client(clientBuilder.build())
            uploadRetrofit.addCallAdapterFactory(RxJava3CallAdapterFactory.create())
            val uploadService: OtaHttpApi = uploadRetrofit
                .baseUrl(DeviceConstants.BASE_URL)
                .build().create(OtaHttpApi::class.java)
            // The full URL joins the base URL, with any trailing slash removed, and the OTA_FILE
            // path from the "ready" reply. It passes the path through unchanged, so that path is
            // expected to begin with a slash.
            start(uploadService.uploadParts(DeviceConstants.BASE_URL.removeSuffix("/") + content.getOTA_FILE(), formData))
        }.map {
            val uploadContent = parserData(UploadInfo::class.java,it.string()) as UploadInfo
            uploadContent.setFront(cmd == FRONT_CMD)
            Log.d("OTAFileManagerImpl","upload: $uploadContent")
            val uploadStatus: String
            val uploadType: Int
            val uploadStep: Int

            // Status -2 counts as failure, and every other status counts as success. The entry is
            // saved before the exception is thrown, so failed uploads are still logged.
            if(uploadContent.status == -2){
                uploadStatus = "上传失败:${uploadContent}"
                uploadType = 1
                uploadStep = 10
            }else {
                uploadStatus = "上传成功"
                uploadType = 0
                uploadStep = 11
            }
            val log = getOrCreateOtaLog()
            if(log != null){
                log.setLogType(uploadType)
                log.setStep(uploadStep)
                log.setLog(uploadStatus)
                log.setUpdateType(if (cmd == FRONT_CMD) 0 else 1)
            }
            OtaUpdateLogManager.getInstance(mContext).saveLog(log)
            if(uploadContent.status == -2){
                throw FileUploadException()
            }
            uploadContent
        }
    }

    /**
     * The verification entry is saved as soon as this method runs, which is when the upload's
     * flatMap calls it. Then the channel's MD5 is fetched and sent with "start". Status 0 passes
     * the reply on, -3 throws FileVerifyException and any other status throws
     * ReStartDeviceException, each after its entry is saved.
     */
    private fun reStartDeviceStep(cmd : String): Observable<UploadInfo> {
        val log = getOrCreateOtaLog()
        if(log != null){
            log.setLogType(0)
            log.setStep(12)
            log.setLog("校验文件")
            log.setUpdateType(if(cmd == FRONT_CMD) 0 else 1)
        }
        OtaUpdateLogManager.getInstance(mContext).saveLog(log)
        return getMd5ByCmd(cmd).flatMap {
            startRequest(cmd,"start",it)
        }.map {
            val startUpdateLogMsg: String
            val startUpdateLogType: Int
            val startUpdateLogStep : Int
            if(it.status == 0) {
                startUpdateLogMsg =  "校验文件成功,记录仪开始升级"
                startUpdateLogStep = 14
                startUpdateLogType = 0
            }else {
                startUpdateLogMsg = "校验文件失败,无法正常升级：${it}"
                startUpdateLogStep = 13
                startUpdateLogType = 1
            }
            val otaUpdateLog = getOrCreateOtaLog()
            if(otaUpdateLog != null){
                otaUpdateLog.setLogType(startUpdateLogType)
                otaUpdateLog.setStep(startUpdateLogStep)
                otaUpdateLog.setLog(startUpdateLogMsg)
                otaUpdateLog.setUpdateType(if(cmd == FRONT_CMD) 0 else 1)
            }
            OtaUpdateLogManager.getInstance(mContext).saveLog(otaUpdateLog)
            if (it.status == 0){
                it
            }else{
                if(it.status == -3){
                    throw FileVerifyException()
                }else{
                    throw ReStartDeviceException()
                }
            }
        }
    }

    /**
     * With "start" and no MD5, this throws before any Observable exists, so the exception surfaces
     * in the calling flatMap rather than from a subscription.
     */
    @Throws(InvalidParameterException::class)
    private fun startRequest(cmd: String, state: String, md5: String = ""): Observable<UploadInfo> {
        if(state == "start" && md5.isEmpty()) throw InvalidParameterException("md5 is empty")
        val queryMap = mutableMapOf<String,String>()
        queryMap["custom"] = "1"
        queryMap["cmd"] = cmd
        queryMap["str"] = state
        // "ready" and "cancel" requests therefore carry only custom, cmd and str.
        if(md5.isNotEmpty())queryMap["md5"] = md5
        Log.d("OTAFileManagerImpl", "setUploadState: $queryMap")
        // Each parsed reply is marked front when cmd is FRONT_CMD, so downstream steps know which
        // channel it belongs to.
        return start(uploadService.queryDevice(queryMap)).map {
            val mStartUpdateBean = parserData(UploadInfo::class.java,it.string()) as UploadInfo
            mStartUpdateBean.setFront(cmd == FRONT_CMD)
            mStartUpdateBean
        }
    }

    companion object {
        const val REAR_CMD = "2229"
        const val FRONT_CMD = "2228"
    }
}

/**
 * Compares two firmware versions without regard to case, digit runs by their number, so "V10"
 * sorts after "V9".
 */
internal fun compareVersions(a: String, b: String): Int {
    // Splits each version into alternating runs of digits and non-digits. For example, "1.2b"
    // becomes "1", ".", "2" and "b".
    val regex = Regex("\\d+|\\D+")
    val pa = regex.findAll(a).map { it.value }.toList()
    val pb = regex.findAll(b).map { it.value }.toList()
    for (i in 0 until minOf(pa.size, pb.size)) {
        val x = pa[i]
        val y = pb[i]
        // Number runs are compared after their leading zeros are removed, first by length and then
        // by text. So "007" equals "7", and "012" is less than "12" only if the texts differ once
        // the zeros are gone. All other pairs compare as text, ignoring case.
        val c = if (x[0].isDigit() && y[0].isDigit()) {
            val xs = x.trimStart('0')
            val ys = y.trimStart('0')
            if (xs.length != ys.length) xs.length - ys.length else xs.compareTo(ys)
        } else x.compareTo(y, true)
        if (c != 0) return c
    }
    // When all shared runs match, the version with more runs is greater. For example, "2.0"
    // against "2.0.1" gives 3 − 5 = −2.
    return pa.size - pb.size
}
