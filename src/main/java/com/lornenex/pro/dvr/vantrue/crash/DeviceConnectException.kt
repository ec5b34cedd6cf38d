package com.lornenex.pro.dvr.vantrue.crash

/**
 * @param fromType true 第一次获取信息失败后再次获取失败  false 一连接获取信息就失败了
 */
class DeviceConnectException(val fromType: Boolean):RuntimeException()
