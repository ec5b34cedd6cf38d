/*
 * Keeps firmware-update (OTA) state for a device in a local database through greenDAO-style DAOs,
 * and exposes each step as an RxJava Observable built with createObservableOnSubscribe from the
 * AbNetDelegate base. Most flows start from the earliest-created FWVersionInfo row, use its mac to
 * find the matching DeviceVersionInfo row, and take the firmware file name from that row's
 * downloadUrl. The file lives under the app's external Downloads directory, in the folder given by
 * otaDirectory. getOtaFile and the verify calls expect the file named by one of the two download
 * setups to exist, while verifyVersion empties the version, device and file tables, so calls that
 * read those rows fail until the rows are written again. Inside every Observable an exception goes
 * to onError, unless the subscriber has already disposed, in which case it is only printed.
 */
package com.lornenex.app.lib.device.internal.ota

import io.reactivex.rxjava3.core.Observable
import android.content.pm.PackageManager
import android.os.Environment
import com.google.gson.Gson
import com.lornenex.app.lib.device.config.DeviceConstants
import com.lornenex.app.lib.device.db.DaoMaster2
import com.lornenex.app.lib.device.db.DaoSession2
import com.lornenex.app.lib.device.db.DevOpenHelper
import com.lornenex.app.lib.device.db.DeviceFileInfoDao
import com.lornenex.app.lib.device.db.DeviceInfoDao
import com.lornenex.app.lib.device.db.DeviceManagerInfoDao
import com.lornenex.app.lib.device.db.DeviceVersionInfoDao
import com.lornenex.app.lib.device.db.DeviceWiFiInfoDao
import com.lornenex.app.lib.device.db.FWVersionInfoDao
import com.lornenex.app.lib.device.db.FolderInfoDao
import com.lornenex.app.lib.device.exception.DeviceException
import com.lornenex.app.lib.device.exception.OTAFileNotFoundException
import com.lornenex.app.lib.device.exception.OTAUpdateException
import com.lornenex.app.lib.device.exception.OTAVerifyException
import com.lornenex.app.lib.device.exception.VerifyException
import com.lornenex.app.lib.device.module.DeviceFileInfo
import com.lornenex.app.lib.device.module.DeviceInfo
import com.lornenex.app.lib.device.module.DeviceManagerInfo
import com.lornenex.app.lib.device.module.DeviceVersionInfo
import com.lornenex.app.lib.device.module.DeviceWiFiInfo
import com.lornenex.app.lib.device.module.FWVersionInfo
import com.lornenex.app.lib.device.module.FolderInfo
import com.lornenex.app.lib.device.utils.Md5Utils
import com.lordenor.lib.cache.SharedPreferencesProvider
import com.lordenor.lib.net.AbNetDelegate
import java.io.File
import java.io.FileNotFoundException
import java.util.LinkedHashMap
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Acts as both the network delegate (OtaApi calls through the inherited start) and the local store
 * for version, device, Wi-Fi and file rows. Every DAO below comes from one shared session.
 */
internal class OtaDeviceDelegate(builder: AbNetDelegate.Builder) : AbNetDelegate(builder), RemoteVersionService {

    /**
     * Built on first read with the inherited create and then reused, so the OtaApi instance is
     * made once per delegate.
     */
    private var apiService: OtaApi? = null
        get() {
            if (field == null) {
                field = create(OtaApi::class.java)
            }
            return field!!
        }

    /**
     * Opens the writable database on first use. All DAO fields read from this one session, so
     * clearing it (as the download and list methods do) drops cached entities for every DAO at
     * once.
     */
    private val daoSession: DaoSession2 by lazy {
        val writableDatabase = DevOpenHelper(mContext, "lornenex.db", null).writableDatabase
        DaoMaster2(writableDatabase).newSession()
    }

    private val deviceVersionInfoDao: DeviceVersionInfoDao by lazy {
        daoSession.deviceVersionInfoDao
    }

    private val fwVersionInfoDao: FWVersionInfoDao by lazy {
        daoSession.fWVersionInfoDao
    }

