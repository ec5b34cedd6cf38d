/*
 * Public entry point that passes cancel and both trimVideo calls to the shared YQMediaCrop
 * singleton. That singleton is built from the first Context passed in, and later contexts are
 * ignored.
 */
package com.lornenex.app.lib.media.crop;

import io.reactivex.rxjava3.core.Observable;

import android.content.Context;

import java.util.List;

public class MediaCrop {
    public void cancel(Context context) {
        YQMediaCrop.getInstance(context).cancel();
    }

    public Observable<String> trimVideo(Context context, long startTime, long endTime, String fileName, String appName, String path) {
        return YQMediaCrop.getInstance(context).trimVideo(startTime, endTime, fileName, appName, path);
    }

    public Observable<ExecuteProgress> trimVideo(Context context, List<String> commands) {
        return YQMediaCrop.getInstance(context).trimVideo(commands);
    }
}
