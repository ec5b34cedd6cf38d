/*
 * Holds the log tag shared by the device file manager code in this package.
 */
package com.lornenex.app.lib.device.internal

internal object DeviceFileManagerConstants {
    internal const val TAG = "DeviceFileManagerImpl"

}
