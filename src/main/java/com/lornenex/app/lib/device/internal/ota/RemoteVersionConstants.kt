/*
 * Declares a log tag string that only this file can see.
 */
package com.lornenex.app.lib.device.internal.ota

private const val TAG = "RemoteVersionImpl"
