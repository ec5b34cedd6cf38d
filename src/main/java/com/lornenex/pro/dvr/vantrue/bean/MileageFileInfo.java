/*
 * Describes one file by its name, two lengths, a data source, download and local paths, a
 * position, a read state, a line number and a device name, all plain fields with getters and
 * setters. Equality and hashing use only fileName. Because of this, two records for the same name
 * with different lengths or states count as the same entry in sets and maps.
 */
package com.lornenex.pro.dvr.vantrue.bean;

import java.util.Objects;

public class MileageFileInfo {
    private String fileName;
    private long length;
    private long localLength;
    private String dataSource;
    private String downloadPath;
    private String localPath;
    private long position;
    private int readState;
    private int lineNumber;
    private String deviceName;

    /**
     * Sets the counters to 0 explicitly, the same as Java defaults; position is also 0 and every
     * string field starts null.
     */
    public MileageFileInfo() {
        length = 0;
        localLength = 0;
        readState = 0;
        lineNumber = 0;
    }

    /**
     * Arguments follow the field order; several neighbouring parameters share a type (long, long
     * for the two lengths; String, String, String for the source and paths), so swapped arguments
     * still compile.
     */
    public MileageFileInfo(String fileName, long length, long localLength, String dataSource, String downloadPath, String localPath, long position, int readState, int lineNumber, String deviceName) {
        this.fileName = fileName;
        this.length = length;
        this.localLength = localLength;
        this.dataSource = dataSource;
        this.downloadPath = downloadPath;
        this.localPath = localPath;
        this.position = position;
        this.readState = readState;
        this.lineNumber = lineNumber;
        this.deviceName = deviceName;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public long getLength() {
        return length;
    }

    public void setLength(long length) {
        this.length = length;
    }

    public long getLocalLength() {
        return localLength;
    }

    public void setLocalLength(long localLength) {
        this.localLength = localLength;
    }

    public String getDataSource() {
        return dataSource;
    }

    public void setDataSource(String dataSource) {
        this.dataSource = dataSource;
    }

    public String getDownloadPath() {
        return downloadPath;
    }

    public void setDownloadPath(String downloadPath) {
        this.downloadPath = downloadPath;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public long getPosition() {
        return position;
    }

    public void setPosition(long position) {
        this.position = position;
    }

    public int getReadState() {
        return readState;
    }

    public void setReadState(int readState) {
        this.readState = readState;
    }

    public int getLineNumber() {
        return lineNumber;
    }

    public void setLineNumber(int lineNumber) {
        this.lineNumber = lineNumber;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    /**
     * Compares only fileName through Objects.equals, so two records whose names are both null are
     * equal, and a null name never equals a non-null one.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        MileageFileInfo that = (MileageFileInfo) o;

        return Objects.equals(fileName, that.fileName);
    }

    /**
     * Returns 0 for a null name and the string hash otherwise, matching equals so equal records
     * land in the same hash bucket.
     */
    @Override
    public int hashCode() {
        return fileName != null ? fileName.hashCode() : 0;
    }
}
