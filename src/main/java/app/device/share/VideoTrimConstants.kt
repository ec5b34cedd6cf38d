/*
 * Holds a single log tag constant for video trimming.
 */
package app.device.share

/**
 * 视频修整的常量。
 */
object VideoTrimConstants {
    const val TAG = "VideoTrimPresenter"
}
