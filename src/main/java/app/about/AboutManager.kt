/*
 * Builds the rows of an about/settings screen and carries out its actions, each wrapped by
 * createObservableOnSubscribe as an emitter that sends one value and then completes. initAboutList
 * waits for the device list from the bridge, then flatMaps into createAboutList, which reads two
 * preference stores and the package info to build the rows. clearCache, setLightAppearance and
 * setSoftDecode use state that is created lazily on first use and then shared: the preference
 * stores, the database session with its DAOs, and the gps download folder. Errors go to the
 * emitter unless it is already disposed, in which case they are only logged.
 */
package app.about

import android.content.pm.PackageManager
import android.os.Environment
import app.preference.PreferenceHelper
import app.database.AppDatabaseHelper
import app.database.DaoMaster2
import app.database.DaoSession2
import com.lornenex.app.lib.device.BaseDeviceBridge
import com.lornenex.app.lib.device.DeviceManagerImpl
import com.lornenex.app.lib.device.internal.action.DeviceInfoAction
import com.lornenex.app.lib.device.internal.action.DeviceInfoRepository
import com.lornenex.app.lib.device.internal.action.FwVersionInfoAction
import com.lornenex.app.lib.device.internal.action.FwVersionRepository
import com.lornenex.app.lib.device.internal.action.WiFiInfoAction
import com.lornenex.app.lib.device.internal.action.WiFiInfoRepository
import com.lornenex.app.lib.device.module.DeviceInfo
import com.lornenex.pro.dvr.vantrue.bean.AboutInfoBean
import com.lornenex.pro.dvr.vantrue.db.MileageFileInfoDao
import com.lornenex.pro.dvr.vantrue.db.MileageInfoDao
import com.lornenex.pro.dvr.vantrue.db.OTAVersionInfoDao
import com.sanjiang.vantruecam.R
import com.lordenor.lib.net.AbNetDelegate
import com.lordenor.lib.utils.BaseUtils
import app.network.NetworkManager
import java.io.File

/**
 * The same builder configures the base delegate and each lazily created device action below.
 */
