/*
 * Holds one optional listener per player event and forwards each notifyOn call to it, doing
 * nothing while the listener is null, so subclasses only call these from their event dispatch.
 */
package com.lornenex.app.lib.player.live

abstract class BasePlayer : IUcamMediaPlayer {

    var onErrorListener: IUcamMediaPlayer.OnErrorListener? = null
    fun notifyOnError(
        what: Int, extra: Int,
        result: String?
    ) {
        onErrorListener?.onError(what, extra, result)
    }

    var onPlayingListener: IUcamMediaPlayer.OnPlayingListener? = null
    fun notifyOnPlaying() {
        onPlayingListener?.onPlaying()
    }

    var onPreparedListener: IUcamMediaPlayer.OnPreparedListener? = null
    fun notifyOnPrepared() {
        onPreparedListener?.onPrepared()
    }

    var onPreparingListener: IUcamMediaPlayer.OnPreparingListener? = null
    fun notifyOnPreparing() {
        onPreparingListener?.onPreparing()
    }

    var onTimeoutListener: IUcamMediaPlayer.OnTimeoutListener? = null
    fun notifyOnTimeout() {
        onTimeoutListener?.onTimeout()
    }

    /**
     * Clears the error, playing, preparing and prepared listeners; onTimeoutListener keeps its
     * value.
     */
    open fun resetListeners() {
        onPlayingListener = null
        onPreparingListener = null
        onPreparedListener = null
        onErrorListener = null
    }
}
