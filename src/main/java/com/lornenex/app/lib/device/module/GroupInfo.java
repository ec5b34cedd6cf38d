package com.lornenex.app.lib.device.module;

import com.lornenex.app.lib.device.db.DaoSession2;
import com.lornenex.app.lib.device.db.DeviceFileInfoDao;
import com.lornenex.app.lib.device.db.GroupInfoDao;

import java.util.List;

import org.greenrobot.greendao.DaoException;

/**
 * Entity grouping device files by groupName; both file lists load lazily through the attached DAO
 * session.
 */
public class GroupInfo {

    /**
     * 查询时间
     */
    private long timestamp;
    /**
     * 组名 yyyy-MM
     */
    private String groupName;
    /**
     * 是否已显示
     */
    private boolean isShowing;
    /**
     * 媒体类型
     */
    private int mediaType;
    /**
     * 所属文件夹
     */
    private String folder = null;
    /**
     * Cached to-many results; null means not loaded yet, not empty.
     */
    private List<DeviceFileInfo> fileList;
    private List<DeviceFileInfo> folderFileList;

    public GroupInfo() {
    }

    public GroupInfo(long timestamp, String groupName, boolean isShowing, int mediaType, String folder) {
        this.timestamp = timestamp;
        this.groupName = groupName;
        this.isShowing = isShowing;
        this.mediaType = mediaType;
        this.folder = folder;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getGroupName() {
        return this.groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public boolean getIsShowing() {
        return this.isShowing;
    }

    public void setIsShowing(boolean isShowing) {
        this.isShowing = isShowing;
    }

    public int getMediaType() {
        return this.mediaType;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public String getFolder() {
        return this.folder;
    }

    public void setFolder(String folder) {
        this.folder = folder;
    }

    @Override
    public String toString() {
        return "GroupInfo{" +
                "timestamp=" + timestamp +
                ", groupName='" + groupName + '\'' +
                ", isShowing=" + isShowing +
                ", mediaType=" + mediaType +
                ", folder='" + folder + '\'' +
                '}';
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<DeviceFileInfo> getFileList() {
        // The query runs outside the lock and only the first result to arrive is kept, so
        // concurrent callers all get the same list.
        if (fileList == null) {
            final DaoSession2 daoSession = this.daoSession;
            // Instances built with either public constructor have no session until __setDaoSession
            // is called, so this throws.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            DeviceFileInfoDao targetDao = daoSession.getDeviceFileInfoDao();
            // Keyed on groupName and mediaType; changing either leaves the cached list stale until
            // resetFileList.
            List<DeviceFileInfo> fileListNew = targetDao.queryByGroupNameAndMediaType(groupName, mediaType);
            synchronized (this) {
                if (fileList == null) {
                    fileList = fileListNew;
                }
            }
        }
        return fileList;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetFileList() {
        fileList = null;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<DeviceFileInfo> getFolderFileList() {
        // Same double-checked lazy load, keyed on groupName and folder instead of mediaType.
        if (folderFileList == null) {
            final DaoSession2 daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            DeviceFileInfoDao targetDao = daoSession.getDeviceFileInfoDao();
            // folder starts as null, and the query receives it as it stands when the field was
            // never set.
            List<DeviceFileInfo> folderFileListNew = targetDao.queryByGroupNameAndFolder(groupName, folder);
            synchronized (this) {
                if (folderFileList == null) {
                    folderFileList = folderFileListNew;
                }
            }
        }
        return folderFileList;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetFolderFileList() {
        // The next getFolderFileList call re-queries and needs an attached session.
        folderFileList = null;
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void __setDaoSession(DaoSession2 daoSession) {
        // A null session also clears myDao, so every DAO convenience method throws afterwards.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getGroupInfoDao() : null;
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /**
     * Transient and assigned only through __setDaoSession.
     */
    private transient GroupInfoDao myDao;
    private transient DaoSession2 daoSession;
}
