/*
 * Contract for running media commands as Observables, which yield progress reports or, for the
 * time-range trim, the output path.
 */
package com.lornenex.app.lib.media.crop;

import io.reactivex.rxjava3.core.Observable;

import java.util.List;

public interface MediaCropApi {
    Observable<ExecuteProgress> ffmpegCmd(String[] cmds);

    Observable<String> trimVideo(long startTime, long endTime, String fileName, String appName, String path);

    Observable<ExecuteProgress> trimVideo(List<String> commads);
}
