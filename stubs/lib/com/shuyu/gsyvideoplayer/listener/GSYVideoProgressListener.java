// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer, not served from Maven Central): told the
// play progress (percent, buffered percent, position and length in ms) on every progress tick.
package com.shuyu.gsyvideoplayer.listener;

public interface GSYVideoProgressListener {
    void onProgress(long progress, long secProgress, long currentPosition, long duration);
}
