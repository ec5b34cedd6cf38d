/*
 * Holds one session's DAOs for the parse-state and track entities. It clones each registered
 * DaoConfig so the identity scope chosen for this session stays private to it, builds both DAOs on
 * those copies, and registers them by entity class. clear() empties both caches.
 */
package com.lornenex.app.lib.vantrue.control.db;

import com.lornenex.app.lib.vantrue.control.bean.VideoParseStateInfo;
import com.lornenex.app.lib.vantrue.control.bean.VideoTrackInfo;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;

import org.greenrobot.greendao.database.Database;

import org.greenrobot.greendao.identityscope.IdentityScopeType;

import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig videoParseStateInfoDaoConfig;
    private final DaoConfig videoTrackInfoDaoConfig;

    private final VideoParseStateInfoDao videoParseStateInfoDao;
    private final VideoTrackInfoDao videoTrackInfoDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // clone() keeps two sessions from sharing one cache, and initIdentityScope must run before
        // the DAO is built on the config.
        videoParseStateInfoDaoConfig = daoConfigMap.get(VideoParseStateInfoDao.class).clone();
        videoParseStateInfoDaoConfig.initIdentityScope(type);

        videoTrackInfoDaoConfig = daoConfigMap.get(VideoTrackInfoDao.class).clone();
        videoTrackInfoDaoConfig.initIdentityScope(type);

        videoParseStateInfoDao = new VideoParseStateInfoDao(videoParseStateInfoDaoConfig, this);
        videoTrackInfoDao = new VideoTrackInfoDao(videoTrackInfoDaoConfig, this);

        // Lets base-session calls such as insert(entity) find the right DAO from the entity's
        // class.
        registerDao(VideoParseStateInfo.class, videoParseStateInfoDao);
        registerDao(VideoTrackInfo.class, videoTrackInfoDao);
    }
    
    public void clear() {
        // Drops cached entities so later loads read fresh rows; objects already handed out are not
        // changed.
        videoParseStateInfoDaoConfig.clearIdentityScope();
        videoTrackInfoDaoConfig.clearIdentityScope();
    }

    public VideoParseStateInfoDao getVideoParseStateInfoDao() {
        return videoParseStateInfoDao;
    }

    public VideoTrackInfoDao getVideoTrackInfoDao() {
        return videoTrackInfoDao;
    }

}
