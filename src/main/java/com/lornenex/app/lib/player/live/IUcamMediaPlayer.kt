/*
 * Contract for a live player: data source, options, start, stop and release, the current video
 * size, and one single-method callback interface per playback event, which BasePlayer stores and
 * fires.
 */
package com.lornenex.app.lib.player.live

interface IUcamMediaPlayer {
    interface OnErrorListener {
        fun onError(what: Int, extra: Int, result: String?)
    }

    interface OnPlayingListener {
        fun onPlaying()
    }

    interface OnPreparedListener {
        fun onPrepared()
    }

    interface OnPreparingListener {
        fun onPreparing()
    }

    interface OnTimeoutListener {
        fun onTimeout()
    }
    val videoHeight: Int
    val videoWidth: Int

    fun release()
    fun setDataSource(url: String)
    fun setOption(category: Int, key: String, value: String?)
    fun start()
    fun stop()
}
