/*
 * Turns each camera operation into one or more HTTP commands and parses the replies into model
 * objects, using flatMap where a step needs an earlier reply. sendCommand resolves a command name
 * to its number through COMMANDS, records it in lastCommand and runs the call through the
 * delegate's start; request adds CommonInfo parsing on top. Cached reads clear the DAO session and
 * take the newest row. When isReset is false, the fetch methods answer from the database and ask
 * the camera only when nothing is stored. saveError and handleCommandResult add rows to the action
 * table, which reportError writes out and empties.
 */
package com.lornenex.app.lib.novatek.control.impl.cmd

import android.content.Context
import android.content.SharedPreferences
import android.os.Handler
import android.util.Log
import app.network.NetworkManager
import app.ota2.createProgressRequestBody
import com.lordenor.lib.net.AbNetDelegate
import com.lornenex.app.lib.device.config.CmdCode
import com.lornenex.app.lib.device.config.DeviceConstants
import com.lornenex.app.lib.device.db.DeviceInfoDao
import com.lornenex.app.lib.device.db.DeviceWiFiInfoDao
import com.lornenex.app.lib.device.db.DvrInfoCmdInfoDao
import com.lornenex.app.lib.device.db.FWVersionInfoDao
import com.lornenex.app.lib.device.db.UserActionInfoDao
import com.lornenex.app.lib.device.exception.RemoteFileDelException
import com.lornenex.app.lib.device.exception.RequestException
import com.lornenex.app.lib.device.internal.AbstractDeviceDaoProvider
import com.lornenex.app.lib.device.module.AppState
import com.lornenex.app.lib.device.module.CmdMode
import com.lornenex.app.lib.device.module.CmdWiFiInfo
import com.lornenex.app.lib.device.module.CommonInfo
import com.lornenex.app.lib.device.module.DeviceGPSFileInfo
import com.lornenex.app.lib.device.module.DeviceInfo
import com.lornenex.app.lib.device.module.DeviceWiFiInfo
import com.lornenex.app.lib.device.module.DiskInfo
import com.lornenex.app.lib.device.module.DvrFileListInfo
import com.lornenex.app.lib.device.module.DvrInfoCmdInfo
import com.lornenex.app.lib.device.module.FWVersionInfo
import com.lornenex.app.lib.device.module.GPSInfo
import com.lornenex.app.lib.device.module.MenuModuleList
import com.lornenex.app.lib.device.module.PreviewVideoUrlInfo
import com.lornenex.app.lib.device.module.RecordState
import com.lornenex.app.lib.device.module.SdCardInfo
import com.lornenex.app.lib.device.module.TFCardInfo
import com.lornenex.app.lib.device.module.UserActionInfo
import com.lornenex.app.lib.device.module.VoltageInfo
import com.lornenex.app.lib.device.module.WiFiMenuInfo
import com.lornenex.app.lib.device.module.WiFiMenuValueInfo
import io.reactivex.rxjava3.core.Observable
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.ResponseBody
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.QueryMap
import retrofit2.http.Url
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Novatek command set. Every command is a GET on DeviceConstants.BASE_URL with the query
 * custom=1&cmd=N[&par=..][&str=..]; the camera answers with XML whose Status "0" means success.
 * Replies are handed on parsed, and callers judge the status themselves (record start answers
 * -11 when the card is full).
 *
 * Values that must survive across the several instances a manager builds (device, firmware and
 * Wi-Fi info, supported command list, action log) live in the device database "lornenex.db";
 * the last SD card reply lives in the "device_info" preferences.
 */
open class NovatekDeviceAction(builder: AbNetDelegate.Builder) : AbNetDelegate(builder), DeviceCommands {

    /**
     * Device HTTP calls. The URL is always absolute, so the builder's base URL is not used.
     */
    internal interface DeviceApi {
        @GET
        fun query(@Url url: String, @QueryMap params: Map<String, String>): Observable<ResponseBody>

        /**
         * Multipart POST of a single part; uploadFile builds that part and posts it to BASE_URL.
         */
        @Multipart
        @POST
        fun upload(@Url url: String, @Part file: MultipartBody.Part): Observable<ResponseBody>
    }

    /**
     * The device tables, opened on first use from the same database file as the rest of the
     * device library.
     */
    private val dao = object : AbstractDeviceDaoProvider(builder) {}

    /**
     * Exposes the action-log table of the shared provider. Every read goes back to the provider,
     * so callers and this class work on one DAO.
     */
    val userActionInfoDao: UserActionInfoDao get() = dao.mUserActionInfoDao

    /**
     * Table of command numbers the camera reported at connect; sendWifiSsid fills it and
     * isSupportLock counts in it.
     */
    val deviceCmdDao: DvrInfoCmdInfoDao get() = dao.mDeviceCmdDao

    /**
     * Code of the last command sent, kept for the error log.
     */
    @Volatile
    private var lastCommand: String? = null

