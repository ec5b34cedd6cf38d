/*
 * Holds the six DAOs used for one unit of work against the shared database. For each table, the
 * constructor copies the DaoConfig from the map that DaoMaster2 built and gives the copy an
 * identity scope of the requested type. It then builds the DAO on that copy and registers the DAO
 * under its entity class, so AbstractDaoSession's generic methods can find it. The config and DAO
 * fields stay in pairs: clear() works on the configs, while the getters hand out the DAOs that
 * read and write through them.
 */
package app.database;

import com.lornenex.pro.dvr.vantrue.bean.MileageFileInfo;
import com.lornenex.pro.dvr.vantrue.bean.MileageInfo;
import com.lornenex.pro.dvr.vantrue.bean.OTAUpdateContent;
import com.lornenex.pro.dvr.vantrue.bean.OTAUpdateLog;
import com.lornenex.pro.dvr.vantrue.bean.OTAVersionInfo;
import com.lornenex.pro.dvr.vantrue.bean.PlateNumberInfo;
import com.lornenex.pro.dvr.vantrue.db.MileageFileInfoDao;
import com.lornenex.pro.dvr.vantrue.db.MileageInfoDao;
import com.lornenex.pro.dvr.vantrue.db.OTAUpdateContentDao;
import com.lornenex.pro.dvr.vantrue.db.OTAUpdateLogDao;
import com.lornenex.pro.dvr.vantrue.db.OTAVersionInfoDao;
import com.lornenex.pro.dvr.vantrue.db.PlateNumberInfoDao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.AbstractDao;

import org.greenrobot.greendao.database.Database;

import org.greenrobot.greendao.identityscope.IdentityScopeType;

import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession2 extends AbstractDaoSession {
    /**
     * Each config is this session's own clone, so its identity scope, greenDAO's cache of loaded
     * entities, is not shared with other sessions from the same DaoMaster2.
     */
    public final DaoConfig mileageFileInfoConfig;
    public final MileageFileInfoDao mileageFileInfoDao;
    public final DaoConfig mileageInfoConfig;
    public final MileageInfoDao mileageInfoDao;
    public final DaoConfig otaUpdateContentConfig;
    public final OTAUpdateContentDao otaUpdateContentDao;
    public final DaoConfig otaUpdateLogConfig;
    public final OTAUpdateLogDao otaUpdateLogDao;
    public final DaoConfig otaVersionInfoConfig;
    public final OTAVersionInfoDao otaVersionInfoDao;
    public final DaoConfig plateNumberInfoConfig;
    public final PlateNumberInfoDao plateNumberInfoDao;

    public DaoSession2(Database database, IdentityScopeType identityScopeType, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> map) {
        super(database);
        // map.get returns null for a DAO class that DaoMaster2 did not register, and clone() then
        // throws NullPointerException. Cloning leaves the master's shared config untouched.
        DaoConfig clone = map.get(MileageFileInfoDao.class).clone();
        this.mileageFileInfoConfig = clone;
        // With Session, loading the same key twice returns the same object. With
        // IdentityScopeType.None, no scope is set up and entities are not cached.
        clone.initIdentityScope(identityScopeType);
        DaoConfig clone2 = map.get(MileageInfoDao.class).clone();
        this.mileageInfoConfig = clone2;
        clone2.initIdentityScope(identityScopeType);
        DaoConfig clone3 = map.get(OTAUpdateContentDao.class).clone();
        this.otaUpdateContentConfig = clone3;
        clone3.initIdentityScope(identityScopeType);
        DaoConfig clone4 = map.get(OTAUpdateLogDao.class).clone();
        this.otaUpdateLogConfig = clone4;
        clone4.initIdentityScope(identityScopeType);
        DaoConfig clone5 = map.get(OTAVersionInfoDao.class).clone();
        this.otaVersionInfoConfig = clone5;
        clone5.initIdentityScope(identityScopeType);
        DaoConfig clone6 = map.get(PlateNumberInfoDao.class).clone();
        this.plateNumberInfoConfig = clone6;
        clone6.initIdentityScope(identityScopeType);
        // All six configs get their scope before any DAO is built. Each DAO receives its cloned
        // config and this session in its constructor.
        MileageFileInfoDao mileageFileInfoDao = new MileageFileInfoDao(clone, this);
        this.mileageFileInfoDao = mileageFileInfoDao;
        MileageInfoDao mileageInfoDao = new MileageInfoDao(clone2, this);
        this.mileageInfoDao = mileageInfoDao;
        OTAUpdateContentDao oTAUpdateContentDao = new OTAUpdateContentDao(clone3, this);
        this.otaUpdateContentDao = oTAUpdateContentDao;
        OTAUpdateLogDao oTAUpdateLogDao = new OTAUpdateLogDao(clone4, this);
        this.otaUpdateLogDao = oTAUpdateLogDao;
        OTAVersionInfoDao oTAVersionInfoDao = new OTAVersionInfoDao(clone5, this);
        this.otaVersionInfoDao = oTAVersionInfoDao;
        PlateNumberInfoDao plateNumberInfoDao = new PlateNumberInfoDao(clone6, this);
        this.plateNumberInfoDao = plateNumberInfoDao;
        // Maps each entity class to its DAO, so the session's generic insert, update, delete and
        // load calls on an entity object reach the matching DAO. An entity class with no entry
        // here is not found by those calls.
        registerDao(MileageFileInfo.class, mileageFileInfoDao);
        registerDao(MileageInfo.class, mileageInfoDao);
        registerDao(OTAUpdateContent.class, oTAUpdateContentDao);
        registerDao(OTAUpdateLog.class, oTAUpdateLogDao);
        registerDao(OTAVersionInfo.class, oTAVersionInfoDao);
        registerDao(PlateNumberInfo.class, plateNumberInfoDao);
    }

    /**
     * Returns the DAO built in the constructor; every call gives the same instance for the life of
     * this session.
     */
    public MileageFileInfoDao getMileageFileInfoDao() {
        return this.mileageFileInfoDao;
    }

    public MileageInfoDao getMileageInfoDao() {
        return this.mileageInfoDao;
    }

    public OTAUpdateContentDao getOTAUpdateContentDao() {
        return this.otaUpdateContentDao;
    }

    /**
     * Clears the identity scope of each of the six configs; a new table's config has to be added
     * here as well, or it is left out of clear().
     */
    public void clear() {
        this.mileageFileInfoConfig.clearIdentityScope();
        this.mileageInfoConfig.clearIdentityScope();
        this.otaUpdateContentConfig.clearIdentityScope();
        this.otaUpdateLogConfig.clearIdentityScope();
        this.otaVersionInfoConfig.clearIdentityScope();
        this.plateNumberInfoConfig.clearIdentityScope();
    }

    public OTAUpdateLogDao getOTAUpdateLogDao() {
        return this.otaUpdateLogDao;
    }

    public OTAVersionInfoDao getOTAVersionInfoDao() {
        return this.otaVersionInfoDao;
    }

    public PlateNumberInfoDao getPlateNumberInfoDao() {
        return this.plateNumberInfoDao;
    }
}
