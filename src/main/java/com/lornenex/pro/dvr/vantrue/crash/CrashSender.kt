/*
 * Only declares a private log tag string for this file.
 */
package com.lornenex.pro.dvr.vantrue.crash

/**
 * Not read by any code in this file.
 */
private const val TAG = "MySender"
