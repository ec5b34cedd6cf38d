/*
 * Holds one progress report from a media command: a state code, a progress value and a progress
 * time. All three are public and mutable, and the one-argument constructor sets the last two to
 * zero.
 */
package com.lornenex.app.lib.media.crop;

public class ExecuteProgress {

    public int state;
    public int progress;
    public long progressTime;

    public ExecuteProgress(int state, int progress, long progressTime) {
        this.state = state;
        this.progress = progress;
        this.progressTime = progressTime;
    }

    public ExecuteProgress(int state) {
        this(state, 0 ,0 ) ;
    }

    @Override
    public String toString() {
        return "ExecuteProgress{" +
                "state=" + state +
                ", progress=" + progress +
                ", progressTime=" + progressTime +
                '}';
    }
}
