// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer, not served from Maven Central): the one
// player that is playing, and the way back from a fullscreen copy.
package com.shuyu.gsyvideoplayer;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

public class GSYVideoManager {

    private static final GSYVideoManager INSTANCE = new GSYVideoManager();
    private static GSYBaseVideoPlayer playing;

    /** Largest size of the play cache; the stand-in keeps no cache. */
    public static long maxSize = 512L * 1024 * 1024;

    private boolean needMute;

    public static GSYVideoManager instance() {
        return INSTANCE;
    }

    /** Sound off for what plays; nothing is heard from the stand-in either way. */
    public void setNeedMute(boolean needMute) {
        this.needMute = needMute;
    }

    public boolean isNeedMute() {
        return needMute;
    }

    /** Marks the player that now plays; the one before it is released. */
    public static void setPlaying(GSYBaseVideoPlayer player) {
        if (playing != null && playing != player && !playing.isCopyOf(player)) {
            playing.release();
        }
        playing = player;
    }

    public static void releaseAllVideos() {
        GSYBaseVideoPlayer player = playing;
        playing = null;
        if (player != null) {
            player.release();
        }
    }

    /** Leaves the fullscreen copy shown in the activity, if any; true when there was one. */
    public static boolean backFromWindowFull(Context context) {
        Activity activity = CommonUtil.getActivityContext(context);
        if (activity == null) {
            return false;
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        View full = content.findViewById(GSYBaseVideoPlayer.FULLSCREEN_ID);
        if (full instanceof ViewGroup && ((ViewGroup) full).getChildAt(0) instanceof GSYBaseVideoPlayer) {
            ((GSYBaseVideoPlayer) ((ViewGroup) full).getChildAt(0)).clearFullscreenLayout();
            return true;
        }
        return false;
    }
}
