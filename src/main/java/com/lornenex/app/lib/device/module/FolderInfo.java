/*
 * Holds one folder's record: a number, child and parent paths, a media type, a usage code and a
 * text resource id, plus two file lists loaded lazily through a greenDAO session. __setDaoSession
 * must attach the instance first. Until then delete, refresh and update throw DaoException, and so
 * does either list getter whose list is still null. Each list is queried once from childPath (the
 * second also from mediaType) and cached until its reset method clears it. The object also crosses
 * Android components as a Parcelable, so writeToParcel and the Parcel constructor must keep the
 * same field order.
 */
package com.lornenex.app.lib.device.module;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.IntDef;

import com.lornenex.app.lib.device.db.DaoSession2;
import com.lornenex.app.lib.device.db.DeviceFileInfoDao;
import com.lornenex.app.lib.device.db.FolderInfoDao;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

import org.greenrobot.greendao.DaoException;

public class FolderInfo implements Parcelable {

    public static final int FOLDER_USE_DEVICE = 0;
    public static final int FOLDER_USE_OTA = 2;
    public static final int FOLDER_USE_APP = 3;
    public static final int FOLDER_USE_MILEAGE = 4;


    /**
     * SOURCE retention means lint can check that values marked FolderUsage are one of the four
     * constants, but nothing of the check remains at runtime.
     */
    @IntDef(value = {
            FOLDER_USE_DEVICE, FOLDER_USE_OTA, FOLDER_USE_APP, FOLDER_USE_MILEAGE
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface FolderUsage {
    }

    /**
     * 序号
     */
    private Long number;
    /**
     * 子文件夹名
     */
    private String childPath;
    /**
     * 文件类型
     */
    private int mediaType;
    /**
     * Cache for getFileList; null means not loaded yet or cleared by resetFileList.
     */
    private List<DeviceFileInfo> fileList;
    /**
     * Cache for getMediaTypeFileList, filtered by both childPath and mediaType.
     */
    private List<DeviceFileInfo> mediaTypeFileList;
    private String parentPath;
    /**
     * Starts as FOLDER_USE_DEVICE when the no-arg constructor is used; the five-argument
     * constructor overwrites it.
     */
    @FolderUsage
    private int use = FOLDER_USE_DEVICE;
    /**
     * Neither constructor sets this, so it stays 0 until setTextRes or a parcel supplies a value.
     */
    private int textRes;

    /**
     * Reads in exactly the order writeToParcel writes: presence byte and optional long, childPath,
     * mediaType, both lists, parentPath, use, textRes. Changing one side without the other shifts
     * every later read.
     */
    public FolderInfo(Parcel in) {
        // A zero marker means number was null when written, so no long follows and none may be
        // read.
        if (in.readByte() == 0) {
            number = null;
        } else {
            number = in.readLong();
        }
        childPath = in.readString();
        mediaType = in.readInt();
        // A list that was null when written comes back null. The DAO session is not parceled, so
        // on the rebuilt object a list works only if it was loaded before writing; otherwise its
        // getter throws.
        fileList = in.createTypedArrayList(DeviceFileInfo.CREATOR);
        mediaTypeFileList = in.createTypedArrayList(DeviceFileInfo.CREATOR);
        parentPath = in.readString();
        use = in.readInt();
        textRes = in.readInt();
    }

    public static final Creator<FolderInfo> CREATOR = new Creator<FolderInfo>() {
        @Override
        public FolderInfo createFromParcel(Parcel in) {
            return new FolderInfo(in);
        }

        @Override
        public FolderInfo[] newArray(int size) {
            return new FolderInfo[size];
        }
    };

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<DeviceFileInfo> getFileList() {
        // Runs the query outside the lock and stores the result under the lock only if the field
        // is still null. If two threads race, both may query, but the first stored list is the one
        // returned.
        if (fileList == null) {
            // Copied to a local so the null check and the DAO lookup use the same reference.
            final DaoSession2 daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            DeviceFileInfoDao targetDao = daoSession.getDeviceFileInfoDao();
            // Filters by childPath only; mediaType plays no part in this list.
            List<DeviceFileInfo> fileListNew = targetDao.queryByFolder(childPath);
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
        // Clears the cache so the next getFileList queries again. It is synchronized so it cannot
        // interleave with the getter's store block.
        fileList = null;
    }

    public int getMediaType() {
        return this.mediaType;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public String getChildPath() {
        return this.childPath;
    }

    public void setChildPath(String childPath) {
        this.childPath = childPath;
    }

    public Long getNumber() {
        return this.number;
    }

    public void setNumber(Long number) {
        this.number = number;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null is encoded as byte 0 with nothing after it. A value such as 7 becomes byte 1
        // followed by the long 7.
        if (number == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(number);
        }
        dest.writeString(childPath);
        dest.writeInt(mediaType);
        // Writes only what is already cached and never triggers a query.
        dest.writeTypedList(fileList);
        dest.writeTypedList(mediaTypeFileList);
        dest.writeString(parentPath);
        dest.writeInt(use);
        dest.writeInt(textRes);
    }

    public void setParentPath(String parentPath) {
        this.parentPath = parentPath;
    }

    public String getParentPath() {
        return this.parentPath;
    }

    @Override
    public String toString() {
        // Reads fields directly and leaves out the lists and parentPath, so printing never touches
        // the database.
        return "FolderInfo{" +
                "number=" + number +
                ", childPath='" + childPath + '\'' +
                ", mediaType=" + mediaType +
                ", use=" + use +
                ", textRes=" + textRes +
                '}';
    }

    public void setUse(int use) {
        this.use = use;
    }

    public int getUse() {
        return this.use;
    }

    public int getTextRes() {
        return this.textRes;
    }

    public void setTextRes(int textRes) {
        this.textRes = textRes;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<DeviceFileInfo> getMediaTypeFileList() {
        // The query uses childPath and mediaType as they are at first access. A later setMediaType
        // or setChildPath has no effect on this list until resetMediaTypeFileList is called.
        if (mediaTypeFileList == null) {
            final DaoSession2 daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            DeviceFileInfoDao targetDao = daoSession.getDeviceFileInfoDao();
            List<DeviceFileInfo> mediaTypeFileListNew = targetDao
                    .queryByFolderAndMediaType(childPath, mediaType);
            synchronized (this) {
                if (mediaTypeFileList == null) {
                    mediaTypeFileList = mediaTypeFileListNew;
                }
            }
        }
        return mediaTypeFileList;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetMediaTypeFileList() {
        // Forces the next getMediaTypeFileList to run a fresh query.
        mediaTypeFileList = null;
    }

    /**
     * Leaves both lists null so they load on first access, and leaves textRes at 0.
     */
    public FolderInfo(Long number, String childPath, int mediaType, String parentPath, int use) {
        this.number = number;
        this.childPath = childPath;
        this.mediaType = mediaType;
        this.parentPath = parentPath;
        this.use = use;
    }

    public FolderInfo() {
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void __setDaoSession(DaoSession2 daoSession) {
        // Passing null detaches the entity: both references become null, and afterwards the DAO
        // calls and unloaded list getters throw.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getFolderInfoDao() : null;
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // Checks only myDao; __setDaoSession always sets it together with daoSession.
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
     * Transient and not written to the parcel, so a copy rebuilt from a Parcel starts detached.
     */
    private transient FolderInfoDao myDao;
    private transient DaoSession2 daoSession;
}
