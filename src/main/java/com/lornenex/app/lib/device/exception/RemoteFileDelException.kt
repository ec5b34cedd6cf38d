/*
 * Runtime exception holding a DeviceFileInfo; its message is the file name, or an empty string
 * when either is null.
 */
package com.lornenex.app.lib.device.exception

import com.lornenex.app.lib.device.module.DeviceFileInfo

class RemoteFileDelException(fileInfo: DeviceFileInfo?) : RuntimeException(fileInfo?.name ?: "") {
    var fileInfo: DeviceFileInfo? = fileInfo
        private set
}