class AboutManager(
        builder: AbNetDelegate.Builder
) : AbNetDelegate(builder) {

    /**
     * Holds the appearance and decode-mode flags: the set methods write them and createAboutList
     * reads them back.
     */
    private val settingsPrefs: PreferenceHelper by lazy {
        PreferenceHelper(mContext, PrefKeys.PREF_ABOUT_INFO)
    }


    /**
     * A separate store, read here only for the flag that decides the version row's dot.
     */
    private val appInfoPrefs: PreferenceHelper by lazy {
        PreferenceHelper(mContext, "app_info")
    }

    /**
     * Opens a writable database the first time any DAO is touched; the three DAOs below all come
     * from this one session.
     */
    private val daoSession: DaoSession2 by lazy {
        val dbHelper = AppDatabaseHelper(mContext, "vantrue.db", null)
        val db = dbHelper.writableDatabase
        val daoMaster = DaoMaster2(db)
        daoMaster.newSession()
    }

    private val mileageFileInfoDao: MileageFileInfoDao by lazy {
        daoSession.mileageFileInfoDao
    }

    private val mileageInfoDao: MileageInfoDao by lazy {
        daoSession.mileageInfoDao
    }

    /**
     * Resolved once to a "gps" subfolder of the app's external Downloads files directory and
     * reused by every clearCache call.
     */
    private val gpsDirectory: String by lazy {
        val externalFilesDir = mContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
        val path = File(externalFilesDir, "gps" + File.separator).absolutePath
        path
    }

    private val otaVersionInfoDao: OTAVersionInfoDao by lazy {
        daoSession.otaVersionInfoDao
    }

    /**
     * 设备交互动作
     */
    private val deviceAction: DeviceInfoRepository by lazy { DeviceInfoAction(builder) }

    /**
     * wifi 分享交互动作
     */
    private val shareAction: WiFiInfoRepository by lazy { WiFiInfoAction(builder) }

    /**
     * 设备 Bridge
     */
    private val deviceBridge: BaseDeviceBridge by lazy { DeviceManagerImpl(builder) }

    /**
     * 固件版本信息
     */
    private val fwVersionAction: FwVersionRepository by lazy { FwVersionInfoAction(builder) }

    /**
     * Each emission of the device list triggers a fresh build of the rows, so the rows appear only
     * after the bridge answers.
     */
    fun initAboutList() = deviceBridge
            .getDeviceList()
            .flatMap { createAboutList(it) }

    /**
     * 清除缓存
     */
    fun clearCache() = createObservableOnSubscribe<Boolean> {
        try {
            // Connectivity is sampled before deleting, so the emitted Boolean reports whether
            // Wi-Fi or mobile data was up, not whether the deletion succeeded.
            val serviceAvailable = NetworkManager.getInstance().isWifiConnected() || NetworkManager.getInstance().isMobileConnected()
            mileageFileInfoDao.deleteAll()
            mileageInfoDao.deleteAll()
            daoSession.clear()

            val file = File(gpsDirectory)
            // Only plain files directly inside the folder are deleted and subfolders are kept;
            // listFiles can return null, hence the safe call.
            if (file.isDirectory) {
                val files = file.listFiles()
                files?.forEach {
                    if (it.isFile) it.delete()
                }
            }
            it.onNext(serviceAvailable)
            it.onComplete()
        } catch (e: Exception) {
            // Once the subscriber has disposed, the exception is passed to reportLog instead of
            // being signalled to a receiver that is gone.
            if (it.isDisposed) {
                reportLog(null, e)
            } else {
                it.onError(e)
            }
        }
    }

    /**
     * Emits rows in a fixed order: version (type 0), appearance (2), decode mode (3), clear cache
     * (4), privacy (5), Q&A (6), then one contact row (type 7) per image.
     */
    private fun createAboutList(
            deviceList: List<DeviceInfo>
    ) = createObservableOnSubscribe<MutableList<AboutInfoBean>> {
        try {
            val temp = ArrayList<AboutInfoBean>()
            val pm = mContext.packageManager
            val pi = pm.getPackageInfo(mContext.packageName, PackageManager.GET_ACTIVITIES)


            // When the flag is true otherParameters is non-null, and when it is false it is null;
            // that is the only way the flag reaches the row.
            val showDotState = appInfoPrefs.get("key_app_version_info_show_dot_state", false) as Boolean
            temp += AboutInfoBean(
                    appVersion = pi.versionName,
                    type = 0,
                    otherParameters = if (showDotState) "" else null
            )
            // Both flags default to false when unset; the value travels in appVersion, and
            // otherParameters tags which row it belongs to.
            val appearance = settingsPrefs.get(PrefKeys.PREF_APPEARANCE, false)
            temp += AboutInfoBean(
                    appVersion = appearance,
                    type = 2,
                    otherParameters = "dayLight"
            )
            val decode = settingsPrefs.get(PrefKeys.PREF_DECODE_MODE, false)
            temp += AboutInfoBean(
                    appVersion = decode,
                    type = 3,
                    otherParameters = "player"
            )
            temp += AboutInfoBean(
                    appVersion = mContext.getString(R.string.app_clear_cache),
                    type = 4,
            )
            temp += AboutInfoBean(
                    appVersion = mContext.getString(R.string.about_title_user_privacy),
                    type = 5,
            )
            temp += AboutInfoBean(
                    appVersion = mContext.getString(R.string.about_title_qa),
                    type = 6,
            )
            // images and contactInfos are paired by index, so both must keep the same length and
            // order; a longer images array throws inside the try and reaches onError.
            val images = intArrayOf(
                    R.drawable.about_email,
                    R.drawable.about_facebook,
                    R.drawable.about_tuite,
                    R.drawable.about_instagram,
                    R.drawable.about_reddit,
            )
            val contactInfos = arrayOf(
                    "support@brand.example",
                    "facebook.com/brand.page",
                    "@BrandHandle",
                    "instagram.com@brand page",
                    "@reddit.com/BrandCommunity",
            )
            images.forEachIndexed { index, i ->
                temp += AboutInfoBean(
                        image = i,
                        appVersion = contactInfos[index],
                        type = 7
                )
            }

            it.onNext(temp)
            it.onComplete()
        } catch (e: Exception) {
            if (it.isDisposed) {
                reportLog(null, e)
            } else {
                it.onError(e)
            }
        }
    }

    /**
     * Persists the flag first and then echoes it back, so the subscriber receives the new value
     * only after put returns.
     */
    fun setLightAppearance(isLight: Boolean) = createObservableOnSubscribe<Boolean> {
        try {
            settingsPrefs.put(PrefKeys.PREF_APPEARANCE, isLight)

            it.onNext(isLight)
            it.onComplete()
        } catch (e: Exception) {
            // Here a disposed emitter only gets a printed stack trace, not reportLog.
            if (it.isDisposed) {
                e.printStackTrace()
            } else {
                it.onError(e)
            }
        }

    }

    /**
     * Same pattern for the decode mode; createAboutList shows the stored value the next time it
     * builds the rows.
     */
    fun setSoftDecode(isSoft: Boolean) = createObservableOnSubscribe<Boolean> {
        try {
            settingsPrefs.put(PrefKeys.PREF_DECODE_MODE, isSoft)
            it.onNext(isSoft)
            it.onComplete()
        } catch (e: Exception) {
            if (it.isDisposed) {
                e.printStackTrace()
            } else {
                it.onError(e)
            }
        }
    }
}
