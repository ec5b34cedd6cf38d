/*
 * The constants carry no data, and by declaration order their ordinals are ERROR_UPLOAD 0,
 * ERROR_RESTART 1 and ERROR_FILE_VERIFY 2.
 */
package com.lornenex.pro.dvr.vantrue.bean

/**
 * Why pushing a firmware package to the camera failed: the upload itself, the camera's check of the
 * file, or the start of the upgrade (restart) on the camera.
 */
enum class UploadErrorCode {
    ERROR_UPLOAD,
    ERROR_RESTART,
    ERROR_FILE_VERIFY
}
