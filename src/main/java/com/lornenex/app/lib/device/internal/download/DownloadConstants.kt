/*
 * Holds a log tag that, being private, no other file can read.
 */
package com.lornenex.app.lib.device.internal.download

private const val TAG: String = "FileDownloadImpl"