    /**
     * Maps a command name used by the callers (CMD_QRY, DEVICE_HEARTBEAT, CMD_SET_SSID…) to its
     * number; a name not in the table, such as a plain number, is sent as it is.
     */
    fun getCommandValue(name: String): String = COMMANDS[name] ?: name

    /**
     * Private preferences file named by DeviceConstants.PREFERENCE_DEVICE; getSdCardInfo reads the
     * stored SD card reply from it under KEY_SD_INFO.
     */
    fun getSharedPreferences(): SharedPreferences =
        mContext.getSharedPreferences(DeviceConstants.PREFERENCE_DEVICE, Context.MODE_PRIVATE)

    /**
     * Sends one command and emits the raw reply body; par and str are left out of the query when
     * null or empty.
     */
    fun sendCommand(cmd: String, par: String? = null, str: String? = null): Observable<ResponseBody> {
        // Resolves the name through COMMANDS, e.g. CMD_DELETE becomes 4003, while an unlisted
        // value such as 3116 passes through unchanged.
        val code = getCommandValue(cmd)
        // Stored before the call is sent, so saveError logs the code of the request that failed;
        // @Volatile makes this write visible to saveError whichever thread it runs on.
        lastCommand = code
        // Example: sendCommand("CMD_RECORD", "1") builds custom=1&cmd=2001&par=1.
        val params = LinkedHashMap<String, String>()
        params["custom"] = "1"
        params["cmd"] = code
        // An empty par or str is dropped just like null, so the camera never receives an empty
        // par= or str= parameter.
        if (!par.isNullOrEmpty()) params["par"] = par
        if (!str.isNullOrEmpty()) params["str"] = str
        // create builds DeviceApi through the delegate, and start wraps the call in the same way
        // as uploads, file reads and the record-button timer.
        return start(create(DeviceApi::class.java).query(DeviceConstants.BASE_URL, params))
    }

    /**
     * Used for commands whose reply is a plain status and value: CommonInfoParser, given this
     * instance, parses the body into CommonInfo.
     */
    private fun request(cmd: String, par: String? = null, str: String? = null): Observable<CommonInfo> =
        sendCommand(cmd, par, str).map(CommonInfoParser(this))

    /**
     * Logs one message pushed by the camera over the socket in the action table that
     * reportError reports.
     */
    fun handleCommandResult(cmd: String, content: String) {
        // State 0 and source socket keep pushed messages apart from failures, which saveError
        // stores with state -1 and source http.
        saveAction(cmd, 0, SOURCE_SOCKET, content)
    }

    /**
     * Deletes a firmware file of that name from the card root, where uploadFile puts it.
     */
    fun deleteOTAFile(fileName: String): Observable<String> =
        sendCommand(CMD_DELETE, str = "A:\\$fileName").map(StringParser)

    override fun refreshBatteryVoltage(): Observable<VoltageInfo> =
        sendCommand(CMD_BATTERY).map { parserData(VoltageInfo::class.java, it.string()) }

    /**
     * Clearing the greenDAO session empties its identity cache. The query then builds entities
     * from the current rows instead of returning objects loaded earlier.
     */
    override fun getDeviceWiFiInfoByCache(): DeviceWiFiInfo? {
        dao.mDaoSession.clear()
        // Returns the newest row by Time, or null when the table is empty. getDeviceWiFiInfo and
        // updateDeviceWiFiInfoCache both insert with the current time, so the last row written is
        // the one returned.
        return dao.mDeviceWiFiInfoDao.queryBuilder()
            .orderDesc(DeviceWiFiInfoDao.Properties.Time)
            .limit(1)
            .unique()
    }

    /**
     * Null when no reply has been stored; otherwise the stored string is parsed again on every
     * call.
     */
    override fun getSdCardInfo(): SdCardInfo? =
        getSharedPreferences().getString(KEY_SD_INFO, null)?.let { parserData(SdCardInfo::class.java, it) }

    /**
     * Same fresh read as the Wi-Fi cache, taking the most recently created device row, or null
     * when there is none.
     */
    override fun getDeviceInfoByCache(): DeviceInfo? {
        dao.mDaoSession.clear()
        return dao.mDeviceInfoDao.queryBuilder()
            .orderDesc(DeviceInfoDao.Properties.CreateTime)
            .limit(1)
            .unique()
    }

    /**
     * The current value of every setting, from the Cmd/Status pairs of the status query.
     */
    override fun getDeviceSettingInfo(): Observable<MutableMap<String, String>> =
        sendCommand(CMD_CUR_STATUS).map { body ->
            val values = parserData(WiFiMenuValueInfo::class.java, body.string())
            val map: MutableMap<String, String> = LinkedHashMap()
            // A reply without Status entries gives an empty list, so every Cmd is skipped instead
            // of the parse failing.
            val status = values.status ?: emptyList()
            // Pairs entries by position: Cmd [2002, 3116] with Status [1] gives {2002=1}. A Cmd
            // with no Status at its index is left out, and extra Status values are ignored.
            values.cmd?.forEachIndexed { i, cmd -> status.getOrNull(i)?.let { map[cmd] = it } }
            map
        }

