/*
 * Decides whether the red dot is shown by combining the preference flag that AppVersionManager
 * writes with the newest OTA version record in the local database. The database session and DAO
 * open lazily on first use, and the dot is on if either source asks for it.
 */
package app.update

import io.reactivex.rxjava3.core.Observable
import app.database.AppDatabaseHelper
import app.database.DaoMaster2
import app.database.DaoSession2
import app.update.AppVersionManager.Companion.KEY_SHOW_DOT_STATE
import app.update.AppVersionManager.Companion.PREFS_NAME
import app.preference.PreferenceHelper
import com.lornenex.pro.dvr.vantrue.bean.OTAVersionInfo
import com.lornenex.pro.dvr.vantrue.db.OTAVersionInfoDao
import com.lordenor.lib.net.AbNetDelegate

class DotStateRepository(builder: AbNetDelegate.Builder?) : AbNetDelegate(builder) {
    /**
     * The writable database and its session are created only when the DAO is first needed.
     */
    private val mDaoSession: DaoSession2 by lazy {
        DaoMaster2(AppDatabaseHelper(mContext, "vantrue.db", null).writableDatabase).newSession()
    }
    private val otaVersionInfoDao: OTAVersionInfoDao by lazy {
        mDaoSession.otaVersionInfoDao
    }
    private val prefs by lazy { PreferenceHelper(mContext, PREFS_NAME) }

    /**
     * 是否显示小红点
     */
    fun observeDotState(): Observable<DotInfo> {
        return createObservableOnSubscribe {
            try {
                var showDot = prefs.get(KEY_SHOW_DOT_STATE, false) as Boolean
                // Only the record with the latest time is checked; an empty table gives null and
                // leaves the preference flag to decide.
                val otao: OTAVersionInfo? = otaVersionInfoDao
                    .queryBuilder()
                    .orderDesc(OTAVersionInfoDao.Properties.time)
                    .limit(1)
                    .unique()
                if (otao != null && otao.getDotState() == 1) {
                    showDot = true
                }
                // Unlike AppVersionManager.observeDotState, exactly one DotInfo, true or false, is
                // always emitted before completion.
                if (!showDot) {
                    it.onNext(DotInfo(false))
                } else {
                    it.onNext(DotInfo(true))
                }
                it.onComplete()
            } catch (e: Exception) {
                // Errors after disposal go to reportLog instead of onError.
                if (it.isDisposed) {
                    reportLog(null, e)
                } else {
                    it.onError(e)
                }
            }
        }
    }
}
