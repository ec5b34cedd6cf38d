/*
 * Re-exports resource ids from the shared resources module, so player code refers to them through
 * one object. @JvmField makes each one a plain static field for Java callers.
 */
package com.lornenex.app.lib.player.live

import resources.R

/**
 * The player's resource names, aliases of the app's R (the live view layout and its ids).
 */
object LiveResources {
    object LayoutRes {
        @JvmField
        val live_video_layout = R.layout.live_video_layout
    }

    object IdRes2 {
        @JvmField
        val surface_container = R.id.surface_container

        @JvmField
        val video_progress = R.id.video_progress

        @JvmField
        val btn_play_error = R.id.btn_play_error

        @JvmField
        val app_video_brightness_box = R.id.app_video_brightness_box

        @JvmField
        val brightness_progressBar = R.id.brightness_progressBar
    }
}