    /**
     * Opens the session: tells the camera the app is online.
     */
    override fun sendExtra(): Observable<CommonInfo> = setAppState(AppState.ONLINE)

    /**
     * Closes the session on the camera side.
     */
    override fun requestInfo(): Observable<CommonInfo> = request(CMD_REMOVE_USER)

    /**
     * Sends a file move/copy command ("type-targetDisk-curDisk-path") in str.
     */
    override fun requestInfoFor(parameter: String): Observable<CommonInfo> = request(CMD_FILE_COPY, str = parameter)

    /**
     * par 0 on the live-view command stops the stream; startLivePreview sends 1 instead.
     */
    override fun stopLivePreview(): Observable<CommonInfo> = request(CMD_LIVE_VIEW, "0")

    override fun changeMode(mode: CmdMode): Observable<CommonInfo> = request(CMD_MODE, mode.value)

    /**
     * The AppState's integer value is sent as par; sendExtra uses ONLINE.
     */
    override fun setAppState(state: AppState): Observable<CommonInfo> =
        request(CmdCode.CMD_S2_SYNC_APP_STATE, state.value.toString())

    /**
     * Sends the date, then the time; an empty date or time is taken from the phone clock when
     * isAuto is set.
     */
    override fun syncDate(isAuto: Boolean, date: String, time: String): Observable<CommonInfo> {
        // A non-empty date is sent as given even when isAuto is set. An empty date with isAuto
        // false stays empty, and sendCommand then leaves str out of the query.
        val day = if (isAuto && date.isEmpty()) now("yyyy-MM-dd") else date
        // The time is sent only after the date reply arrives, because TimeSyncCommand runs inside
        // flatMap on that reply.
        return sendCommand(CMD_SET_DATE, str = day).flatMap(TimeSyncCommand(this, isAuto, time))
    }

    /**
     * Same fallback as the date: isAuto with an empty time takes the phone clock as 24-hour
     * HH:mm:ss.
     */
    internal fun syncTime2(isAuto: Boolean, time: String): Observable<CommonInfo> =
        request(CMD_SET_TIME, str = if (isAuto && time.isEmpty()) now("HH:mm:ss") else time)

    /**
     * Picks the language option whose name is the phone's language and sets it; when the camera
     * offers no such language nothing is sent and an empty reply is emitted.
     */
    override fun syncMobileLanguage(): Observable<CommonInfo> {
        val locale = Locale.getDefault()
        // The language's own name and its English name are both compared, ignoring case, with each
        // option id, so a German phone matches Deutsch or German.
        val names = listOf(locale.getDisplayLanguage(locale), locale.getDisplayLanguage(Locale.ENGLISH))
        // The menu is fetched first. The language item is the one whose cmd is CMD_LANGUAGE, and
        // the first matching option wins.
        return getSettingInfoList().flatMap { menu ->
            val option = menu.itemList?.firstOrNull { it.cmd == DeviceConstants.CMD_LANGUAGE }
                ?.menuList?.option?.firstOrNull { o -> names.any { it.equals(o.id, true) } }
            // A missing item or no matching option gives an empty CommonInfo without sending
            // anything; otherwise the option's index goes in par.
            if (option == null) Observable.just(CommonInfo())
            else request(DeviceConstants.CMD_LANGUAGE, option.index)
        }
    }

    /**
     * Heartbeat with no par; deviceKeepAlive sends the same command with one.
     */
    override fun requestStatus(): Observable<CommonInfo> = request(DEVICE_HEARTBEAT)

    override fun deviceWiFiRestart(): Observable<CommonInfo> = request(CMD_RECONNECT_WIFI)

    override fun deviceRestart(): Observable<CommonInfo> = request(CMD_DEVICE_RESTART)

    /**
     * On and off are two separate commands rather than one command with a par.
     */
    override fun setBitrateAdjust(isEnable: Boolean): Observable<CommonInfo> =
        request(if (isEnable) DeviceConstants.ENABLE_AUTO_BITRATE else DeviceConstants.DISABLE_AUTO_BITRATE)

    override fun deviceTakePicture(): Observable<CommonInfo> = request(CMD_CAPTURE)

    override fun changePip(): Observable<CommonInfo> = request(CmdCode.CMD_PIP_STYLE_CHANGE)

    /**
     * pip goes in par and curPipStyle in str, on the same command that changePip sends bare.
     */
    override fun setCurCameraPip(curPipStyle: String, pip: Int): Observable<CommonInfo> =
        request(CmdCode.CMD_PIP_STYLE_CHANGE, pip.toString(), curPipStyle)

    override fun setDeviceSSID(ssid: String): Observable<CommonInfo> = request(DeviceConstants.CMD_SET_SSID, str = ssid)

    /**
     * Switching on the automatic time sync (3116, par 1) also syncs the phone time at once.
     */
    override fun deviceSetting(cmd: String, par: String, str: String): Observable<CommonInfo> =
        sendCommand(cmd, par, str).flatMap(CommonInfoCommand(cmd, par, this))

