/*
 * Action and extra names used by OTABroadcast's update broadcast.
 */
package com.lornenex.app.lib.device.broadcast

/**
 * OTA 版本信息广播常量
 */
object OtaBroadcastConstants {

	const val ACTION_VERSION_INFO = "com.lornenex.pro.dvr.app.ota.version.info"

	const val EXTRA_IS_FORCE = "is_force"
}
