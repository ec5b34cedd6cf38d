/*
 * Drives a native video player. Construction loads two libraries, attaches an event handler to a
 * looper and then calls native_setup with a weak reference to the player. Control calls go to
 * UcamPlayerNative with this instance. postEventFromNative turns events into Messages on that
 * handler, where EventHandler maps message codes onto BasePlayer listener notifications or stores
 * the video size. YUV frames passed to onCallRenderYUV go to the attached surface view.
 */
package com.lornenex.app.lib.player.live

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log
import com.lornenex.app.lib.player.view.UCamGLSurfaceView
import java.lang.ref.WeakReference

class UcamPlayer(context: Context) :
    BasePlayer() {

    companion object {
        const val OPT_CATEGORY_FORMAT = 1

        const val OPT_CATEGORY_CODEC = 2

        const val OPT_CATEGORY_SWS = 3

        const val OPT_CATEGORY_PLAYER = 4

        /**
         * Resolves the weak reference and posts the event as a Message; if the player was
         * collected or has no handler, the event is dropped silently.
         */
        @JvmStatic
        @Suppress("UNUSED")
        private fun postEventFromNative(
            weakThiz: Any?, what: Int,
            arg1: Int, arg2: Int, obj: Any?
        ) {
            (weakThiz as WeakReference<*>).get()?.let {
                val player = it as UcamPlayer
                player.mEventHandler?.let {
                    val msg = it.obtainMessage(
                        what, arg1, arg2, obj
                    ) ?: return
                    player.mEventHandler?.sendMessage(msg)
                }
            }
        }
    }

    /**
     * EventHandler treats 0 here as a released player and discards its messages.
     */
    @NativeField
    private var mNativeContext: Long = 0

    private var mEventHandler: EventHandler? = null

    var ucamGLSurfaceView: UCamGLSurfaceView? = null

    private var mVideoWidth = 0
    private var mVideoHeight = 0


    init {
        // Both libraries must be loaded before native_setup or any native method is called (the
        // libraries are not here: UcamPlayerNative stands in for them).
        arrayOf("yqffmpeg", "ucamplayer").forEach { UcamPlayerNative.loadLibrary(it) }
        // Uses the constructing thread's looper when it has one, otherwise the main looper, so
        // listeners are called on that looper's thread.
        mEventHandler = Looper.myLooper()?.let {
            EventHandler(this, it)
        } ?: kotlin.run {
            Looper.getMainLooper()?.let {
                EventHandler(this, it)
            }
        }
        // Called last, once mEventHandler is assigned; postEventFromNative drops events while
        // mEventHandler is null.
        native_setup(WeakReference(this), context)
    }


    override val videoHeight: Int
        get() = mVideoHeight
    override val videoWidth: Int
        get() = mVideoWidth

    /**
     * Passes the Y, U and V planes to the attached view; with no view set, the frame is dropped.
     */
    fun onCallRenderYUV(
        width: Int, height: Int,
        y: ByteArray, u: ByteArray, v: ByteArray
    ) {
        ucamGLSurfaceView?.setYUVData(width, height, y, u, v)
    }

    /**
     * Releases the native side first, then clears the listeners that resetListeners covers.
     */
    override fun release() {
        _release()
        resetListeners()
    }

    private fun _release() = UcamPlayerNative._release(this)

    override fun setDataSource(url: String) {
        _setDataSource(url)
    }

    private fun _setDataSource(path: String) = UcamPlayerNative._setDataSource(this, path)

    override fun setOption(category: Int, key: String, value: String?) {
        _setOption(category, key, value)
    }

    private fun _setOption(category: Int, name: String, value: String?) =
        UcamPlayerNative._setOption(this, category, name, value)

    override fun start() {
        _start()
    }

    private fun _start() = UcamPlayerNative._start(this)

    override fun stop() {
        _stop()
    }

    private fun _stop() = UcamPlayerNative._stop(this)

    private fun native_setup(instance: Any, context: Context) =
        UcamPlayerNative.native_setup(this, instance, context)

    private inner class EventHandler(
        private val player: UcamPlayer,
        looper: Looper
    ) :
        Handler(looper) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)

            // Messages arriving after mNativeContext went back to 0 are logged and ignored.
            if (player.mNativeContext == 0L) {
                Log.w("UcamPlayer", "mediaplayer went away with unhandled events")
                return
            }

            // Codes: 1 preparing, 2 prepared, 3 playing, 4 video size, 5 timeout, -1 error with
            // arg1, arg2 and obj as text; any other code is ignored.
            when (msg.what) {

                1 -> player.notifyOnPreparing()

                2 -> player.notifyOnPrepared()

                3 -> player.notifyOnPlaying()

                4 -> {
                    // For code 4, arg1 carries the width and arg2 the height that videoWidth and
                    // videoHeight report.
                    player.mVideoWidth = msg.arg1
                    player.mVideoHeight = msg.arg2
                }

                5 -> player.notifyOnTimeout()

                -1 -> player.notifyOnError(msg.arg1, msg.arg2, msg.obj?.toString())
            }
        }
    }
}
