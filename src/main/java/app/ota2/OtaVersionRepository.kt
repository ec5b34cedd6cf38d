/*
 * Builds the rows of a firmware update screen from the newest stored OTA record, the matching
 * device and the camera's current firmware. getVersionList reads one record and adds an optional
 * device row, a current-version row and a divider. It then adds one row per newer front or rear
 * image, marking a row downloaded only when its stored file's MD5 matches. When neither image is
 * newer, it wipes the stored version and content records, the session cache and the update logs.
 * The session, DAOs and device helpers are created lazily and shared.
 */
package app.ota2

import android.graphics.BitmapFactory
import app.database.AppDatabaseHelper
import app.database.DaoMaster2
import app.util.FileSizeFormatter
import com.sanjiang.vantruecam.R
import com.lornenex.app.lib.device.internal.action.DeviceInfoAction
import com.lornenex.app.lib.device.internal.action.DeviceInfoRepository
import com.lornenex.app.lib.device.internal.action.FwVersionInfoAction
import com.lornenex.app.lib.device.internal.action.FwVersionRepository
import com.lornenex.app.lib.device.utils.Md5Utils
import com.lornenex.pro.dvr.vantrue.bean.VersionItemInfo
import com.lornenex.pro.dvr.vantrue.db.OTAVersionInfoDao
import com.lordenor.lib.net.AbNetDelegate
import io.reactivex.rxjava3.core.Observable
import java.io.File