    override fun getMenuList(): Observable<MenuModuleList> =
        sendCommand(CMD_MENU_LIST).map { parserData(MenuModuleList::class.java, it.string()) }

    override fun deviceSetPwd(str: String): Observable<CommonInfo> = request(DeviceConstants.CMD_SET_SSID_PWD, str = str)

    /**
     * The camera's SSID and passphrase; the stored copy is used unless isReset asks for a new one.
     */
    override fun getDeviceWiFiInfo(isReset: Boolean): Observable<DeviceWiFiInfo> = Observable.defer {
        // defer runs the cache lookup at subscription rather than when the Observable is built, so
        // each subscriber sees the current table; isReset skips the lookup.
        val cached = if (isReset) null else getDeviceWiFiInfoByCache()
        if (cached != null) Observable.just(cached)
        else sendCommand(CmdCode.CMD_SETTING_WIFI_INFO).map { body ->
            val reply = parserData(CmdWiFiInfo::class.java, body.string())
            // Stamped with the current time so it becomes the newest row that
            // getDeviceWiFiInfoByCache returns.
            val info = DeviceWiFiInfo(reply.getSSID(), reply.getPASSPHRASE(), System.currentTimeMillis())
            // getWiFiInfoBySsid loads by SSID, so the SSID is this table's key, and a second fetch
            // from the same camera replaces its row.
            dao.mDeviceWiFiInfoDao.insertOrReplace(info)
            info
        }
    }

    override fun getSdCardStatus(): Observable<CommonInfo> = request(CMD_CARD_STATUS)

    override fun fetchDeviceInfo(isReset: Boolean): Observable<DeviceInfo> = Observable.defer {
        // Same cache-or-fetch pattern as getDeviceWiFiInfo; saveDeviceInfo stores a fetched reply
        // before it is emitted.
        val cached = if (isReset) null else getDeviceInfoByCache()
        if (cached != null) Observable.just(cached)
        else sendCommand(DeviceConstants.CMD_SYSTEM_INFO).map { saveDeviceInfo(it.string()) }
    }

    /**
     * The version reply also carries the device identity (MAC, board, chip, customer codes); only
     * the version is stored here. The stored camera keeps its MAC until the device list's
     * handshake has compared it and stores the camera (fetchDeviceInfo).
     */
    override fun getFWVersion(isReset: Boolean): Observable<FWVersionInfo> = Observable.defer {
        // Reads the newest stored firmware row unless isReset forces the system-info command.
        val cached = if (isReset) null else cachedFwVersion()
        if (cached != null) Observable.just(cached)
        else sendCommand(DeviceConstants.CMD_SYSTEM_INFO).map { body ->
            val xml = body.string()
            // The same XML is parsed twice: DeviceInfo supplies the identity fields and CommonInfo
            // the version fields.
            val device = parserData(DeviceInfo::class.java, xml)
            val version = parserData(CommonInfo::class.java, xml)
            // The seventh value is the reply's string field, falling back to version when string
            // is null.
            val info = FWVersionInfo(
                device.mac, device.cmdVer, device.chip, device.custCode, device.custName, device.brandCode,
                version.string ?: version.version, version.versionCode, System.currentTimeMillis(),
                version.model, version.version, version.web, version.version_ahd, version.version_eth1
            )
            // Stored with the current time so that cachedFwVersion returns it next.
            dao.mFWVersionInfoDao.insertOrReplace(info)
            // Published in the global DVR_VERSION, as an empty string when no firmware version is
            // known.
            DeviceConstants.DVR_VERSION = info.fwVersion ?: ""
            info
        }
    }

    override fun getFWVersionByCache(): Observable<FWVersionInfo> = Observable.defer {
        // Answers from the stored row when there is one; otherwise it forces a fetch, which stores
        // its result for the next call.
        cachedFwVersion()?.let { Observable.just(it) } ?: getFWVersion(true)
    }

    override fun getRemotePhotoFileList(): Observable<DvrFileListInfo> =
        getDvrFileList().map { info ->
            DvrFileListInfo().apply {
                // Keeps entries whose name ends in jpg or png in any case, e.g. A.JPG but not
                // B.MP4. Only allFile is copied into the new object, and a missing list stays
                // null.
                allFile = info.allFile?.filter { isPhoto(it.file?.name) }
            }
        }

    /**
     * begin goes in par and end in str of the file-list command.
     */
    override fun getFileList(begin: Int, end: Int): Observable<DvrFileListInfo> =
        sendCommand(CMD_FILE_LIST, begin.toString(), end.toString()).map { parseFileList(it) }

    /**
     * START sends par 1 and STOP sends par 0 on command 2001.
     */
    override fun setRecordState(state: RecordState): Observable<CommonInfo> =
        request(CMD_RECORD, if (state == RecordState.START) "1" else "0")

    override fun disconnectWiFi(): Observable<CommonInfo> = request(CMD_WIFI_OFF)

