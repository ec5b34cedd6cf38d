/*
 * Trim module log tag plus a 5000 ms timeout.
 */
package app.device.share

/**
 * 视频裁剪模块配置。
 */
object TrimVideoConfig {
    /** 日志标签。 */
    const val TAG = "TrimVideoImpl"

    const val TIMEOUT_MS = 5000L
}
