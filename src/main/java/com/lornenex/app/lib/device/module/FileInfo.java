/*
 * Immutable value: all three fields are final and hold a String or an int, so an instance never
 * changes after construction.
 */
package com.lornenex.app.lib.device.module;

public class FileInfo {
    public final String groupName;
    public final int mediaType;
    public final String folderName;

    public FileInfo(String groupName, int mediaType, String folderName) {
        this.groupName = groupName;
        this.mediaType = mediaType;
        this.folderName = folderName;
    }
}