    /**
     * The heartbeat reply is handed to EmptySuccessMapper, which turns it into Unit.
     */
    override fun checkAppState(): Observable<Unit> = requestStatus().flatMap(EmptySuccessMapper)

    override fun getCurMode(): Observable<CommonInfo> = request(CmdCode.CMD_QUERY_MODE)

    /**
     * The storage list; the reply is kept for getSdCardInfo unless the camera has no information
     * (-256), which yields an empty SdCardInfo.
     */
    override fun getSdInfo(): Observable<SdCardInfo> =
        sendCommand(DeviceConstants.CMD_SD_SIZE).map(SdCardInfoParser(this))

    /**
     * Reads a text file from the camera; a card path such as "A:\GPS\x.txt" is turned into its
     * URL under DeviceConstants.BASE_URL.
     */
    override fun getFileContent(fileName: String): Observable<String> {
        // Example: A:\GPS\x.txt loses everything up to the first colon-backslash, its backslashes
        // become slashes and leading slashes are trimmed, giving BASE_URL followed by GPS/x.txt. A
        // name without a colon-backslash goes through the same steps whole, and an http URL is
        // used as it is.
        val url = if (fileName.startsWith("http")) fileName
        else DeviceConstants.BASE_URL + fileName.substringAfter(":\\").replace("\\", "/").trimStart('/')
        // An empty query map means the custom and cmd parameters are not sent; StringParser emits
        // the body as text.
        return start(create(DeviceApi::class.java).query(url, emptyMap())).map(StringParser)
    }

    override fun formatSd(par: String): Observable<CommonInfo> = request(DeviceConstants.CMD_FORMAT_SD, par)

    override fun getPlateNumber(): Observable<CommonInfo> = request(DeviceConstants.CMD_SET_PLATE_NUMBER)

    /**
     * 1 when the live stream has to be read over TCP.
     */
    override fun requireTcp(): Observable<Int> = request(CMD_REQUIRE_TCP).map { it.value?.toIntOrNull() ?: 0 }

    override fun startLivePreview(): Observable<CommonInfo> = request(CMD_LIVE_VIEW, "1")

    /**
     * Runs when subscribed, writing the given object and emitting that same instance.
     */
    override fun updateDeviceWiFiInfoCache(mDeviceWiFiInfo: DeviceWiFiInfo): Observable<DeviceWiFiInfo> =
        createObservableOnSubscribe { emitter ->
            // The newest row is the cached one, so the edited info is stamped now.
            mDeviceWiFiInfo.time = System.currentTimeMillis()
            dao.mDeviceWiFiInfoDao.insertOrReplace(mDeviceWiFiInfo)
            emitter.onNext(mDeviceWiFiInfo)
            emitter.onComplete()
        }

    /**
     * The whole reply is parsed as WiFiMenuInfo, whose item list syncMobileLanguage reads.
     */
    override fun getSettingInfoList(): Observable<WiFiMenuInfo> =
        sendCommand(CMD_MENU_ITEM).map { parserData(WiFiMenuInfo::class.java, it.string()) }

    /**
     * True when the command list the camera reported at connect contains the lock command.
     */
    override fun isSupportLock(): Observable<Boolean> = createObservableOnSubscribe { emitter ->
        val count = dao.mDeviceCmdDao.queryBuilder()
            .where(DvrInfoCmdInfoDao.Properties.Cmd.eq(getCommandValue(CMD_LOCK_FILE)))
            .count()
        // Rows hold numbers as the camera reported them, so the lock name is turned into 4006
        // before comparing; one matching row is enough.
        emitter.onNext(count > 0)
        emitter.onComplete()
    }

    /**
     * Keeps the record button disabled for two seconds, the time the camera needs after a record
     * command (a recording under two seconds old is not stopped at once either).
     */
    override fun setRecordButtonEnable(): Observable<Long> = start(Observable.timer(2, TimeUnit.SECONDS))

    /**
     * Uploads a firmware file to the card root; handler gets the progress as what 99, arg2 percent.
     */
    override fun uploadFile(file: File, handler: Handler): Observable<Boolean> {
        // Wraps the file with the multipart/form-data media type and the handler that receives
        // progress.
        val body = file.createProgressRequestBody("multipart/form-data".toMediaTypeOrNull(), handler)
        // The part is named fileupload1 and carries the file's own name.
        val part = MultipartBody.Part.createFormData("fileupload1", file.name, body)
        // true is emitted once the reply arrives, whatever the body holds; a failed call arrives
        // as an error instead.
        return start(create(DeviceApi::class.java).upload(DeviceConstants.BASE_URL, part)).map { true }
    }

