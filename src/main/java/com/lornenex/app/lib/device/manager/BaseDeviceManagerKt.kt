/*
 * Declares a log tag string that only this file can see.
 */
package com.lornenex.app.lib.device.manager

private const val TAG = "BaseDeviceManager"
