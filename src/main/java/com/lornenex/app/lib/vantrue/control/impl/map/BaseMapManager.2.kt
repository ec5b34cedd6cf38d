package com.lornenex.app.lib.vantrue.control.impl.map

/**
 * Shared log tag for the map package.
 */
const val TAG = "BaseMapManager"

// 地图加载 成功
const val MAP_LOAD_TAG_SUCCESS = 0

// 地图加载 失败
const val MAP_LOAD_TAG_FAILED = 1