    /**
     * Selects the default storage; the result names the disk used before and the one selected.
     */
    override fun changeDisk(targetDisk: Int): Observable<DiskInfo> =
        getDeviceSettingInfo().flatMap { values ->
            request(DeviceConstants.CMD_DEF_DISK, targetDisk.toString()).map { reply ->
                if (reply.status != "0") throw RequestException()
                // This runs only on status 0, since any other status throws RequestException and
                // ends the stream with that error. options come from the stored SD card reply, not
                // from a new query.
                val options = getSdCardInfo()?.list?.option
                DiskInfo().apply {
                    // More than one storage option means several disks; no stored reply counts as
                    // zero options.
                    setHasMultiDisk((options?.size ?: 0) > 1)
                    // values was read before the switch, so curDisk holds the previous default
                    // disk.
                    curDisk = values[DeviceConstants.CMD_DEF_DISK]
                    setTargetDisk(targetDisk.toString())
                    // Name of the option whose index equals targetDisk, e.g. 1 with options 0:A
                    // and 1:B gives B; null when no option matches.
                    targetDiskName = options?.firstOrNull { it.index == targetDisk }?.name
                }
            }
        }

    /**
     * Seconds recorded so far; 0 when not recording.
     */
    override fun getRecTime(): Observable<Int> = request(CMD_REC_TIME).map { it.value?.toIntOrNull() ?: 0 }

    /**
     * Starts (1) or cancels (0) the firmware update on the camera and emits its status.
     */
    override fun changeUploadOTA(state: Int): Observable<Int> =
        request(CMD_FW_UPDATE, state.toString()).map { it.status?.toIntOrNull() ?: -1 }

    /**
     * Deletes one file on the card by its full path.
     */
    override fun sendRaw(dataSource: String): Observable<CommonInfo> = request(CMD_DELETE, str = dataSource)

    /**
     * Any status other than 0 becomes a RemoteFileDelException error instead of a normal reply.
     */
    override fun deleteFile(dataSource: String): Observable<CommonInfo> =
        sendRaw(dataSource).map { if (it.status != "0") throw RemoteFileDelException(null) else it }

    /**
     * MAC of the connected camera.
     */
    override fun getLatestResult(): Observable<String> = fetchDeviceInfo(false).map { it.mac ?: "" }

    /**
     * Writes the action log (socket messages and saved errors) to the log file and empties it.
     */
    override fun reportError() {
        val actions = dao.mUserActionInfoDao.queryBuilder().list()
        // Nothing is written when the log is empty.
        if (actions.isEmpty()) return
        val content = StringBuilder()
        // Each row's toString goes on its own line.
        actions.forEach { content.append(it).append('\n') }
        reportLog(content, null)
        // Rows are deleted only after reportLog has been handed the text.
        dao.mUserActionInfoDao.deleteAll()
    }

    override fun saveError(throwable: Throwable?) {
        // State -1 and source http mark a failure. The code is the last one sent, or null before
        // any command, and content is the throwable's stack trace text.
        saveAction(lastCommand, -1, SOURCE_HTTP, Log.getStackTraceString(throwable))
    }

    /**
     * Empties the action log without writing it out.
     */
    override fun clearException() {
        dao.mUserActionInfoDao.deleteAll()
    }

    override fun getLiveUrl(): Observable<PreviewVideoUrlInfo> =
        sendCommand(CMD_LIVE_URL).map { parserData(PreviewVideoUrlInfo::class.java, it.string()) }

    /**
     * Connect handshake: reads the camera's Wi-Fi info, then its supported command list, which
     * replaces the stored list (and the action log) and is emitted comma-separated.
     */
    override fun getSettingStatus(): Observable<String> =
        NetworkManager.getInstance().connect()
            .flatMap { getDeviceWiFiInfo(true) }
            .flatMap { wifiInfo ->
                sendCommand(CMD_QRY).map(DvrCmdListParser(this)).flatMap(WifiSsidSender(this, wifiInfo))
            }

    /**
     * Inserts one row per command number in a single transaction, each tagged with the camera's
     * SSID and given a null id so the database assigns one. It then emits the numbers joined, e.g.
     * [3002, 4006] gives 3002,4006.
     */
    internal fun sendWifiSsid(cmdList: List<String>, ssid: String?): Observable<String> =
        createObservableOnSubscribe { emitter ->
            dao.mDeviceCmdDao.insertInTx(cmdList.map { DvrInfoCmdInfo(null, it, ssid) })
            emitter.onNext(cmdList.joinToString(","))
            emitter.onComplete()
        }

    /**
     * Emits the reply's value field, or an empty string when it is missing.
     */
    override fun getMovieBy6001(): Observable<String> =
        request(CmdCode.SUNMU_CMD_LIVE_VIEW_DPI).map { it.value ?: "" }

    /**
     * SNR values from the GPS reply's list; a missing list or missing SNR gives an empty list.
     */
    override fun getGPSInfo(): Observable<List<Int>> =
        sendCommand(DeviceConstants.CMD_GET_GPS_INFO).map { body ->
            parserData(GPSInfo::class.java, body.string()).getLIST()?.getSNR() ?: emptyList()
        }

    override fun getGpsFileInfo(): Observable<DeviceGPSFileInfo> =
        sendCommand(CMD_GPS_FILE_LIST).map(GpsInfoParser(this))

