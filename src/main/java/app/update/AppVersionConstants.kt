package app.update

/**
 * 调试标记
 */
const val TAG = "AppVersionManager"