    private val deviceInfoDao: DeviceInfoDao by lazy {
        daoSession.deviceInfoDao
    }

    private val fileInfoDao: DeviceFileInfoDao by lazy {
        daoSession.deviceFileInfoDao
    }

    private val deviceWiFiInfoDao: DeviceWiFiInfoDao by lazy {
        daoSession.deviceWiFiInfoDao
    }

    private val deviceManagerInfoDao: DeviceManagerInfoDao by lazy {
        daoSession.deviceManagerInfoDao
    }

    private val folderInfoDao: FolderInfoDao by lazy {
        daoSession.folderInfoDao
    }

    /**
     * Recomputed on every read, so each path built from it runs a fresh query. It looks for the
     * single folder row with mediaType 5 and use 1. If the query throws (unique() fails when more
     * than one row matches) or finds nothing, it falls back to a fixed FolderInfo. Example:
     * parentPath "a" and childPath "b" give "a/b" on a system whose separator is "/".
     */
    private val otaDirectory: String
        get() {
            var folderInfo: FolderInfo? = try {
                folderInfoDao.queryBuilder().where(
                    FolderInfoDao.Properties.mediaType.eq(5),
                    FolderInfoDao.Properties.use.eq(1)
                ).unique()
            } catch (e: Exception) {
                FolderInfo(0, "", 5, "ota", 2)
            }
            if (folderInfo == null) {
                folderInfo = FolderInfo(0, "", 5, "ota", 2)
            }
            return folderInfo.parentPath + File.separator + folderInfo.childPath
        }

    /**
     * For isRemote it emits nothing: the parameter map is built and then replaced by an empty
     * Observable, so the result only completes or fails. Otherwise it reports a pending update by
     * comparing stored version codes.
     */
    override fun getVersionInfo(isRemote: Boolean): Observable<DeviceVersionInfo> {
        return if (isRemote) {
            createObservableOnSubscribe<Map<String, Any>> { emitter ->
                try {
                    val params = LinkedHashMap<String, Any>()
                    // orderAsc plus limit 1 picks the earliest-created firmware row, the same row
                    // most other methods key on.
                    val info = fwVersionInfoDao.queryBuilder().orderAsc(FWVersionInfoDao.Properties.CreateTime)
                        .limit(1)
                        .unique()
                    // In the remote branch a missing firmware row is an error (DeviceException).
                    // The local branch treats the same case as "no update".
                    if (info == null) {
                        throw DeviceException()
                    }
                    params["custCode"] = info.custCode
                    params["versionCode"] = info.versionCode
                    params["chip"] = info.chip
                    params["mac"] = info.mac
                    params["brandCode"] = info.brandCode
                    params["cmdVer"] = info.cmd
                    emitter.onNext(params)
                    emitter.onComplete()
                } catch (e: Exception) {
                    if (emitter.isDisposed) {
                        e.printStackTrace()
                    } else {
                        emitter.onError(e)
                    }
                }
            }.flatMap {
                // the collected parameters are not sent; the remote lookup yields nothing
                Observable.empty<DeviceVersionInfo>()
            }
        } else {
            createObservableOnSubscribe { emitter ->
                try {
                    val info = fwVersionInfoDao.queryBuilder().orderAsc(FWVersionInfoDao.Properties.CreateTime)
                        .limit(1)
                        .unique()
                    // An empty DeviceVersionInfo means "nothing to offer". It is emitted when
                    // there is no firmware row, no version row for its mac, or the stored version
                    // code equals the device's.
                    if (info == null) {
                        emitter.onNext(DeviceVersionInfo())
                    } else {
                        val second =
                            deviceVersionInfoDao.queryBuilder().where(
                                DeviceVersionInfoDao.Properties.Mac.eq(info.mac)
                            ).unique()
                        if (second != null) {
                            second?.run {
                                // A differing versionCode emits the stored row itself, which
                                // carries the downloadUrl and fileCode used by the download and
                                // verify methods.
                                if (info.versionCode == this.versionCode)
                                    emitter.onNext(DeviceVersionInfo())
                                else
                                    emitter.onNext(this)
                            }
                        } else {
                            emitter.onNext(DeviceVersionInfo())
                        }
                    }
                    emitter.onComplete()
                } catch (e: Exception) {
                    if (emitter.isDisposed)
                        e.printStackTrace()
                    else
                        emitter.onError(e)
                }
            }
        }
    }