class OtaVersionRepository(builder: AbNetDelegate.Builder) :
    AbNetDelegate(builder),
    VersionListApi {

    /**
     * Opened on first access and kept for the repository's life; both DAOs below come from this
     * one session, so clear() drops cached entities for both.
     */
    private val mDaoSession by lazy {
        val db = AppDatabaseHelper(mContext, "vantrue.db",null).writableDatabase
        DaoMaster2(db).newSession()
    }

    private fun getDaoSession() = mDaoSession

    private val mVersionInfoDao by lazy {
        getDaoSession().otaVersionInfoDao
    }

    private fun getVersionInfoDao() = mVersionInfoDao

    private val mContentDao by lazy {
        getDaoSession().otaUpdateContentDao
    }

    private fun getContentDao() = mContentDao

    private val mDeviceAction by lazy {
        DeviceInfoAction(builder)
    }

    private fun getDeviceAction(): DeviceInfoAction = mDeviceAction

    private val mFwInfoProvider by lazy {
        FwVersionInfoAction(builder)
    }

    private fun getFwInfoProvider(): FwVersionInfoAction = mFwInfoProvider
    
    override fun getVersionList(): Observable<List<VersionItemInfo>> {
        // Emits at most one list, then completes; with no stored record it completes without
        // emitting.
        return createObservableOnSubscribe { emitter ->
            try {
                val items = arrayListOf<VersionItemInfo>()
                // Latest stored OTA version record
                val versionInfo = getVersionInfoDao().queryBuilder()
                    .orderDesc(OTAVersionInfoDao.Properties.time)
                    .limit(1)
                    .unique()
                versionInfo?.let { version ->
                    // f1添加设备信息
                    getDeviceAction().findDeviceBySsid(version.getSsid())?.let { info ->
                        val board = info.getBoard()
                        // The board match ignores case, so "F1" also matches; the bitmap is
                        // decoded only to read its pixel size for the row.
                        if (board.contains("f1", true)) {
                            val bitmap = BitmapFactory.decodeResource(mContext.resources, R.drawable.device_f1)
                            val device = VersionItemInfo().apply {
                                icon = R.drawable.device_f1
                                iconWidth = bitmap.width
                                iconHeight = bitmap.height
                                deviceName = version.getSsid()
                                // Row kinds set in this method: 0 device, 1 current front and
                                // rear, 2 current front only, 3 divider, 4 available update.
                                itemType = 0
                            }
                            items.add(device)
                        }
                    }

                    val oldF = VersionItemInfo()
                    val fwInfo = getFwInfoProvider().getCurrentFwVersion()
                    fwInfo.let { info ->
                        if (info.getVersion_ahd() != null) {
                            oldF.itemType = 1
                            oldF.versionName = mContext.getString(R.string.device_ota_title_old_f)
                            oldF.rearVersionName = mContext.getString(R.string.device_ota_title_old_r)
                            oldF.rearVersionVal = info.getVersion_ahd()
                        } else {
                            oldF.itemType = 2
                            oldF.versionName = mContext.getString(R.string.device_ota_title_old)
                        }
                        oldF.versionVal = info.getVersion()
                        items.add(oldF)
                    }

                    // 分割
                    val div = VersionItemInfo().apply {
                        itemType = 3
                    }
                    items.add(div)

                    // Gets one entry per image that is not offered as an update; two entries mean
                    // there is nothing to install.
                    val rs = arrayListOf<String>()
                    
                    // A newer front version is detected by a case-insensitive comparison in which
                    // digit runs compare by number, so "v10" sorts above "V2". Equal or older
                    // versions fall through to rs.
                    if (version.getNew_version() != null &&
                        compareVersions(version.getNew_version(), fwInfo.getVersion()) > 0) {
                        val newF = VersionItemInfo()
                        newF.itemType = 4
                        newF.versionName = mContext.getString(R.string.device_ota_title_new_f)
                        newF.versionVal = version.getNew_version()
                        newF.fileSize = FileSizeFormatter.format(version.getSize().toLong(),true).uppercase()
                        var isDownload = false
                        // State 1 with a path only makes the file a candidate; the row counts as
                        // downloaded only if the file's MD5 also matches.
                        if (version.getFileState() == 1 && version.getAbsolutePath() != null) {
                            isDownload = verifyMd5(File(version.getAbsolutePath()), version.getMd5())
                        }
                        newF.fileIsDownload = isDownload
                        newF.isFront = true
                        items.add(newF)
                    } else {
                        rs.add(version.getNew_version())
                    }
                    // A rear update is offered only when the camera reports a rear version;
                    // without one this branch always adds to rs.
                    if (version.getVersion_rear() != null && fwInfo.getVersion_ahd() != null &&
                        compareVersions(version.getVersion_rear(), fwInfo.getVersion_ahd()) > 0) {
                        val newRear = VersionItemInfo()
                        newRear.itemType = 4
                        newRear.versionName = mContext.getString(R.string.device_ota_title_new_r)
                        newRear.versionVal = version.getVersion_rear()
                        newRear.fileSize = FileSizeFormatter.format(version.getSize_rear().toLong(),true).uppercase()
                        var isDownload = false
                        if (version.getFileStateRear() == 1 && version.getAbsolutePathRear() != null) {
                            isDownload = verifyMd5(File(version.getAbsolutePathRear()), version.getMd5_rear())
                        }
                        newRear.fileIsDownload = isDownload
                        newRear.isFront = false
                        items.add(newRear)
                    } else {
                        rs.add(version.getVersion_rear())
                    }
                    // Example: the stored front version is not newer than the current one and the
                    // camera reports no rear version. Both else branches run and rs holds two
                    // entries, so the stored update data is wiped, yet the list still emits
                    // without update rows.
                    if (rs.size == 2) {
                        // 没有更新 清楚所有数据
                        getVersionInfoDao().deleteAll()
                        getContentDao().deleteAll()
                        getDaoSession().clear()
                        OtaUpdateLogManager.getOrCreate(mContext).clearLogs()
                    }
                    emitter.onNext(items)
                }
                emitter.onComplete()
            } catch (e: Exception) {
                // After the subscriber has disposed, the failure is logged instead of being passed
                // to onError.
                if (emitter.isDisposed) {
                    reportLog(null, e)
                } else {
                    emitter.onError(e)
                }
            }
        }
    }

    /**
     * Returns false for a missing path or a directory; otherwise it hashes the whole file and
     * compares the result with the stored string exactly, so a value differing only in letter case
     * does not match.
     */
    private fun verifyMd5 (file: File, md5: String):Boolean {
        if (file.isFile) {
            val stream = file.inputStream()
            val m = Md5Utils.md5HexOfStream(stream)
            stream.close()
            return  m == md5
        }
        return false
    }
}
