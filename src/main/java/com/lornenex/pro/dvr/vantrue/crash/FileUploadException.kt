package com.lornenex.pro.dvr.vantrue.crash

/**
 * Pushing the firmware package to the camera failed (the camera answered the upload with status
 * -2).
 */
class FileUploadException : RuntimeException()
