package com.lornenex.pro.dvr.vantrue.crash

/**
 * The camera did not start the upgrade after the package was uploaded and checked.
 */
class ReStartDeviceException : RuntimeException()
