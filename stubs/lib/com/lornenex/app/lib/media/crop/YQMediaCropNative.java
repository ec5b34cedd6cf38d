// Stand-in for the native crop libraries libyqvideo_crop.so / libyqffmpeg.so (not here; no sources
// or binaries): the JNI side of YQMediaCrop as plain Java. It runs the ffmpeg command list with
// Debian's ffmpeg program (its first element, "ffmpeg", names the program, found on PATH as
// /usr/bin/ffmpeg), reporting progress through YQMediaCrop.onProgressCallback as the native code
// does (by name, as JNI calls it), in whole seconds of output read from ffmpeg's -progress lines.
// Returns ffmpeg's exit code; a cancel stops the process.
package com.lornenex.app.lib.media.crop;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

final class YQMediaCropNative {

    private static final List<String> LIBRARIES = Arrays.asList("yqffmpeg", "yqvideo_crop");
    private static volatile Process running;

    private YQMediaCropNative() {
    }

    /** Stands in for System.loadLibrary of the two crop libraries; any other name is absent. */
    static void loadLibrary(String name) {
        if (!LIBRARIES.contains(name)) {
            throw new UnsatisfiedLinkError("no " + name + " in the crop stand-in");
        }
    }

    static int runFFmpegCmd(String[] cmd) {
        List<String> args = new ArrayList<>(Arrays.asList(cmd));
        // progress as key=value lines on stdout; no keyboard input, no status line
        args.addAll(1, Arrays.asList("-nostdin", "-nostats", "-loglevel", "error", "-progress", "pipe:1"));
        try {
            Process process = new ProcessBuilder(args).redirectError(ProcessBuilder.Redirect.INHERIT).start();
            running = process;
            try (BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8))) {
                int lastSecond = -1;
                String line;
                while ((line = out.readLine()) != null) {
                    // out_time_us: microseconds of output written so far ("N/A" before the first frame)
                    if (line.startsWith("out_time_us=") && !line.endsWith("N/A")) {
                        int second = (int) (Long.parseLong(line.substring(12)) / 1_000_000);
                        if (second != lastSecond && second >= 0) {
                            lastSecond = second;
                            onProgressCallback(second, second * 1000, 1);
                        }
                    }
                }
            }
            return process.waitFor();
        } catch (IOException e) {
            return 1;
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return 1;
        } finally {
            running = null;
        }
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
        Process process = running;
        if (process != null) {
            process.destroy();
        }
    }
}
