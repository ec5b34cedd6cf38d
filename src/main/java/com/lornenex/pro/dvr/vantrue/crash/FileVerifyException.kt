package com.lornenex.pro.dvr.vantrue.crash

/**
 * The camera rejected the uploaded firmware package when checking it (status -3 to the start
 * command).
 */
class FileVerifyException : RuntimeException()
