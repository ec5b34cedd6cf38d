package com.lornenex.pro.dvr.vantrue.bean

/**
 * View types for the about list, numbered in order from 0 to 7.
 */
const val ABOUT_VIEW_TYPE_APP_INFO = 0x00
const val ABOUT_VIEW_TYPE_OTA_INFO = 0x01
const val ABOUT_VIEW_TYPE_APPEARANCE = 0x02
const val ABOUT_VIEW_TYPE_PLAYER = 0x03
const val ABOUT_VIEW_TYPE_CACHE = 0x04
const val ABOUT_VIEW_TYPE_PRIVACY = 0x05
const val ABOUT_VIEW_TYPE_FAQ = 0x06
const val ABOUT_VIEW_TYPE_CONTACT = 0x07
