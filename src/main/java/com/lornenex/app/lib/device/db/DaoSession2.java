/*
 * Builds one greenDAO session over a single Database and exposes a DAO for each of thirteen entity
 * types. The constructor works in three passes. First it clones each DaoConfig from the supplied
 * map and sets up its identity scope with the given type. Then it creates each DAO from its own
 * config with this session as owner. Last, it registers every DAO under its entity class so the
 * base session can find it for generic entity calls. Getters and the public final fields return
 * the same DAO objects for the session's whole life.
 */
package com.lornenex.app.lib.device.db;

import com.lornenex.app.lib.device.module.DeviceBluetoothInfo;
import com.lornenex.app.lib.device.module.DeviceFileInfo;
import com.lornenex.app.lib.device.module.DeviceInfo;
import com.lornenex.app.lib.device.module.DeviceManagerInfo;
import com.lornenex.app.lib.device.module.DeviceVersionInfo;
import com.lornenex.app.lib.device.module.DeviceWiFiInfo;
import com.lornenex.app.lib.device.module.DvrInfoCmdInfo;
import com.lornenex.app.lib.device.module.FWVersionInfo;
import com.lornenex.app.lib.device.module.FilePageInfo;
import com.lornenex.app.lib.device.module.FolderInfo;
import com.lornenex.app.lib.device.module.GroupInfo;
import com.lornenex.app.lib.device.module.QueryLog;
import com.lornenex.app.lib.device.module.UserActionInfo;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession2 extends AbstractDaoSession {

    /**
     * One config per DAO, each a clone owned by this session; it carries the table details and the
     * identity scope that the matching DAO uses.
     */
    public final DaoConfig bluetoothInfoDaoConfig;
    public final DaoConfig deviceFileInfoDaoConfig;
    public final DaoConfig deviceInfoDaoConfig;
    public final DaoConfig deviceManagerInfoDaoConfig;
    public final DaoConfig deviceVersionInfoDaoConfig;
    public final DaoConfig deviceWiFiInfoDaoConfig;
    public final DaoConfig dvrInfoCmdInfoDaoConfig;
    public final DaoConfig fWVersionInfoDaoConfig;
    public final DaoConfig filePageInfoDaoConfig;
    public final DaoConfig folderInfoDaoConfig;
    public final DaoConfig groupInfoDaoConfig;
    public final DaoConfig queryLogDaoConfig;
    public final DaoConfig userActionInfoDaoConfig;

    /**
     * Each DAO is built once in the constructor from the config of the same name and, being final,
     * is never replaced.
     */
    public final DeviceBluetoothInfoDao bluetoothInfoDao;
    public final DeviceFileInfoDao deviceFileInfoDao;
    public final DeviceInfoDao deviceInfoDao;
    public final DeviceManagerInfoDao deviceManagerInfoDao;
    public final DeviceVersionInfoDao deviceVersionInfoDao;
    public final DeviceWiFiInfoDao deviceWiFiInfoDao;
    public final DvrInfoCmdInfoDao dvrInfoCmdInfoDao;
    public final FWVersionInfoDao fWVersionInfoDao;
    public final FilePageInfoDao filePageInfoDao;
    public final FolderInfoDao folderInfoDao;
    public final GroupInfoDao groupInfoDao;
    public final QueryLogDao queryLogDao;
    public final UserActionInfoDao userActionInfoDao;

    /**
     * Precondition: daoConfigMap must hold an entry for all thirteen DAO classes. A missing one
     * yields null from get, and the clone call then throws NullPointerException, so no partly
     * built session is returned. The type argument is applied to every config alike, so either
     * every DAO caches entities or none does.
     */
    public DaoSession2(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>,
            DaoConfig> daoConfigMap) {
        super(db);

        // Each config is cloned before use, so the initIdentityScope(type) call and later clear() act on this
        // session's copy only; the entries in daoConfigMap are left as they were.
        bluetoothInfoDaoConfig = daoConfigMap.get(DeviceBluetoothInfoDao.class).clone();
        // initIdentityScope must run before the DAO is created below, because a greenDAO DAO takes
        // its identity scope from the config when it is constructed.
        bluetoothInfoDaoConfig.initIdentityScope(type);

        deviceFileInfoDaoConfig = daoConfigMap.get(DeviceFileInfoDao.class).clone();
        deviceFileInfoDaoConfig.initIdentityScope(type);

        deviceInfoDaoConfig = daoConfigMap.get(DeviceInfoDao.class).clone();
        deviceInfoDaoConfig.initIdentityScope(type);

        deviceManagerInfoDaoConfig = daoConfigMap.get(DeviceManagerInfoDao.class).clone();
        deviceManagerInfoDaoConfig.initIdentityScope(type);

        deviceVersionInfoDaoConfig = daoConfigMap.get(DeviceVersionInfoDao.class).clone();
        deviceVersionInfoDaoConfig.initIdentityScope(type);

        deviceWiFiInfoDaoConfig = daoConfigMap.get(DeviceWiFiInfoDao.class).clone();
        deviceWiFiInfoDaoConfig.initIdentityScope(type);

        dvrInfoCmdInfoDaoConfig = daoConfigMap.get(DvrInfoCmdInfoDao.class).clone();
        dvrInfoCmdInfoDaoConfig.initIdentityScope(type);

        fWVersionInfoDaoConfig = daoConfigMap.get(FWVersionInfoDao.class).clone();
        fWVersionInfoDaoConfig.initIdentityScope(type);

        filePageInfoDaoConfig = daoConfigMap.get(FilePageInfoDao.class).clone();
        filePageInfoDaoConfig.initIdentityScope(type);

        folderInfoDaoConfig = daoConfigMap.get(FolderInfoDao.class).clone();
        folderInfoDaoConfig.initIdentityScope(type);

        groupInfoDaoConfig = daoConfigMap.get(GroupInfoDao.class).clone();
        groupInfoDaoConfig.initIdentityScope(type);

        queryLogDaoConfig = daoConfigMap.get(QueryLogDao.class).clone();
        queryLogDaoConfig.initIdentityScope(type);

        userActionInfoDaoConfig = daoConfigMap.get(UserActionInfoDao.class).clone();
        userActionInfoDaoConfig.initIdentityScope(type);

        // Each DAO receives its own cloned config and this session; construction must follow the
        // identity-scope setup above or the DAO is left with no scope.
        bluetoothInfoDao = new DeviceBluetoothInfoDao(bluetoothInfoDaoConfig, this);
        deviceFileInfoDao = new DeviceFileInfoDao(deviceFileInfoDaoConfig, this);
        deviceInfoDao = new DeviceInfoDao(deviceInfoDaoConfig, this);
        deviceManagerInfoDao = new DeviceManagerInfoDao(deviceManagerInfoDaoConfig, this);
        deviceVersionInfoDao = new DeviceVersionInfoDao(deviceVersionInfoDaoConfig, this);
        deviceWiFiInfoDao = new DeviceWiFiInfoDao(deviceWiFiInfoDaoConfig, this);
        dvrInfoCmdInfoDao = new DvrInfoCmdInfoDao(dvrInfoCmdInfoDaoConfig, this);
        fWVersionInfoDao = new FWVersionInfoDao(fWVersionInfoDaoConfig, this);
        filePageInfoDao = new FilePageInfoDao(filePageInfoDaoConfig, this);
        folderInfoDao = new FolderInfoDao(folderInfoDaoConfig, this);
        groupInfoDao = new GroupInfoDao(groupInfoDaoConfig, this);
        queryLogDao = new QueryLogDao(queryLogDaoConfig, this);
        userActionInfoDao = new UserActionInfoDao(userActionInfoDaoConfig, this);

        // registerDao maps an entity class to its DAO inside AbstractDaoSession, so session-level
        // calls such as insert(entity) or load(Class, key) pick the DAO by the entity's class.
        // Calling those with an entity class not registered here fails.
        registerDao(DeviceBluetoothInfo.class, bluetoothInfoDao);
        registerDao(DeviceFileInfo.class, deviceFileInfoDao);
        registerDao(DeviceInfo.class, deviceInfoDao);
        registerDao(DeviceManagerInfo.class, deviceManagerInfoDao);
        registerDao(DeviceVersionInfo.class, deviceVersionInfoDao);
        registerDao(DeviceWiFiInfo.class, deviceWiFiInfoDao);
        registerDao(DvrInfoCmdInfo.class, dvrInfoCmdInfoDao);
        registerDao(FWVersionInfo.class, fWVersionInfoDao);
        registerDao(FilePageInfo.class, filePageInfoDao);
        registerDao(FolderInfo.class, folderInfoDao);
        registerDao(GroupInfo.class, groupInfoDao);
        registerDao(QueryLog.class, queryLogDao);
        registerDao(UserActionInfo.class, userActionInfoDao);
    }

    /**
     * Returns the DAO built in the constructor; every call gives the same instance.
     */
    public DeviceBluetoothInfoDao getBluetoothInfoDao() {
        return bluetoothInfoDao;
    }

    public DeviceFileInfoDao getDeviceFileInfoDao() {
        return deviceFileInfoDao;
    }

    public DeviceInfoDao getDeviceInfoDao() {
        return deviceInfoDao;
    }

    /**
     * Calls clearIdentityScope() on every cloned config, once per DAO; a DAO added later must also be added to this
     * list or its config is skipped.
     */
    public void clear() {
        // After this, a later load through any of these DAOs reads the row again and builds a new
        // entity object instead of returning one cached before the call; objects already held by
        // callers are not touched.
        bluetoothInfoDaoConfig.clearIdentityScope();
        deviceFileInfoDaoConfig.clearIdentityScope();
        deviceInfoDaoConfig.clearIdentityScope();
        deviceManagerInfoDaoConfig.clearIdentityScope();
        deviceVersionInfoDaoConfig.clearIdentityScope();
        deviceWiFiInfoDaoConfig.clearIdentityScope();
        dvrInfoCmdInfoDaoConfig.clearIdentityScope();
        fWVersionInfoDaoConfig.clearIdentityScope();
        filePageInfoDaoConfig.clearIdentityScope();
        folderInfoDaoConfig.clearIdentityScope();
        groupInfoDaoConfig.clearIdentityScope();
        queryLogDaoConfig.clearIdentityScope();
        userActionInfoDaoConfig.clearIdentityScope();
    }

    public DeviceManagerInfoDao getDeviceManagerInfoDao() {
        return deviceManagerInfoDao;
    }

    public DeviceVersionInfoDao getDeviceVersionInfoDao() {
        return deviceVersionInfoDao;
    }

    public DeviceWiFiInfoDao getDeviceWiFiInfoDao() {
        return deviceWiFiInfoDao;
    }

    public DvrInfoCmdInfoDao getDvrInfoCmdInfoDao() {
        return dvrInfoCmdInfoDao;
    }

    public FWVersionInfoDao getFWVersionInfoDao() {
        return fWVersionInfoDao;
    }

    public FilePageInfoDao getFilePageInfoDao() {
        return filePageInfoDao;
    }

    public FolderInfoDao getFolderInfoDao() {
        return folderInfoDao;
    }

    public GroupInfoDao getGroupInfoDao() {
        return groupInfoDao;
    }

    public QueryLogDao getQueryLogDao() {
        return queryLogDao;
    }

    public UserActionInfoDao getUserActionInfoDao() {
        return userActionInfoDao;
    }
}