    /**
     * Requires a non-empty com.lornenex.app.APP_KEY meta-data entry in the manifest. If it is
     * missing, the chain fails with VerifyException before any request is made. If metaData itself
     * is null, the call throws and also ends in onError.
     */
    override fun appAuth(): Observable<String> {
        // The key is read inside the Observable, so a missing key or missing manifest data reaches
        // the subscriber as onError and not as a thrown call.
        return createObservableOnSubscribe<Map<String, Any>> { emitter ->
            try {
                val params = LinkedHashMap<String, Any>()
                val meta = mContext.packageManager.getApplicationInfo(
                    mContext.packageName,
                    PackageManager.GET_META_DATA
                )
                val value = meta.metaData.getString("com.lornenex.app.APP_KEY")
                if (value != null && value?.isNotEmpty()!!) {
                    params["appPackage"] = mContext.packageName
                    params["appKey"] = value
                } else {
                    throw VerifyException(
                        "       \n" + "请在AndroidManifest.xml中配置<meta-data android:name=\"com.lornenex.app.APP_KEY\" android:value=\"你的appkey\" /> "
                    )
                }
                emitter.onNext(params)
                emitter.onComplete()
            } catch (e: Exception) {
                if (emitter.isDisposed)
                    e.printStackTrace()
                else
                    emitter.onError(e)
            }
        }.flatMap {
            // The server result is kept in the "AUTH" preference: status 200 stores and emits
            // "ok", and any other status stores and emits "fail".
            if (!it?.isEmpty()!!)
                start(apiService!!.authorize(it)).map {
                    if (it.status == 200) {
                        SharedPreferencesProvider.putValue(mContext, "AUTH", "ok")
                        "ok"
                    } else {
                        SharedPreferencesProvider.putValue(mContext, "AUTH", "fail")
                        "fail"
                    }
                }
            else
                Observable.just("ok")
        }
    }

