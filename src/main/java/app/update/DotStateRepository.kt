package app.update

import a6.i0_2
import app.database.AppDatabaseHelper
import app.database.DaoMaster2
import app.database.DaoSession2
import app.update.AppVersionManager.Companion.KEY_SHOW_DOT_STATE
import app.update.AppVersionManager.Companion.PREFS_NAME
import storage.AppPrefs
import com.lornenex.pro.dvr.vantrue.bean.OTAVersionInfo
import com.lornenex.pro.dvr.vantrue.db.OTAVersionInfoDao
import com.lordenor.lib.net.AbNetDelegate

class DotStateRepository(builder: AbNetDelegate.Builder?) : AbNetDelegate(builder) {
    private val mDaoSession: DaoSession2 by lazy {
        DaoMaster2(AppDatabaseHelper(mContext, "vantrue.db", null).writableDatabase).newSession()
    }
    private val otaVersionInfoDao: OTAVersionInfoDao by lazy {
        mDaoSession.oTAVersionInfoDao
    }
    private val prefs by lazy { AppPrefs(mContext, PREFS_NAME) }

    /**
     * 是否显示小红点
     */
    fun observeDotState(): i0_2<DotInfo> {
        return createObservableOnSubscribe {
            try {
                var showDot = prefs.get(KEY_SHOW_DOT_STATE, false) as Boolean
                val otao: OTAVersionInfo? = otaVersionInfoDao
                    .queryBuilder()
                    .E(OTAVersionInfoDao.Properties.time)
                    .u(1)
                    .K()
                if (otao != null && otao.getDotState() == 1) {
                    showDot = true
                }
                if (!showDot) {
                    it.onNext(DotInfo(false))
                } else {
                    it.onNext(DotInfo(true))
                }
                it.onComplete()
            } catch (e: Exception) {
                if (it.b()) {
                    reportLog(null, e)
                } else {
                    it.onError(e)
                }
            }
        }
    }
}
