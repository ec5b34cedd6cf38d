/*
 * Builds one LogInfoDao per session from a private copy of the master's config, so identity
 * caching stays inside the session and clear touches only this session's cache.
 */
package com.lordenor.lib.db;

import com.lordenor.lib.bean.LogInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * Session over the log database; it has its own config and identity cache for LogInfoDao.
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig logInfoDaoConfig;
    private final LogInfoDao logInfoDao;

    public DaoSession(Database db, IdentityScopeType type,
                      Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // Cloning keeps this session's identity scope apart from other sessions; a map that has no
        // LogInfoDao entry throws a NullPointerException here.
        logInfoDaoConfig = daoConfigMap.get(LogInfoDao.class).clone();
        logInfoDaoConfig.initIdentityScope(type);

        logInfoDao = new LogInfoDao(logInfoDaoConfig, this);

        // Registering under LogInfo lets the session's generic insert, load and delete calls find
        // this DAO.
        registerDao(LogInfo.class, logInfoDao);
    }

    /** Empties the identity cache. */
    public void clear() {
        logInfoDaoConfig.clearIdentityScope();
    }

    public LogInfoDao getLogInfoDao() {
        return logInfoDao;
    }
}
