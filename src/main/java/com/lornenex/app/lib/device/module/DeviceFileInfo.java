/*
 * Describes one file listed from a device: its name, size, times, paths, media type, lock and
 * download details, plus list-display flags such as selection and group. Identity is by name
 * alone, since equals and hashCode look at nothing else, so collections merge entries that share a
 * name. getDownloadState derives its answer from localPath rather than from the stored state. The
 * object crosses Android components as a Parcelable, and writeToParcel and the Parcel constructor
 * move all twenty-two fields in one fixed order.
 */
package com.lornenex.app.lib.device.module;

import android.os.Parcel;
import android.os.Parcelable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Objects;

public class DeviceFileInfo implements Parcelable {

    private long id;
    private String name;
    private long length;
    private String dataSource;
    private String absolutePath;
    private long time;
    private String createTime;
    private String strLength;
    private String localPath;
    private String thumbnailPath;
    private int downloadState;
    /**
     * Kept as an int, not a boolean, so setIsLocked accepts any value.
     */
    private int isLocked;
    private int mediaType;
    private String folder;
    private long downloadedProgress;
    private String strDownloadedProgress;
    /**
     * These three flags travel through a Parcel as one byte each, 1 for true and 0 for false.
     */
    private boolean isInternal;
    private boolean enableSelector;
    private boolean isSelected;
    private String groupName;
    private int viewType;
    private int use = 0;

    /**
     * Media type codes run from 0 to 7; setMediaType stores any int without checking it against
     * them.
     */
    public static final int MEDIA_TYPE_NONE = 0;
    public static final int MEDIA_TYPE_AUDIO = 1;
    // 视频
    public static final int MEDIA_TYPE_VIDEO = 2;
    // 图片
    public static final int MEDIA_TYPE_IMAGE = 3;
    // 文档
    public static final int MEDIA_TYPE_DOCUMENT = 4;
    public static final int MEDIA_TYPE_OTA = 5;
    public static final int MEDIA_TYPE_MILEAGE_IMAGE = 6;
    public static final int MEDIA_TYPE_MILEAGE_PDF = 7;


    /**
     * Has no members and SOURCE retention, so it is gone after compiling and nothing in this class
     * ties it to the codes above.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface MediaType {
    }

    /**
     * Parameters start with name then id and end with folder, unlike the field order. Several
     * neighbours share a type, such as length and time (long) or the String paths, so a swapped
     * argument still compiles and must be caught by hand.
     */
    public DeviceFileInfo(String name, long id, long length, String dataSource, String absolutePath,
            long time, String createTime, String strLength, String localPath, String thumbnailPath,
            int downloadState, int isLocked, int mediaType, long downloadedProgress,
            String strDownloadedProgress, boolean isInternal, boolean enableSelector, boolean isSelected,
            String groupName, int viewType, int use, String folder) {
        this.name = name;
        this.id = id;
        this.length = length;
        this.dataSource = dataSource;
        this.absolutePath = absolutePath;
        this.time = time;
        this.createTime = createTime;
        this.strLength = strLength;
        this.localPath = localPath;
        this.thumbnailPath = thumbnailPath;
        this.downloadState = downloadState;
        this.isLocked = isLocked;
        this.mediaType = mediaType;
        this.downloadedProgress = downloadedProgress;
        this.strDownloadedProgress = strDownloadedProgress;
        this.isInternal = isInternal;
        this.enableSelector = enableSelector;
        this.isSelected = isSelected;
        this.groupName = groupName;
        this.viewType = viewType;
        this.use = use;
        this.folder = folder;
    }

    /**
     * Used when fields are filled in later through the setters; every field stays at its Java
     * default until then.
     */
    public DeviceFileInfo() {
    }

    /**
     * Two entries are equal when their names match, whatever their ids, paths or sizes, and two
     * null names also count as equal. The getClass test keeps a subclass instance from ever
     * equalling a DeviceFileInfo.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        DeviceFileInfo that = (DeviceFileInfo) o;
        return Objects.equals(name, that.name);
    }

    /**
     * Hashes the name, or gives 0 for null, to stay consistent with equals. Changing name while
     * the object sits in a HashSet or as a HashMap key leaves it in the wrong bucket.
     */
    @Override
    public int hashCode() {
        return name != null ? name.hashCode() : 0;
    }

    /**
     * The id plays no part in equality or hashing.
     */
    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getLength() {
        return length;
    }

    public void setLength(long length) {
        this.length = length;
    }

    public String getDataSource() {
        return dataSource;
    }

    public void setDataSource(String dataSource) {
        this.dataSource = dataSource;
    }

    public String getAbsolutePath() {
        return absolutePath;
    }

