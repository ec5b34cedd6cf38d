/*
 * Both flags start false, so a new instance means that no package is ready and that it is on the
 * rear side.
 */
package com.lornenex.pro.dvr.vantrue.bean

/**
 * Which firmware package is ready locally: fileIsDownload is true when a newer package is downloaded
 * and verified, isFront tells whether it is the front (true) or rear camera's one.
 */
class OTAFileInfo {
    var isFront: Boolean = false
    var fileIsDownload: Boolean = false
}
