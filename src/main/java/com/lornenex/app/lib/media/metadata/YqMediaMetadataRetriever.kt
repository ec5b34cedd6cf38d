/*
 * Wraps one platform retriever: call setDataSource first, then read metadata or frames, and call
 * release last. metadata is null when no duration is reported, and unparsable numbers become 0.
 */
package com.lornenex.app.lib.media.metadata

import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.os.Bundle

/**
 * Reads a video's length, bit rates and frames (through the platform's MediaMetadataRetriever).
 * metadata holds "duration" (ms), "video_rate" and "audio_rate" (bits per second).
 */
class YqMediaMetadataRetriever {
    private val retriever = MediaMetadataRetriever()

    fun setDataSource(path: String) {
        retriever.setDataSource(path)
    }

    val metadata: Bundle?
        get() {
            val duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION) ?: return null
            // The file's overall bit rate fills video_rate, and audio_rate is always 0.
            val bitRate = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE)?.toLongOrNull() ?: 0L
            return Bundle().apply {
                putLong("duration", duration.toLongOrNull() ?: 0L)
                putLong("video_rate", bitRate)
                putLong("audio_rate", 0L)
            }
        }

    /**
     * Throws IllegalStateException rather than returning null when no frame can be read.
     */
    val frameAtTime: Bitmap
        get() = retriever.frameAtTime ?: throw IllegalStateException("no frame")

    /**
     * OPTION_CLOSEST_SYNC picks the sync frame nearest timeUs, so the frame can fall before or
     * after that time.
     */
    fun getScaledFrameAtTime(timeUs: Long, width: Int, height: Int): Bitmap? =
        retriever.getScaledFrameAtTime(timeUs, MediaMetadataRetriever.OPTION_CLOSEST_SYNC, width, height)

    fun release() {
        retriever.release()
    }
}
