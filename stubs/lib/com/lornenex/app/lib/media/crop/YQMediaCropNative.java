// Stand-in for the native crop libraries libyqvideo_crop.so / libyqffmpeg.so (not here; no sources
// or binaries): the JNI side of YQMediaCrop as plain Java. It runs an ffmpeg command list without
// cutting or re-encoding anything: the input named after -i is copied to the output (the last
// argument), reporting progress through YQMediaCrop.onProgressCallback as the native code does (by name, as JNI
// calls it), in
// seconds of the -ss/-to span. Returns 0 when the copy is written, 1 on an error or a cancel.
package com.lornenex.app.lib.media.crop;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;

final class YQMediaCropNative {

    private static final List<String> LIBRARIES = Arrays.asList("yqffmpeg", "yqvideo_crop");
    private static volatile boolean cancelled;

    private YQMediaCropNative() {
    }

    /** Stands in for System.loadLibrary of the two crop libraries; any other name is absent. */
    static void loadLibrary(String name) {
        if (!LIBRARIES.contains(name)) {
            throw new UnsatisfiedLinkError("no " + name + " in the crop stand-in");
        }
    }

    static int runFFmpegCmd(String[] cmd) {
        cancelled = false;
        List<String> args = Arrays.asList(cmd);
        int in = args.indexOf("-i");
        if (in < 0 || in + 1 >= cmd.length - 1) {
            return 1;
        }
        File input = new File(cmd[in + 1]);
        File output = new File(cmd[cmd.length - 1]);
        float span = seconds(args, "-to") - seconds(args, "-ss");
        long total = Math.max(1, input.length());
        long done = 0;
        int lastSecond = -1;
        try (InputStream is = new FileInputStream(input); OutputStream os = new FileOutputStream(output)) {
            byte[] buffer = new byte[64 * 1024];
            int n;
            while ((n = is.read(buffer)) != -1) {
                if (cancelled) {
                    break;
                }
                os.write(buffer, 0, n);
                done += n;
                int second = (int) (span * done / total);
                if (second != lastSecond) {
                    lastSecond = second;
                    onProgressCallback(second, second * 1000, 1);
                }
            }
        } catch (IOException e) {
            output.delete();
            return 1;
        }
        return cancelled ? 1 : 0;
    }

    private static void onProgressCallback(int progress, int progressTime, int state) {
        try {
            Method callback = Class.forName("com.lornenex.app.lib.media.crop.YQMediaCrop")
                    .getMethod("onProgressCallback", int.class, int.class, int.class);
            callback.invoke(null, progress, progressTime, state);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no progress callback", e);
        }
    }

    static void cancelTask(int what) {
        cancelled = true;
    }

    /** The time after an option ("hh:mm:ss.xxx" or seconds), 0 when absent or unreadable. */
    private static float seconds(List<String> args, String option) {
        int i = args.indexOf(option);
        if (i < 0 || i + 1 >= args.size()) {
            return 0;
        }
        float total = 0;
        try {
            for (String part : args.get(i + 1).split(":")) {
                total = total * 60 + Float.parseFloat(part);
            }
        } catch (NumberFormatException e) {
            return 0;
        }
        return total;
    }
}
