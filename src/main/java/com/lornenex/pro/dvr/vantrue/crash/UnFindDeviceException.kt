package com.lornenex.pro.dvr.vantrue.crash

/**
 * @param content 获取不到任何连接类型的信息
 */
class UnFindDeviceException(content: String):RuntimeException(content)