    /**
     * Counts the entries of the full file list; a reply without a list gives 0.
     */
    override fun getFileCount(): Observable<Int> = getDvrFileList().map { it.allFile?.size ?: 0 }

    override fun resetFactory(par: String): Observable<CommonInfo> = request(DeviceConstants.CMD_RESET_DVR, par)

    /**
     * With no par or str the camera is asked for the whole list, unlike the range that getFileList
     * sends.
     */
    override fun getDvrFileList(): Observable<DvrFileListInfo> = sendCommand(CMD_FILE_LIST).map { parseFileList(it) }

    override fun getParkingFile(): Observable<DvrFileListInfo> =
        sendCommand(CMD_PARKING_FILE_LIST).map { parseFileList(it) }

    override fun getTfCardInfo(): Observable<TFCardInfo> =
        sendCommand(CMD_DISK_FREE).map { parserData(TFCardInfo::class.java, it.string()) }

    /**
     * Toggles the lock of one file on the card by its full path.
     */
    override fun sendData(dataSource: String): Observable<CommonInfo> = request(CMD_LOCK_FILE, str = dataSource)

    /**
     * Value = number of cameras.
     */
    override fun getCameraNum(): Observable<CommonInfo> = request(CMD_CAMERA_NUM)

    /**
     * The heartbeat command with par set; requestStatus sends it without one.
     */
    override fun deviceKeepAlive(par: Int): Observable<CommonInfo> = request(DEVICE_HEARTBEAT, par.toString())

    override fun getCameraMul(): Observable<Boolean> = getCameraNum().map {
        // A value of 2 sets isMulCam to true, while a missing or non-numeric value counts as one
        // camera. The global flag is set before the same value is emitted.
        DeviceConstants.isMulCam = (it.value?.toIntOrNull() ?: 1) > 1
        DeviceConstants.isMulCam
    }

    override fun getWiFiInfoBySsid(ssid: String): Observable<DeviceWiFiInfo> = createObservableOnSubscribe { emitter ->
        dao.mDaoSession.clear()
        // When no row has that SSID, nothing is emitted and the stream just completes.
        dao.mDeviceWiFiInfoDao.load(ssid)?.let { emitter.onNext(it) }
        emitter.onComplete()
    }

    /**
     * Reads the body as text and maps the XML onto DvrFileListInfo.
     */
    private fun parseFileList(body: ResponseBody): DvrFileListInfo =
        parserData(DvrFileListInfo::class.java, body.string())

    /**
     * Case-insensitive suffix check; a null name is never a photo.
     */
    private fun isPhoto(name: String?): Boolean =
        name != null && (name.endsWith("jpg", true) || name.endsWith("png", true))

    /**
     * Parses a device-info reply and stores it as the record of the connected camera's SSID.
     */
    private fun saveDeviceInfo(xml: String): DeviceInfo {
        // The SSID comes from the newest stored Wi-Fi info, or from the phone's current Wi-Fi when
        // none is stored.
        val info = parserData(DeviceInfo::class.java, xml)
        info.ssId = getDeviceWiFiInfoByCache()?.ssid ?: NetworkManager.getInstance().fetchWifiSsid()
        info.createTime = System.currentTimeMillis()
        // Reuses the id of the row already stored for this SSID, so insertOrReplace overwrites
        // that row. A new SSID finds no row, keeps a null id and adds a row.
        info.id = dao.mDeviceInfoDao.queryBuilder()
            .where(DeviceInfoDao.Properties.SsId.eq(info.ssId))
            .limit(1)
            .unique()?.id
        dao.mDeviceInfoDao.insertOrReplace(info)
        return info
    }

    private fun cachedFwVersion(): FWVersionInfo? {
        // Fresh read like the other caches: the session is cleared, then the newest row by
        // CreateTime is returned, or null.
        dao.mDaoSession.clear()
        return dao.mFWVersionInfoDao.queryBuilder()
            .orderDesc(FWVersionInfoDao.Properties.CreateTime)
            .limit(1)
            .unique()
    }

    private fun saveAction(cmd: String?, state: Int, source: String, content: String) {
        val time = System.currentTimeMillis()
        // The time is stored both as millis and as DATE_PATTERN text; the action column is always
        // 0 here.
        dao.mUserActionInfoDao.insert(
            UserActionInfo(time, SimpleDateFormat(DATE_PATTERN, Locale.getDefault()).format(Date(time)), cmd, 0, state, source, content)
        )
    }

    /**
     * Formats the phone's current time with the given pattern in the default locale.
     */
    private fun now(pattern: String): String = SimpleDateFormat(pattern, Locale.getDefault()).format(Date())

