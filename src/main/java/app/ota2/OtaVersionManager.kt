/*
 * Builds a signed request URL from the connected device's board and current firmware version,
 * fetches the version record from the server, merges it into a local DAO table keyed by SSID and
 * device, and then compares the stored target versions with the device firmware to set versionTag
 * and the prompt flags. getOtaVersion chains requestOtaUrl, the fetch and parseVersionInfo,
 * createSaveObservable and checkVersion. On socket, timeout or unknown-host errors it resubscribes
 * and reads the stored record instead of the server reply. Update-log steps from
 * OtaUpdateLogManager steer the dialog and update flags. The DAO session is cleared after writes
 * so later queries reload rows from the database.
 */
package app.ota2

import android.database.sqlite.SQLiteConstraintException
import android.util.Log
import app.database.AppDatabaseHelper
import app.database.DaoMaster2
import app.database.DaoSession2
import com.google.gson.Gson
import com.lornenex.app.lib.device.BaseDeviceBridge
import com.lornenex.app.lib.device.DeviceManagerImpl
import com.lornenex.app.lib.device.internal.action.DeviceInfoAction
import com.lornenex.app.lib.device.internal.action.DeviceInfoRepository
import com.lornenex.app.lib.device.internal.action.FwVersionInfoAction
import com.lornenex.app.lib.device.internal.action.FwVersionRepository
import com.lornenex.app.lib.device.internal.action.WiFiInfoAction
import com.lornenex.app.lib.device.internal.action.WiFiInfoRepository
import com.lornenex.app.lib.device.module.DeviceInfo
import com.lornenex.app.lib.device.module.DeviceWiFiInfo
import com.lornenex.app.lib.device.utils.Md5Utils
import com.lornenex.pro.dvr.vantrue.bean.ApiRequestInfo
import com.lornenex.pro.dvr.vantrue.bean.DeviceInfoBean
import com.lornenex.pro.dvr.vantrue.bean.OTAUpdateLog
import com.lornenex.pro.dvr.vantrue.bean.OTAVersionInfo
import com.lornenex.pro.dvr.vantrue.bean.UpgradeResult
import com.lornenex.pro.dvr.vantrue.crash.OTAVersionCheckException
import com.lornenex.pro.dvr.vantrue.db.OTAUpdateContentDao
import com.lornenex.pro.dvr.vantrue.db.OTAVersionInfoDao
import com.lordenor.lib.net.AbNetDelegate
import io.reactivex.rxjava3.core.Observable
import okhttp3.ResponseBody
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException

/**
 * The same builder is passed to the network base class and to every lazily created device helper
 * below.
 */
