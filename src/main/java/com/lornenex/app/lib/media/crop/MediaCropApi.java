package com.lornenex.app.lib.media.crop;

import a6.i0_2;

import java.util.List;

/**
 * All operations return lazy streams; nothing runs until a subscriber is attached.
 */
public interface MediaCropApi {
    i0_2<ExecuteProgress> ffmpegCmd(String[] cmds);

    i0_2<String> trimVideo(long startTime, long endTime, String fileName, String appName, String path);

    i0_2<ExecuteProgress> trimVideo(List<String> commads);
}