    public void setAbsolutePath(String absolutePath) {
        this.absolutePath = absolutePath;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getStrLength() {
        return strLength;
    }

    public void setStrLength(String strLength) {
        this.strLength = strLength;
    }


    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public void setThumbnailPath(String thumbnailPath) {
        this.thumbnailPath = thumbnailPath;
    }

    /**
     * Ignores the stored downloadState and returns 0 when localPath is null, 2 otherwise. For
     * example, after setDownloadState(1) on an entry with no localPath this still returns 0, while
     * toString and writeToParcel use the stored 1.
     */
    public int getDownloadState() {
        if (localPath == null) {
            return 0;
        } else {
            return 2;
        }
    }

    /**
     * Stores the value used by toString and the Parcel, but does not change what getDownloadState
     * returns.
     */
    public void setDownloadState(int downloadState) {
        this.downloadState = downloadState;
    }

    public long getDownloadedProgress() {
        return downloadedProgress;
    }

    public void setDownloadedProgress(long downloadedProgress) {
        this.downloadedProgress = downloadedProgress;
    }

    public String getStrDownloadedProgress() {
        return strDownloadedProgress;
    }

    public void setStrDownloadedProgress(String strDownloadedProgress) {
        this.strDownloadedProgress = strDownloadedProgress;
    }

    public int getIsLocked() {
        return isLocked;
    }

    public void setIsLocked(int isLocked) {
        this.isLocked = isLocked;
    }

    public int getMediaType() {
        return mediaType;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public boolean getIsInternal() {
        return isInternal;
    }

    public void setIsInternal(boolean internal) {
        isInternal = internal;
    }

    public boolean getEnableSelector() {
        return enableSelector;
    }

    public void setEnableSelector(boolean enableSelector) {
        this.enableSelector = enableSelector;
    }

    public boolean getIsSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean selected) {
        isSelected = selected;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public int getUse() {
        return use;
    }

    public void setUse(int use) {
        this.use = use;
    }

    public String getFolder() {
        return folder;
    }

    public void setFolder(String folder) {
        this.folder = folder;
    }

    /**
     * Prints the stored downloadState, not the derived one, and leaves out downloadedProgress.
     */
    @Override
    public String toString() {
        return "DeviceFileInfo{" +
                "name='" + name + '\'' +
                ", id=" + id +
                ", length=" + length +
                ", dataSource='" + dataSource + '\'' +
                ", absolutePath='" + absolutePath + '\'' +
                ", time=" + time +
                ", createTime='" + createTime + '\'' +
                ", strLength='" + strLength + '\'' +
                ", localPath='" + localPath + '\'' +
                ", thumbnailPath='" + thumbnailPath + '\'' +
                ", downloadState=" + downloadState +
                ", isLocked=" + isLocked +
                ", mediaType=" + mediaType +
                ", folder=" + folder +
                ", strDownloadedProgress='" + strDownloadedProgress + '\'' +
                ", isInternal=" + isInternal +
                ", enableSelector=" + enableSelector +
                ", isSelected=" + isSelected +
                ", groupName='" + groupName + '\'' +
                ", viewType=" + viewType +
                ", use=" + use +
                '}';
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Writes all twenty-two fields, with booleans as single bytes. The Parcel constructor reads
     * them back in exactly this order, so adding or moving a field means changing both together.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeLong(this.id);
        dest.writeLong(this.length);
        dest.writeString(this.dataSource);
        dest.writeString(this.absolutePath);
        dest.writeLong(this.time);
        dest.writeString(this.createTime);
        dest.writeString(this.strLength);
        dest.writeString(this.localPath);
        dest.writeString(this.thumbnailPath);
        dest.writeInt(this.downloadState);
        dest.writeInt(this.isLocked);
        dest.writeInt(this.mediaType);
        dest.writeLong(this.downloadedProgress);
        dest.writeString(this.strDownloadedProgress);
        dest.writeByte(this.isInternal ? (byte) 1 : (byte) 0);
        dest.writeByte(this.enableSelector ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isSelected ? (byte) 1 : (byte) 0);
        dest.writeString(this.groupName);
        dest.writeInt(this.viewType);
        dest.writeInt(this.use);
        dest.writeString(this.folder);
    }

    /**
     * A byte of any nonzero value reads back as true. downloadState is restored as stored, so
     * getDownloadState still answers from localPath.
     */
    public DeviceFileInfo(Parcel in) {
        this.name = in.readString();
        this.id = in.readLong();
        this.length = in.readLong();
        this.dataSource = in.readString();
        this.absolutePath = in.readString();
        this.time = in.readLong();
        this.createTime = in.readString();
        this.strLength = in.readString();
        this.localPath = in.readString();
        this.thumbnailPath = in.readString();
        this.downloadState = in.readInt();
        this.isLocked = in.readInt();
        this.mediaType = in.readInt();
        this.downloadedProgress = in.readLong();
        this.strDownloadedProgress = in.readString();
        this.isInternal = in.readByte() != 0;
        this.enableSelector = in.readByte() != 0;
        this.isSelected = in.readByte() != 0;
        this.groupName = in.readString();
        this.viewType = in.readInt();
        this.use = in.readInt();
        this.folder = in.readString();
    }

    /**
     * Android finds this static CREATOR to rebuild DeviceFileInfo objects and arrays from a
     * Parcel.
     */
    public static final Parcelable.Creator<DeviceFileInfo> CREATOR = new Parcelable.Creator<DeviceFileInfo>() {
        public DeviceFileInfo createFromParcel(Parcel source) {
            return new DeviceFileInfo(source);
        }

        public DeviceFileInfo[] newArray(int size) {
            return new DeviceFileInfo[size];
        }
    };
    
}
