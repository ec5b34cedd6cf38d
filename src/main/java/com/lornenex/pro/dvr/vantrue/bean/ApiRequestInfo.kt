/*
 * One nullable field, filled by Gson through reflection when the reply is parsed.
 */
package com.lornenex.pro.dvr.vantrue.bean

/**
 * Reply of the OTA update server, read by Gson; result holds the offered version, null when the
 * server has none.
 */
class ApiRequestInfo {
    var result: OTAVersionInfo? = null
}
