// Stand-in for GSYVideoPlayer's exo2 module (tv.danmaku.ijk.media.exo2, not served from Maven
// Central): the ExoPlayer core as a choice for PlayerFactory.setPlayManager.
package tv.danmaku.ijk.media.exo2;

import com.shuyu.gsyvideoplayer.player.IPlayerManager;

/**
 * Has no members here, unlike GSYVideoPlayer's Exo2PlayerManager, which drives ExoPlayer playback.
 */
public class Exo2PlayerManager implements IPlayerManager {
}