    companion object {
        private const val KEY_SD_INFO = "stored_info"
        // Source values written to the action log to tell socket messages from request failures.
        private const val SOURCE_SOCKET = "socket"
        private const val SOURCE_HTTP = "http"
        // Pattern of the readable time text stored in each action row.
        private const val DATE_PATTERN = "yyyy-MM-dd HH:mm:ss"

        // These names are lookup keys into COMMANDS; only the mapped numbers are sent to the
        // camera.
        private const val CMD_QRY = "CMD_QRY"
        private const val DEVICE_HEARTBEAT = "DEVICE_HEARTBEAT"
        private const val CMD_CAPTURE = "CMD_CAPTURE"
        private const val CMD_RECORD = "CMD_RECORD"
        private const val CMD_LIVE_VIEW = "CMD_LIVE_VIEW"
        private const val CMD_REC_TIME = "CMD_REC_TIME"
        private const val CMD_LIVE_URL = "CMD_LIVE_URL"
        private const val CMD_MODE = "CMD_MODE"
        private const val CMD_SET_DATE = "CMD_SET_DATE"
        private const val CMD_SET_TIME = "CMD_SET_TIME"
        private const val CMD_FW_UPDATE = "CMD_FW_UPDATE"
        private const val CMD_CUR_STATUS = "CMD_CUR_STATUS"
        private const val CMD_FILE_LIST = "CMD_FILE_LIST"
        private const val CMD_DISK_FREE = "CMD_DISK_FREE"
        private const val CMD_RECONNECT_WIFI = "CMD_RECONNECT_WIFI"
        private const val CMD_BATTERY = "CMD_BATTERY"
        private const val CMD_CAMERA_NUM = "CMD_CAMERA_NUM"
        private const val CMD_REMOVE_USER = "CMD_REMOVE_USER"
        private const val CMD_CARD_STATUS = "CMD_CARD_STATUS"
        private const val CMD_MENU_ITEM = "CMD_MENU_ITEM"
        private const val CMD_DELETE = "CMD_DELETE"
        private const val CMD_GPS_FILE_LIST = "CMD_GPS_FILE_LIST"
        private const val CMD_REQUIRE_TCP = "CMD_REQUIRE_TCP"
        private const val CMD_MENU_LIST = "CMD_MENU_LIST"
        private const val CMD_PARKING_FILE_LIST = "CMD_PARKING_FILE_LIST"
        private const val CMD_DEVICE_RESTART = "CMD_DEVICE_RESTART"
        private const val CMD_WIFI_OFF = "CMD_WIFI_OFF"
        private const val CMD_LOCK_FILE = "CMD_LOCK_FILE"
        private const val CMD_FILE_COPY = "CMD_FILE_COPY"

        /**
         * Command numbers by name: the codes of the settings tables (DeviceSettingCommand,
         * DeviceConstants, CmdCode) and the standard Novatek Wi-Fi set (1001 capture, 2001 record,
         * 2015 live view, 2016 recording time, 2019 live link, 3002 command list, 3015 file list,
         * 3023 remove user, 4003 delete). The last group has no number anywhere in the app; those
         * codes are free ones chosen here and must match the camera firmware.
         */
        private val COMMANDS = mapOf(
            CMD_QRY to "3002",
            DEVICE_HEARTBEAT to "3016",
            "CMD_SET_SSID" to DeviceConstants.CMD_SET_SSID,
            "CMD_SET_SSID_PWD" to DeviceConstants.CMD_SET_SSID_PWD,
            "CMD_FORMAT_SD" to DeviceConstants.CMD_FORMAT_SD,
            "CMD_RESET_DVR" to DeviceConstants.CMD_RESET_DVR,
            "CMD_FW_VERSION" to DeviceConstants.CMD_SYSTEM_INFO,
            "CMD_DEF_DISK" to DeviceConstants.CMD_DEF_DISK,
            "CMD_AUDIO" to DeviceConstants.CMD_AUDIO,
            CMD_CAPTURE to "1001",
            CMD_RECORD to "2001",
            CMD_LIVE_VIEW to "2015",
            CMD_REC_TIME to "2016",
            CMD_LIVE_URL to "2019",
            CMD_MODE to "3001",
            CMD_SET_DATE to DeviceConstants.CMD_MANUALLY_SET_DATE_TIME,
            CMD_SET_TIME to "3006",
            CMD_FW_UPDATE to "3013",
            CMD_CUR_STATUS to "3014",
            CMD_FILE_LIST to "3015",
            CMD_DISK_FREE to "3017",
            CMD_RECONNECT_WIFI to "3018",
            CMD_BATTERY to "3019",
            CMD_CAMERA_NUM to "3022",
            CMD_REMOVE_USER to "3023",
            CMD_CARD_STATUS to "3024",
            CMD_MENU_ITEM to "3031",
            CMD_DELETE to "4003",
            CMD_GPS_FILE_LIST to "10015",
            CMD_REQUIRE_TCP to "3034",
            CMD_MENU_LIST to "3035",
            CMD_PARKING_FILE_LIST to "3036",
            CMD_DEVICE_RESTART to "3038",
            CMD_WIFI_OFF to "3039",
            CMD_LOCK_FILE to "4006",
            CMD_FILE_COPY to "4007",
        )
    }
}
