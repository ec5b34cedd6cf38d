/*
 * Immutable pair of a file list and an index into it; for example, position 2 selects the third
 * file.
 */
package com.lornenex.app.lib.device.module;

import java.util.List;

public class PreviewMediaInfo {
    public final List<DeviceFileInfo> fileInfoList;
    public final int position;

    public PreviewMediaInfo(List<DeviceFileInfo> fileInfoList, int position ) {
        this.fileInfoList = fileInfoList;
        this.position = position;
    }
}