class OtaVersionManager(builder: AbNetDelegate.Builder) :
    AbNetDelegate(builder),
    DeviceOtaApi {

    /**
     * The lazy delegates mean no service or helper is built until a method first uses it.
     */
    private val apiService by lazy { create(OtaHttpApi::class.java) }
    private val deviceBridge by lazy { DeviceManagerImpl(builder) as BaseDeviceBridge }
    private val deviceAction by lazy { DeviceInfoAction(builder) as DeviceInfoRepository }
    private val wifiAction by lazy { WiFiInfoAction(builder) as WiFiInfoRepository }
    private val fwAction by lazy { FwVersionInfoAction(builder) as FwVersionRepository }
    /**
     * Once this is set, getUpdateLog returns it for the rest of this instance's life, even if the
     * current SSID changes.
     */
    private var updateLog: OTAUpdateLog? = null

    /**
     * Opens the writable database on first access and keeps one session, so both DAOs share its
     * entity cache.
     */
    private val daoSession: DaoSession2 by lazy {
        val helper = AppDatabaseHelper(mContext, "vantrue.db", null)
        val database = helper.writableDatabase
        DaoMaster2(database).newSession()
    }
    private val versionInfoDao: OTAVersionInfoDao by lazy { daoSession.otaVersionInfoDao }
    private val updateContentDao: OTAUpdateContentDao by lazy { daoSession.otaUpdateContentDao }

    /**
     * 检测新版本
     *
     * @return OTAVersionInfo
     */
    override fun getOtaVersion(): Observable<OTAVersionInfo> {
        // This flag is captured by both lambdas below. The retry handler sets it before
        // resubscribing, so the next run of the flatMap body reads the stored record. Once set, it
        // stays set for later retries of this Observable.
        var isNetException = false
        // requestOtaUrl runs again on every resubscription. The offline path therefore still needs
        // a stored device for the current SSID, or it fails with OTAVersionCheckException.
        return requestOtaUrl().flatMap { url ->
            val fetchSource = if (isNetException) {
                queryLatestVersionInfo()
            } else {
                // Parsing happens inside map, so a bad body surfaces in this stream as the
                // OTAVersionCheckException thrown by parseVersionInfo.
                start(apiService.fetchUrl(url).map { response ->
                    parseVersionInfo(response)
                })
            }

            // 请求并解析返回的数据
            fetchSource.flatMap { result ->
                // 保存下数据
                createSaveObservable(result).flatMap { saveResult ->
                    // 检查版本
                    checkVersion(saveResult)
                }
            }
        }.retryWhen {
            // Network-type errors emit 0, which makes retryWhen resubscribe; any other error ends
            // the stream. Example: a SocketTimeoutException on the first fetch sets the flag, and
            // the second run saves and checks the stored row instead.
            it.flatMap { error ->
                if (error is SocketTimeoutException || error is SocketException || error is UnknownHostException) {
                    isNetException = true
                    // 超时时有网络异常的时候
                    return@flatMap Observable.just(0)
                } else {
                    return@flatMap Observable.error<Any>(error)
                }
            }
        }
    }

    /**
     * 检查新版本
     *
     * @param deviceInfo DeviceInfoBean
     * @return OTAVersionInfo
     */
    override fun checkOtaVersion(deviceInfo: DeviceInfoBean): Observable<OTAVersionInfo> {
        // ssid must be non-null; the !! throws to the caller before any Observable exists.
        return getVersionInfoBySsid(deviceInfo.ssid!!).flatMap { versionInfo ->
            checkDeviceVersion(versionInfo, deviceInfo.mac)
        }
    }

    /**
     * Unlike checkVersion, this only sets versionTag on the emitted object and writes nothing to
     * the database.
     */
    private fun checkDeviceVersion(
        versionInfo: OTAVersionInfo,
        mac: String?
    ): Observable<OTAVersionInfo> {
        return fwAction.observeFwVersion(mac).flatMap { oldVersionInfo ->
            createObservableOnSubscribe<OTAVersionInfo> { emitter ->
                try {
                    // An empty OTAVersionInfo from getVersionInfoBySsid has a null ssid, so it
                    // falls through to tag 0.
                    if (oldVersionInfo.mac != null && versionInfo.ssid != null) {
                        var compare = 0
                        // The front pair is compared whenever a target exists. The rear pair needs
                        // both sides, and a positive result from either marks versionTag 1.
                        if (versionInfo.new_version != null) {
                            // 对比前路版本
                            compare = compareVersions(versionInfo.new_version!!, oldVersionInfo.version)
                        }
                        var compareRear = 0
                        if (versionInfo.version_rear != null && oldVersionInfo.version_ahd != null) {
                            // 对比后路版本
                            compareRear = compareVersions(versionInfo.version_rear!!, oldVersionInfo.version_ahd)
                        }
                        // 有版本
                        versionInfo.versionTag = if (compare > 0 || compareRear > 0) {
                            // 有新版本
                            1
                        } else {
                            // 没有新版本
                            0
                        }
                    } else {
                        // 没有链接
                        versionInfo.versionTag = 0
                    }
                    emitter.onNext(versionInfo)
                    emitter.onComplete()
                } catch (e: Exception) {
                    // After the subscriber has disposed, the exception goes to reportLog instead
                    // of onError; the same pattern ends each Observable below.
                    if (emitter.isDisposed) {
                        reportLog(null, e)
                    } else {
                        emitter.onError(e)
                    }
                }
            }
        }
    }

    /**
     * 取消升级
     */
    override fun cancelUpgrade() {
        try {
            // Takes the row with the smallest time across all SSIDs; with no rows nothing happens.
            val versionInfo = versionInfoDao.queryBuilder()
                .orderAsc(OTAVersionInfoDao.Properties.time)
                .limit(1)
                .unique()
            versionInfo?.let {
                // msgState 1 changes what checkVersion sets for a repeat match with no log record.
                // createSaveObservable resets it to 0 when either target version changes.
                it.msgState = 1
                versionInfoDao.update(versionInfo)
                // Detaching and clearing drops cached entities, so the next query builds fresh
                // objects from the updated row.
                versionInfoDao.detachAll()
                daoSession.clear()
            }
        } catch (e: Exception) {
        }
    }

    override fun getWifiInfo(): DeviceWiFiInfo {
        return wifiAction.getWiFiInfo()
    }

    /**
     * 升级结果
     *
     * @return UpgradeResult
     */
    override fun getUpgradeResult(): Observable<UpgradeResult> {
        // Emits an UpgradeResult whose step stays at its default when there is no update log or no
        // stored log for its mac and ssid.
        return createObservableOnSubscribe<UpgradeResult> { emitter ->
            try {
                val result = UpgradeResult()
                val info = getUpdateLog()
                info?.let {
                    val manager = OtaUpdateLogManager.getOrCreate(mContext)
                    val log = manager.findLog(info.mac, info.ssid)
                    if (log != null) {
                        result.step = log.step
                        // All logs are cleared after the step is copied. A following call then
                        // finds no log and returns the default step.
                        if (log.step == 16) {
                            OtaUpdateLogManager.getOrCreate(mContext).clearLogs()
                        }
                    }
                }
                emitter.onNext(result)
                emitter.onComplete()
            } catch (e: Exception) {
                if (emitter.isDisposed) {
                    reportLog(null, e)
                } else {
                    emitter.onError(e)
                }
            }
        }
    }

    /**
     * 获取升级日志
     *
     * @return OTAUpdateLog?
     */
    override fun getUpdateLog(): OTAUpdateLog? {
        // The log is built once. Any exception, such as the !! on a missing device, leaves it
        // null, so the next call tries again.
        if (updateLog == null) {
            try {
                // The SSID of the current Wi-Fi is the key for both the version row and the device
                // lookup.
                val wifiInfo = wifiAction.getWiFiInfo()
                // 获取版本信息
                val versionInfo = versionInfoDao.queryBuilder()
                    .where(OTAVersionInfoDao.Properties.ssid.eq(wifiInfo.ssid))
                    .unique()
                val deviceInfo = deviceAction.findDeviceBySsid(wifiInfo.ssid)
                // 设备版本信息
                val fwVersionInfo = fwAction.getCurrentFwVersion()
                val log = OTAUpdateLog()
                log.ssid = wifiInfo.ssid
                // Throws when no device is stored for this SSID; the catch below swallows it.
                log.mac = deviceInfo!!.mac
                log.oldVersion = fwVersionInfo.version
                log.rearVersion = fwVersionInfo.version_ahd
                // Fixed text replaces a target version that is missing from the row or when there
                // is no row for the SSID.
                log.targetVersion = versionInfo?.new_version ?: "暂无前路版本信息"
                log.targetRearVersion = versionInfo?.version_rear ?: "暂无后路版本信息"
                updateLog = log
            } catch (e: Exception) {
            }
        }
        return updateLog
    }

    /**
     * 检测版本
     *
     * @param versionInfo OTAVersionInfo
     * @return OTAVersionInfo
     */
    private fun checkVersion(versionInfo: OTAVersionInfo): Observable<OTAVersionInfo> {
        // Compares against the firmware version from the device bridge cache, not fwAction as the
        // other methods do.
        return deviceBridge.getFWVersionByCache().flatMap { oldVersionInfo ->
            createObservableOnSubscribe<OTAVersionInfo> { emitter ->
                try {
                    var compare = 0
                    if (versionInfo.new_version != null) {
                        // 对比前路版本
                        compare = compareVersions(versionInfo.new_version!!, oldVersionInfo.version)
                    }
                    var compareRear = 0
                    if (versionInfo.version_rear != null && oldVersionInfo.version_ahd != null) {
                        // 对比后路版本
                        compareRear = compareVersions(versionInfo.version_rear!!, oldVersionInfo.version_ahd)
                    }
                    // 有版本
                    if (compare > 0 || compareRear > 0) {
                        // 有新版本
                        versionInfo.versionTag = 1
                        // 首次匹配到新版本
                        if (versionInfo.count == 0) {
                            // count is 0 only for a row just inserted by createSaveObservable,
                            // because every later save increments it.
                            versionInfo.dialogHintState = 0
                            versionInfo.dotState = 1
                        } else {
                            // A repeat match with no log (for example, the device lookup failed)
                            // only resets dialog and update flags while msgState is 0. With
                            // msgState 1 the flags keep their stored values.
                            val logInfo = getUpdateLog()
                            if (logInfo == null) {
                                // 没有升级日志，就不记录状态
                                if (versionInfo.msgState == 0) {
                                    versionInfo.dialogHintState = 0
                                    versionInfo.updateState = 0
                                }
                            } else {
                                val manager = OtaUpdateLogManager.getOrCreate(mContext)
                                // Example: with a log but no record, msgState 0 clears
                                // dialogHintState and updateState; any other msgState sets
                                // dialogHintState 1 and clears dotState.
                                val logBean =
                                    manager.findLog(logInfo.mac, logInfo.ssid)
                                if (logBean == null) {
                                    // 没有记录过
                                    if (versionInfo.msgState == 0) {
                                        versionInfo.dialogHintState = 0
                                        versionInfo.updateState = 0
                                    } else {
                                        versionInfo.dialogHintState = 1
                                        versionInfo.dotState = 0
                                    }
                                } else {
                                    // 有升级记录
                                    if (logBean.step == -1) {
                                        // A record with step -1 clears dialogHintState. Any other
                                        // step sets both dialogHintState and updateState to 1.
                                        versionInfo.dialogHintState = 0
                                    } else {
                                        versionInfo.dialogHintState = 1
                                        versionInfo.updateState = 1
                                    }
                                }
                            }
                        }
                    } else {
                        // 没有新版本
                        versionInfo.versionTag = 0
                    }
                    // 更新数据库
                    versionInfoDao.update(versionInfo)
                    // 清除缓存的实体
                    versionInfoDao.detachAll()
                    // The row is written even when versionTag is 0. Clearing the session keeps
                    // later unique() queries from returning cached entities with stale fields.
                    daoSession.clear()

                    emitter.onNext(versionInfo)
                    emitter.onComplete()
                } catch (e: Exception) {
                    if (emitter.isDisposed) {
                        reportLog(null, e)
                    } else {
                        emitter.onError(e)
                    }
                }
            }
        }
    }

    /**
     * Takes the parsed server record, checks it against the local device for the current SSID, and
     * inserts or merges it into the version table. It emits the stored entity so checkVersion
     * works on the persisted counters and flags.
     */
    private fun createSaveObservable(result: OTAVersionInfo): Observable<OTAVersionInfo> {
        return createObservableOnSubscribe<OTAVersionInfo> { emitter ->
            try {
                // 获取当前的ssid
                val wifiInfo: DeviceWiFiInfo = wifiAction.getWiFiInfo()
                // The board of the device stored under the current SSID is what the server's
                // device field must match.
                val dbDeviceInfo: DeviceInfo? =
                    deviceAction.findDeviceBySsid(wifiInfo.ssid)
                // 接口没有返回设备或本地没有设备信息
                if (result.device == null || dbDeviceInfo == null) {
                    // 清空数据库
                    versionInfoDao.deleteAll()
                    // A server reply without a device (for example, the empty object
                    // parseVersionInfo returns for a null result) wipes both tables and all update
                    // logs before failing.
                    updateContentDao.deleteAll()
                    OtaUpdateLogManager.getOrCreate(mContext).clearLogs()
                    // This exception is not a network type, so getOtaVersion passes it on instead
                    // of retrying.
                    throw OTAVersionCheckException()
                }
                // 根据ssid和当前设备查询数据
                val old: OTAVersionInfo? = versionInfoDao.queryBuilder()
                    .where(
                        OTAVersionInfoDao.Properties.ssid.eq(wifiInfo.ssid),
                        OTAVersionInfoDao.Properties.device.eq(dbDeviceInfo.board)
                    )
                    .unique()
                // 设备不一致
                if (!result.device.equals(dbDeviceInfo.board, ignoreCase = true)) {
                    // The lookup above runs first and matches the board exactly, while this check
                    // ignores case. A mismatch fails without touching stored data.
                    throw OTAVersionCheckException()
                }
                // 执行插入还是更新操作
                var insert = false
                val old1: OTAVersionInfo
                // A new row starts with count 0, which checkVersion treats as the first match.
                if (old == null) {
                    // 重置下载文件状态
                    result.fileState = 0
                    result.fileStateRear = 0
                    // 没有保存过，就插入新的一条数据
                    result.ssid = wifiInfo.ssid
                    insert = true
                    result.count = 0
                    old1 = result
                } else {
                    old1 = old
                    old1.create_time = result.create_time
                    old1.device = result.device
                    // Example: stored 1.0/2.0 and server 1.1/2.0 reset the flags to versionTag 1,
                    // dialogHintState 0, dotState 1, msgState 0 and updateState 0. count is still
                    // incremented below, so checkVersion takes its repeat-match branch.
                    if (old1.new_version != result.new_version || old1.version_rear != result.version_rear) {
                        // 如果前路或后路版本变化重置状态
                        old1.versionTag = 1
                        old1.dialogHintState = 0
                        old1.dotState = 1
                        old1.msgState = 0
                        old1.updateState = 0
                    }
                    old1.new_version = result.new_version
                    old1.version_rear = result.version_rear
                    // 当前安装包的md5
                    old1.md5 = result.md5
                    old1.md5_rear = result.md5_rear
                    // 当前安装包的大小
                    old1.size = result.size
                    old1.size_rear = result.size_rear
                    // 当前安装包的网络地址
                    old1.url = result.url
                    old1.url_rear = result.url_rear
                    // 匹配次数加1
                    old1.count = old1.count + 1
                }
                // 当前安装包文件名
                old1.fileName = result.url.substring(result.url.lastIndexOf("/") + 1)
                // Both file names keep the text after the last "/", so a url ending in /fw/a.bin
                // gives a.bin; with no slash, lastIndexOf is -1 and the whole url is kept. The
                // rear name is set only when a rear url exists.
                if (result.url_rear != null) {
                    // 当前安装包文件名
                    old1.fileNameRear = result.url_rear.substring(result.url_rear.lastIndexOf("/") + 1)
                }
                // Both cancelUpgrade and queryLatestVersionInfo order rows by this time.
                old1.time = System.currentTimeMillis()
                if (insert) {
                    // 数据库插入数据
                    try {
                        // If the insert breaks a table constraint, insertOrReplace writes the row
                        // over the conflicting one.
                        versionInfoDao.insert(old1)
                    } catch (e: SQLiteConstraintException) {
                        versionInfoDao.insertOrReplace(old1)
                    }
                } else {
                    // 数据库更新数据
                    versionInfoDao.update(old1)
                }
                // When updating, this is the existing row object with merged fields, not the
                // server object.
                emitter.onNext(old1)
                emitter.onComplete()
            } catch (e: Exception) {
                if (emitter.isDisposed) {
                    reportLog(null, e)
                } else {
                    emitter.onError(e)
                }
            }
        }
    }

    /**
     * 删除ssid对应的版本信息
     *
     * @param ssid String
     * @return Boolean 是否有数据被删除
     */
    override fun isSsidConnected(ssid: String): Observable<Boolean> {
        // Deletes every row for the SSID and then clears all update logs, not just this SSID's,
        // emitting true. With no rows it emits false and leaves the logs alone.
        return createObservableOnSubscribe<Boolean> { emitter ->
            try {
                val otaVersionList = versionInfoDao.queryBuilder()
                    .where(OTAVersionInfoDao.Properties.ssid.eq(ssid))
                    .list()
                if (otaVersionList.isNotEmpty()) {
                    OtaUpdateLogManager.getOrCreate(mContext).clearLogs()
                    otaVersionList.forEach { item ->
                        versionInfoDao.delete(item)
                    }
                    emitter.onNext(true)
                } else {
                    emitter.onNext(false)
                }
                emitter.onComplete()
            } catch (e: Exception) {
                if (emitter.isDisposed) {
                    reportLog(null, e)
                } else {
                    emitter.onError(e)
                }
            }
        }
    }

    /**
     * This is the offline source for getOtaVersion. It returns the row with the smallest time
     * across all SSIDs, and an empty table fails with OTAVersionCheckException.
     */
    private fun queryLatestVersionInfo(): Observable<OTAVersionInfo> {
        return createObservableOnSubscribe<OTAVersionInfo> { emitter ->
            try {
                val result = versionInfoDao.queryBuilder()
                    .orderAsc(OTAVersionInfoDao.Properties.time)
                    .limit(1)
                    .unique()
                if (result == null) {
                    throw OTAVersionCheckException()
                }
                emitter.onNext(result)
                emitter.onComplete()
            } catch (e: Exception) {
                if (emitter.isDisposed) {
                    reportLog(null, e)
                } else {
                    emitter.onError(e)
                }
            }
        }
    }

    /**
     * A missing row yields an empty OTAVersionInfo instead of an error, which checkDeviceVersion
     * then tags 0.
     */
    private fun getVersionInfoBySsid(ssid: String): Observable<OTAVersionInfo> {
        return createObservableOnSubscribe<OTAVersionInfo> { emitter ->
            try {
                val result = versionInfoDao.queryBuilder()
                    .where(OTAVersionInfoDao.Properties.ssid.eq(ssid))
                    .orderAsc(OTAVersionInfoDao.Properties.time)
                    .limit(1)
                    .unique()
                if (result != null) {
                    // 返回结果给请求
                    emitter.onNext(result)
                } else {
                    // 返回结果给请求
                    emitter.onNext(OTAVersionInfo())
                }
                emitter.onComplete()
            } catch (e: Exception) {
                if (emitter.isDisposed) {
                    reportLog(null, e)
                } else {
                    emitter.onError(e)
                }
            }
        }
    }

    /**
     * Builds the query string from fixed keys plus the device board and firmware version. It signs
     * the values in key order and emits the URL for fetchUrl.
     */
    private fun requestOtaUrl(): Observable<String> {
        return createObservableOnSubscribe<String> { emitter ->
            try {
                val sb = StringBuilder("https://ota.example/app/api?")
                val fullParams = mutableMapOf<String, String>()
                fullParams["appKey"] = "YOUR_APP_KEY"
                fullParams["appSecret"] = "YOUR_APP_SECRET"
                fullParams["method"] = "vantrue.ota.update"
                val wifiInfo = wifiAction.getWiFiInfo()
                val deviceInfo = deviceAction.findDeviceBySsid(wifiInfo.ssid)
                if (deviceInfo == null) {
                    // With no device for the current SSID the URL cannot be built. This
                    // non-network error makes getOtaVersion fail instead of retrying.
                    Log.e("OTAVersionManager", "createVersionInfo: 参数异常")
                    throw OTAVersionCheckException()
                } else {
                    fullParams["device"] = deviceInfo.board
                }

                val fwVersionInfo = fwAction.getCurrentFwVersion()
                fullParams["version"] = fwVersionInfo.version
                // toMap keeps the sorted order, so both the signature and the query follow key
                // order: appKey, appSecret, device, method, version.
                val sorted = fullParams.toList().sortedBy { (key, value) -> key }.toMap()
                val signString = StringBuilder()
                // Every value, appSecret's included, goes into the signed string, but appSecret is
                // left out of the URL. Each kept pair ends with "&", so the sign pair appended
                // below completes the query.
                sorted.forEach { (key, value) ->
                    signString.append(value)
                    if (key != "appSecret") {
                        sb.append(key).append("=").append(value)
                        sb.append("&")
                    }
                }
                // 参数列表
                sb.append("sign=")
                    .append(Md5Utils.md5HexOfString(signString.toString()))
                emitter.onNext(sb.toString())
                emitter.onComplete()
            } catch (e: Exception) {
                if (emitter.isDisposed) {
                    reportLog(null, e)
                } else {
                    emitter.onError(e)
                }
            }
        }
    }

    /**
     * Reads the whole body, logs it, and maps it to the result field of ApiRequestInfo.
     */
    private fun parseVersionInfo(response: ResponseBody): OTAVersionInfo {
        val unGZip = response.string()
        Log.d("OTAVersionManager", unGZip)
        try {
            // Every "[]" in the text becomes null before Gson reads it, so an empty JSON array
            // yields a null field instead of an empty list.
            val result =
                Gson().fromJson(unGZip.replace("[]", "null"), ApiRequestInfo::class.java)
                    .result
            // A null result becomes an empty record. createSaveObservable then rejects it for
            // having no device.
            return result ?: OTAVersionInfo()
        } catch (e: Exception) {
            // Any parse failure is reported and rethrown as OTAVersionCheckException, which
            // getOtaVersion does not retry.
            Log.e("OTAVersionManager", "getOTAVersionInfo: 数据解析异常")
            reportLog(null, e)
            throw OTAVersionCheckException()
        }
    }
}
