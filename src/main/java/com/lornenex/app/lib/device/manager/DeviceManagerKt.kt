/*
 * Key under which DeviceManager saves and reads the chosen manager class name.
 */
package com.lornenex.app.lib.device.manager

const val TARGET_MANGER = "target_manager"
