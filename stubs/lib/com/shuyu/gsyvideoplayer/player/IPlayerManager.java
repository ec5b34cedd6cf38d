// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer, not served from Maven Central): the type of
// the player cores PlayerFactory chooses between. No playback here.
package com.shuyu.gsyvideoplayer.player;

/**
 * This declares no methods, unlike the library's interface, which declares the player calls such
 * as start, pause and release.
 */
public interface IPlayerManager {
}
