/*
 * Distinct view-type ids, from 0 to 4, for the list rows named below.
 */
package com.lornenex.pro.dvr.vantrue.bean

const val ITEM_TYPE_DEVICE_INFO = 0x00

const val ITEM_TYPE_VERSION_INFO_DOUBLE = 0x01

const val ITEM_TYPE_VERSION_INFO_SIGNAL = 0x02

const val ITEM_TYPE_DIVIDER = 0x03

const val ITEM_TYPE_NEW_VERSION_INFO = 0x04
