package com.lornenex.pro.dvr.vantrue.crash

/**
 * The firmware version check could not be made: no device is known for the connected Wi-Fi, the
 * server named another device or none, or its reply could not be read.
 */
class OTAVersionCheckException : RuntimeException()
