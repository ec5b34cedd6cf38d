/*
 * A runtime exception without a message that carries an integer position.
 */
package com.lornenex.pro.dvr.vantrue.crash

class TimeSelectException(val position: Int):RuntimeException()