    /**
     * Prepares a network download: it records the remote URL as a DeviceFileInfo row and marks the
     * manager row with useNet 1. It emits 0 once the rows are written, and does not fetch the file
     * itself.
     */
    override fun startDownloadOta(): Observable<Int> {
        return createObservableOnSubscribe { emitter ->
            try {
                // Clears every file row first, so after this call the table holds only the row
                // inserted below.
                fileInfoDao.deleteAll()
                val file =
                    File(mContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), File.separator + otaDirectory)
                if (file.exists()) {
                    // Files whose names start with "temp" are removed first. If more than one file
                    // is still left after that, the folder is emptied. Elvis binds tighter than >,
                    // so a null listing counts as 0 and nothing is deleted.
                    file.listFiles()?.forEach {
                        if (it.name.startsWith("temp")
                        ) {
                            it.delete()
                        }
                    }
                    if (file.listFiles()?.size ?: 0 > 1) {
                        file.listFiles()?.forEach {
                            it.delete()
                        }
                    }
                }
                // list() with limit 1 returns an empty list when there is no firmware row, and
                // fileName[0] then throws. A missing version row makes info null, and reading
                // downloadUrl then throws. Both end in onError.
                val fileName = fwVersionInfoDao.queryBuilder().orderAsc(FWVersionInfoDao.Properties.CreateTime)
                    .limit(1)
                    .list()
                val info =
                    deviceVersionInfoDao.queryBuilder().where(DeviceVersionInfoDao.Properties.Mac.eq(fileName[0].mac))
                        .unique()
                // Takes the text after the last "/". Example: "x/y/fw.bin" gives "fw.bin". With no
                // "/" the index is -1 + 1 = 0, so the whole URL becomes the name.
                val fName = info.downloadUrl.substring(
                    info.downloadUrl.lastIndexOf("/") + 1,
                    info.downloadUrl.length
                )
                val ottFile =
                    File(
                        mContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS),
                        File.separator + otaDirectory + File.separator + fName
                    )
                if (ottFile.isFile) {
                    // deleteOnExit only schedules removal for when the JVM exits, so an old file
                    // with this name stays on disk for now.
                    ottFile.deleteOnExit()
                }
                val fileInfo = DeviceFileInfo()
                fileInfo.absolutePath = info.downloadUrl
                fileInfo.name = fName
                fileInfo.mediaType = 5
                fileInfo.viewType = 2
                // A fixed id of 0 makes insertOrReplace overwrite the same row on every call. The
                // device path uses id 5 instead.
                fileInfo.id = 0L
                fileInfo.use = 2
                fileInfo.downloadState = 0
                fileInfo.time = System.currentTimeMillis()
                fileInfoDao.insertOrReplace(fileInfo)
                // Failures while updating the manager row are swallowed, so they never stop the
                // download setup from emitting.
                try {
                    val nullable = deviceManagerInfoDao.queryBuilder().limit(1).unique()
                    if (nullable == null) {
                        val deviceManagerInfo = DeviceManagerInfo()
                        deviceManagerInfo.id = System.currentTimeMillis()
                        deviceManagerInfo.useNet = 1
                        deviceManagerInfoDao.insertOrReplace(deviceManagerInfo)
                    } else {
                        nullable.useNet = 1
                        deviceManagerInfoDao.update(nullable)
                    }
                } catch (ex: Exception) {
                }
                // Clears the session's cached entities so the next reads load the rows just
                // written from the database.
                daoSession.clear()
                emitter.onNext(0)
                emitter.onComplete()
            } catch (e: Exception) {
                if (emitter.isDisposed)
                    e.printStackTrace()
                else
                    emitter.onError(e)
            }
        }
    }

    /**
     * The same preparation as startDownloadOta, but for a file served from
     * DeviceConstants.BASE_URL. It stores useNet 0 and does not clear the file table or the folder
     * first.
     */
    override fun startDownloadOtaByDevice(): Observable<Int> {
        return createObservableOnSubscribe { emitter ->
            try {
                val fileName = fwVersionInfoDao.queryBuilder().orderAsc(FWVersionInfoDao.Properties.CreateTime)
                    .limit(1)
                    .list()
                val info =
                    deviceVersionInfoDao.queryBuilder().where(DeviceVersionInfoDao.Properties.Mac.eq(fileName[0].mac))
                        .unique()
                // The local name gets "_ota" before ".bin". Example: "fw.bin" becomes
                // "fw_ota.bin". replace changes every ".bin" in the name, not only the last one.
                val fName = info.downloadUrl.substring(
                    info.downloadUrl.lastIndexOf("/") + 1,
                    info.downloadUrl.length
                ).replace(".bin", "_ota.bin")
                val ottFile =
                    File(
                        mContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS),
                        File.separator + otaDirectory + File.separator + fName
                    )
                if (ottFile.isFile) {
                    ottFile.deleteOnExit()
                }
                // The download URL keeps the unchanged name. Example: "fw.bin" gives BASE_URL +
                // "OTA/fw.bin", while the file is saved as "fw_ota.bin".
                val url = DeviceConstants.BASE_URL + "OTA/" + info.downloadUrl.substring(
                    info.downloadUrl.lastIndexOf("/") + 1,
                    info.downloadUrl.length
                )
                val fileInfo = DeviceFileInfo()
                fileInfo.absolutePath = url
                fileInfo.name = fName
                fileInfo.mediaType = 5
                fileInfo.viewType = 2
                // Id 5 keeps this row apart from the id-0 row written by startDownloadOta, and
                // insertOrReplace overwrites any earlier id-5 row.
                fileInfo.id = 5L
                fileInfo.use = 2
                fileInfo.downloadState = 0
                fileInfo.time = System.currentTimeMillis()
                fileInfoDao.insertOrReplace(fileInfo)
                try {
                    val nullable = deviceManagerInfoDao.queryBuilder().limit(1).unique()
                    if (nullable == null) {
                        val deviceManagerInfo = DeviceManagerInfo()
                        deviceManagerInfo.id = System.currentTimeMillis()
                        deviceManagerInfo.useNet = 0
                        deviceManagerInfoDao.insertOrReplace(deviceManagerInfo)
                    } else {
                        nullable.useNet = 0
                        deviceManagerInfoDao.update(nullable)
                    }
                } catch (ex: Exception) {
                }
                daoSession.clear()
                emitter.onNext(0)
                emitter.onComplete()
            } catch (e: Exception) {
                if (emitter.isDisposed)
                    e.printStackTrace()
                else
                    emitter.onError(e)
            }
        }
    }

    /**
     * Descending time with limit 1 picks the latest Wi-Fi row. With no row, reading ssid throws
     * and the error goes to onError.
     */
    override fun getLastConnectDevice(): Observable<String> {
        return createObservableOnSubscribe<String> { emitter ->
            try {
                val info = deviceWiFiInfoDao.queryBuilder()
                    .orderDesc(DeviceWiFiInfoDao.Properties.Time).limit(1).unique()
                emitter.onNext(info.ssid)
                emitter.onComplete()
            } catch (e: Exception) {
                if (emitter.isDisposed)
                    e.printStackTrace()
                else
                    emitter.onError(e)
            }
        }
    }

    /**
     * Deletes in a fixed order: the device row matched by both ssid and mac, then the Wi-Fi row
     * with that ssid, then the firmware row with that mac. It emits the deleted device row.
     */
    override fun removeDevice(ssid: String, mac: String): Observable<DeviceInfo> {
        return createObservableOnSubscribe<DeviceInfo> { emitter ->
            try {
                // uniqueOrThrow fails when no device row matches, so nothing is deleted and the
                // error goes to onError. The later lookups use unique() and skip missing rows.
                val info = deviceInfoDao.queryBuilder().where(
                    DeviceInfoDao.Properties.SsId.eq(ssid), DeviceInfoDao.Properties.Mac.eq(mac)
                ).uniqueOrThrow()
                deviceInfoDao.delete(info)
                val info1 = deviceWiFiInfoDao.queryBuilder().where(
                    DeviceWiFiInfoDao.Properties.Ssid.eq(ssid)
                ).unique()
                if (info1 != null) {
                    deviceWiFiInfoDao.delete(info1)
                }
                val info2 = fwVersionInfoDao.queryBuilder().where(FWVersionInfoDao.Properties.Mac.eq(mac))
                    .unique()
                if (info2 != null) {
                    fwVersionInfoDao.delete(info2)
                }
                emitter.onNext(info)
                emitter.onComplete()
            } catch (e: Exception) {
                if (emitter.isDisposed)
                    e.printStackTrace()
                else
                    emitter.onError(e)
            }
        }
    }

    /**
     * Sends the earliest firmware row to OtaApi.activate as a JSON body and emits the HTTP-level
     * status it returns. With no firmware row it emits nothing and only completes, so flatMap
     * never runs.
     */
    override fun deviceAuth(): Observable<Int> {
        return createObservableOnSubscribe<RequestBody> { emitter ->
            try {
                val params = LinkedHashMap<String, Any>()
                val info = fwVersionInfoDao.queryBuilder()
                    .orderAsc(FWVersionInfoDao.Properties.CreateTime).limit(1).unique()
                info?.run {
                    params["platform"] = "APP"

                    // Nullable firmware and customer fields fall back to "" and a missing cmd
                    // falls back to "0". The other values go into the JSON as they are.
                    params["fwVersion"] = fwVersion ?: ""
                    params["customerCode"] = custCode ?: ""
                    params["customerName"] = custName

                    params["brandCode"] = brandCode

                    params["deviceCode"] = mac
                    params["wifiVersion"] = cmd ?: "0"
                    params["chipModel"] = chip

                    emitter.onNext(
                        Gson().toJson(params).toRequestBody(
                            "application/json; charset=utf-8".toMediaTypeOrNull()
                        )
                    )
                }
                emitter.onComplete()
            } catch (e: Exception) {
                if (emitter.isDisposed) {
                    e.printStackTrace()
                } else
                    emitter.onError(e)
            }
        }.flatMap {
            if (it.contentLength() > 0) {
                start(apiService!!.activate(it)).map {
                    // A status of 502 or 503 stores "502" under the "DEVICE" preference. Any other
                    // status removes that key, so the preference reflects only the latest call.
                    if (it.status == 502 || it.status == 503) {
                        SharedPreferencesProvider.putValue(mContext, "DEVICE", "502")
                    } else
                        SharedPreferencesProvider.removeValue(mContext, "DEVICE")
                    it.status
                }
            } else
                Observable.just(0)
        }
    }

    /**
     * Emits true only when all three inputs match stored data: the Wi-Fi ssid, the firmware
     * versionCode and the device mac. A missing stored row throws on dereference and ends in
     * onError rather than false.
     */
    override fun deviceVerify(
        deviceInfo: DeviceInfo,
        versionInfo: FWVersionInfo,
        wifiInfo: DeviceWiFiInfo
    ): Observable<Boolean> {
        return createObservableOnSubscribe { emitter ->
            try {
                // Ascending Time with limit 1 picks the earliest Wi-Fi row, unlike
                // getLastConnectDevice, which takes the latest.
                val info = deviceWiFiInfoDao.queryBuilder()
                    .orderAsc(DeviceWiFiInfoDao.Properties.Time).limit(1)
                    .unique()
                val lastVersionInfo = fwVersionInfoDao.queryBuilder()
                    .orderAsc(FWVersionInfoDao.Properties.CreateTime)
                    .limit(1)
                    .unique()
                // The device row must match both the stored firmware mac and the stored ssid. If
                // none does, devInfo is null and reading its mac throws.
                val devInfo = deviceInfoDao.queryBuilder().where(
                    DeviceInfoDao.Properties.Mac.eq(lastVersionInfo.mac), DeviceInfoDao.Properties.SsId.eq(info.ssid)
                ).unique()
                if (wifiInfo.ssid == info.ssid && versionInfo.versionCode == lastVersionInfo.versionCode && deviceInfo.mac == devInfo.mac) {
                    emitter.onNext(true)
                } else {
                    emitter.onNext(false)
                }
                emitter.onComplete()
            } catch (e: Exception) {
                if (emitter.isDisposed) {
                    e.printStackTrace()
                } else
                    emitter.onError(e)
            }
        }
    }

    /**
     * Clears the session and detaches all cached device entities before listing, so the emitted
     * list reflects the database and not objects held from earlier queries.
     */
    override fun getDeviceList(): Observable<List<DeviceInfo>> {
        return createObservableOnSubscribe { emitter ->
            try {
                daoSession.clear()
                deviceInfoDao.detachAll()
                val info = deviceInfoDao.queryBuilder().list()
                emitter.onNext(info)
                emitter.onComplete()
            } catch (e: Exception) {
                if (emitter.isDisposed)
                    e.printStackTrace()
                else
                    emitter.onError(e)
            }
        }
    }

    /**
     * Resolves the file that startDownloadOta names (the plain file name, no "_ota"). It emits
     * that file only if it is a regular file, and otherwise fails with OTAFileNotFoundException.
     */
    override fun getOtaFile(): Observable<File> {
        return createObservableOnSubscribe { emitter ->
            try {
                val fileName = fwVersionInfoDao.queryBuilder().orderAsc(FWVersionInfoDao.Properties.CreateTime)
                    .limit(1)
                    .list()
                val info =
                    deviceVersionInfoDao.queryBuilder().where(DeviceVersionInfoDao.Properties.Mac.eq(fileName[0].mac))
                        .unique()
                val fName = info.downloadUrl.substring(
                    info.downloadUrl.lastIndexOf("/") + 1,
                    info.downloadUrl.length
                )
                val ottFile =
                    File(
                        mContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS),
                        File.separator + otaDirectory + File.separator + fName
                    )
                if (ottFile.isFile) {
                    emitter.onNext(ottFile)
                } else {
                    throw OTAFileNotFoundException()
                }
                emitter.onComplete()
            } catch (e: Exception) {
                if (emitter.isDisposed)
                    e.printStackTrace()
                else
                    emitter.onError(e)
            }
        }
    }

    /**
     * Uses the same stored-row lookups as deviceVerify, but the result depends only on the mac:
     * true when deviceInfo.mac equals the stored device row's mac.
     */
    override fun lastDeviceVerify(
        deviceInfo: DeviceInfo,
        versionInfo: FWVersionInfo,
        wifiInfo: DeviceWiFiInfo
    ): Observable<Boolean> {
        return createObservableOnSubscribe { emitter ->
            try {
                val info = deviceWiFiInfoDao.queryBuilder()
                    .orderAsc(DeviceWiFiInfoDao.Properties.Time).limit(1)
                    .unique()
                val versionInfo = fwVersionInfoDao.queryBuilder()
                    .orderAsc(FWVersionInfoDao.Properties.CreateTime)
                    .limit(1)
                    .unique()
                val devInfo = deviceInfoDao.queryBuilder().where(
                    DeviceInfoDao.Properties.Mac.eq(versionInfo.mac), DeviceInfoDao.Properties.SsId.eq(info.ssid)
                ).unique()
                if (deviceInfo.mac == devInfo.mac) {
                    emitter.onNext(true)
                } else {
                    emitter.onNext(false)
                }
                emitter.onComplete()
            } catch (e: Exception) {
                if (emitter.isDisposed) {
                    e.printStackTrace()
                } else
                    emitter.onError(e)
            }
        }

    }

    /**
     * Confirms an update by comparing the given versionCode with the stored version row. Before
     * comparing, it schedules every file in the OTA folder for deletion at JVM exit, whatever the
     * result.
     */
    override fun verifyVersion(versionInfo: FWVersionInfo): Observable<Boolean> {
        return createObservableOnSubscribe { emitter ->
            try {
                val versions = fwVersionInfoDao.queryBuilder().orderAsc(FWVersionInfoDao.Properties.CreateTime)
                    .limit(1)
                    .unique()
                val deviceInfo =
                    deviceVersionInfoDao.queryBuilder().where(DeviceVersionInfoDao.Properties.Mac.eq(versions.mac))
                        .unique()
                val files =
                    File(
                        mContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS),
                        File.separator + otaDirectory
                    ).listFiles()
                files?.forEach {
                    if (it.isFile) {
                        it.deleteOnExit()
                    }
                }
                // On a match it empties the firmware, device, version and file tables and emits
                // true. On a mismatch the tables are kept and OTAUpdateException goes to onError.
                if (deviceInfo.versionCode == versionInfo.versionCode) {
                    fwVersionInfoDao.deleteAll()
                    deviceInfoDao.deleteAll()
                    deviceVersionInfoDao.deleteAll()
                    fileInfoDao.deleteAll()
                    emitter.onNext(true)
                } else {
                    throw OTAUpdateException()
                }
                emitter.onComplete()
            } catch (e: Exception) {
                if (emitter.isDisposed)
                    e.printStackTrace()
                else
                    emitter.onError(e)
            }
        }
    }

    /**
     * Checks the device-path file (the "_ota.bin" name) against the stored fileCode using its MD5
     * hex. On a match the file is deleted at once and true is emitted. A mismatch or a missing
     * file fails with OTAVerifyException.
     */
    override fun verifyDeviceOTA(): Observable<Boolean> {
        return createObservableOnSubscribe { emitter ->
            try {
                val versions = fwVersionInfoDao.queryBuilder().orderAsc(FWVersionInfoDao.Properties.CreateTime)
                    .limit(1)
                    .unique()
                val deviceInfo =
                    deviceVersionInfoDao.queryBuilder().where(DeviceVersionInfoDao.Properties.Mac.eq(versions.mac))
                        .unique()
                val fName = deviceInfo.downloadUrl.substring(
                    deviceInfo.downloadUrl.lastIndexOf("/") + 1,
                    deviceInfo.downloadUrl.length
                ).replace(".bin", "_ota.bin")
                val files =
                    File(
                        mContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS),
                        File.separator + otaDirectory + File.separator + fName
                    )
                if (files.isFile) {
                    val md5Code = Md5Utils.md5HexOfStream(files.inputStream())
                    if (md5Code == deviceInfo.fileCode) {
                        files.delete()
                        emitter.onNext(true)
                    } else {
                        throw OTAVerifyException()
                    }
                } else {
                    throw OTAVerifyException()
                }
                emitter.onComplete()
            } catch (e: Exception) {
                if (emitter.isDisposed)
                    e.printStackTrace()
                else
                    emitter.onError(e)
            }
        }
    }

    /**
     * Checks the network-path file (the plain name) against the stored fileCode using its MD5 hex.
     * On a match it emits the ssid of the earliest Wi-Fi row. On a mismatch it deletes the file
     * and fails with a FileNotFoundException.
     */
    override fun verifyOtaFile(): Observable<String> {
        return createObservableOnSubscribe<String> { emitter ->
            try {
                val fileName = fwVersionInfoDao.queryBuilder().orderAsc(FWVersionInfoDao.Properties.CreateTime)
                    .limit(1)
                    .list()
                val deviceInfo =
                    deviceVersionInfoDao.queryBuilder().where(DeviceVersionInfoDao.Properties.Mac.eq(fileName[0].mac))
                        .unique()
                val fName = deviceInfo.downloadUrl.substring(
                    deviceInfo.downloadUrl.lastIndexOf("/") + 1,
                    deviceInfo.downloadUrl.length
                )
                val files =
                    File(
                        mContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS),
                        File.separator + otaDirectory + File.separator + fName
                    )
                // The hash is taken before the isFile check. A missing file makes inputStream
                // throw FileNotFoundException here, which reaches onError through the catch
                // without deleting anything.
                val md5Code = Md5Utils.md5HexOfStream(files.inputStream())
                if (md5Code == deviceInfo.fileCode && files.isFile) {
                    val info = queryWifiInfo()
                    if (info == null) {
                        throw NullPointerException("device wifi is null")
                    }
                    emitter.onNext(info.ssid)
                    emitter.onComplete()
                } else {
                    files.delete()
                    emitter.onError(FileNotFoundException(""))
                }
            } catch (e: Exception) {
                if (emitter.isDisposed)
                    e.printStackTrace()
                else
                    emitter.onError(e)
            }
        }
    }

    /**
     * Returns the earliest Wi-Fi row by Time, or null when the table is empty. verifyOtaFile turns
     * that null into an error.
     */
    fun queryWifiInfo(): DeviceWiFiInfo? {
        return deviceWiFiInfoDao.queryBuilder()
            .orderAsc(DeviceWiFiInfoDao.Properties.Time).limit(1)
            .unique()
    }

    /**
     * Runs synchronously, not as an Observable. It sets isIgnore to 1 on the version row linked by
     * mac to the earliest firmware row. Missing rows are skipped, and exceptions are only printed,
     * so callers get no signal of failure.
     */
    override fun setVersionIgnore() {
        try {
            val fwVersionInfo = fwVersionInfoDao.queryBuilder()
                .orderAsc(FWVersionInfoDao.Properties.CreateTime).limit(1)
                .unique()

            fwVersionInfo?.let {
                val entity = deviceVersionInfoDao.queryBuilder().where(
                    DeviceVersionInfoDao.Properties.Mac.eq(it.mac)
                ).unique()

                entity?.let {
                    it.isIgnore = 1
                    deviceVersionInfoDao.update(it)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
