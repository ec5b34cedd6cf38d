// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer, not served from Maven Central): the IJK
// player core as a choice; setLogLevel records the native log level the app asks for.
package com.shuyu.gsyvideoplayer.player;

public class IjkPlayerManager implements IPlayerManager {

    private static int logLevel = 3; // IjkMediaPlayer.IJK_LOG_DEBUG

    public static void setLogLevel(int level) {
        // The level is only stored here, while the library hands it to IjkMediaPlayer's native log
        // when it creates a player.
        logLevel = level;
    }

    public static int getLogLevel() {
        return logLevel;
    }
}
