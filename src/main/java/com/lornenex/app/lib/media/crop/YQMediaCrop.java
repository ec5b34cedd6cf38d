/*
 * Runs ffmpeg-style command lines through native calls and exposes them as RxJava Observables
 * whose results are observed on the main thread. Native code reports progress through the static
 * onProgressCallback, which wraps the state in a Message and sends it to an EventHandler. The
 * handler forwards it to the singleton's single listener field, which the running Observable has
 * set and turns into ExecuteProgress items. The time-based trimVideo builds its own cut command
 * and emits only the output path. The command-list form emits each report plus a closing item that
 * carries the returned state.
 */
package com.lornenex.app.lib.media.crop;

import io.reactivex.rxjava3.core.Observable;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import androidx.annotation.NonNull;

import com.lornenex.app.lib.media.utils.MediaTimeFormat;

import java.io.File;
import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.schedulers.Schedulers;

final class YQMediaCrop implements MediaCropApi{

    public static final String TAG = "FFMPEG";

    // ffmpegJNI (the libraries are not here: YQMediaCropNative stands in for them)
    static {
        // Both libraries load once, when the class is first initialised, before any native call in
        // it can run.
        YQMediaCropNative.loadLibrary("yqffmpeg");
        YQMediaCropNative.loadLibrary("yqvideo_crop");
    }

    /**
     * Returns a state code; the time-based trimVideo treats STATE_FINISH as success and any other
     * value as failure.
     */
    private int runFFmpegCmd(String[] cmd) { return YQMediaCropNative.runFFmpegCmd(cmd); }
    public void cancelTask(int what) { YQMediaCropNative.cancelTask(what); }

    /**
     * State codes used both as Message.what on the native callback path and as the value
     * runFFmpegCmd returns.
     */
    private static final int STATE_INIT = 0;
    private static final int STATE_RUNNING = 1;
    private static final int STATE_FINISH = 2;
    private static final int STATE_ERROR = 3;
    private static final int STATE_CANCEL = 4;

    /**
     * Has no members and source-only retention, so it marks nothing at run time.
     */
    @Documented
    @Retention(RetentionPolicy.SOURCE)
    public @interface FFmpegState {}

    /**
     * The only listener that receives handler callbacks; each Observable below replaces it when it
     * starts, so only the most recently started command gets them.
     */
    private IFFmpegListener ffmpegListener;

    private MediaScannerConnection mScannerConnection;

    private static EventHandler mEventHandler;

    private static volatile YQMediaCrop instance = null;

    private final Context mContext;

    /**
     * Uses the calling thread's looper if it has one, else the main looper, so a callback from a
     * thread without a looper is handled on the main thread; every call builds a new handler.
     */
    private static Handler getHandler() {
        synchronized (YQMediaCrop.class) {
            Looper looper = Looper.myLooper();
            if (looper != null) {
                mEventHandler = new EventHandler(instance, looper);
            } else {
                looper = Looper.getMainLooper();
                if (looper != null) {
                    mEventHandler = new EventHandler(instance, looper);
                } else {
                    mEventHandler = null;
                }
            }
            return mEventHandler;
        }
    }

    /**
     * Static and holding a weak reference, so the handler keeps no strong reference to the
     * cropper, and messages arriving after it is collected are dropped.
     */
    public static class EventHandler extends Handler {
        private final WeakReference<YQMediaCrop> mWeakReference;

        public EventHandler(YQMediaCrop excuter, Looper looper) {
            super(looper);
            mWeakReference = new WeakReference<>(excuter);

        }

        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            YQMediaCrop excuter = mWeakReference.get();
            if (excuter == null) return;
            // Example: what 2 (finish) calls setProgress(0, 0, 2), because only running messages
            // carry arguments; what 0, 3 or any unknown value goes to setError.
            switch (msg.what) {
                case STATE_RUNNING:
                case STATE_FINISH:
                case STATE_CANCEL:
                    excuter.setProgress(msg.arg1, msg.arg2, msg.what);
                    break;
                case STATE_ERROR:
                default:
                    excuter.setError();
                    break;
            }
        }
    }

    private YQMediaCrop(Context context) {
        mContext = context;
    }

    /**
     * Later calls return the first instance and ignore their context argument.
     */
    public static YQMediaCrop getInstance(Context context) {
        if (instance == null) {
            synchronized (YQMediaCrop.class) {
                if (instance == null) {
                    instance = new YQMediaCrop(context);
                }
            }
        }
        return instance;
    }

    /**
     * jni调用该回调方法
     *
     * @param progress 进度
     * @param state 状态
     */
    public static void onProgressCallback(int progress, int progressTime, int state) {
        Message message = new Message();
        message.what = state;
        // For finish, cancel and every other state, arg1 and arg2 stay 0.
        if (state == STATE_RUNNING) {
            message.arg1 = progress;
            message.arg2 = progressTime;
        }
        // Sent from the native caller's thread; getHandler decides which looper handles the
        // delivery.
        getHandler().sendMessage(message);
    }

    public void cancel() {
        cancelTask(1);
    }

    @Override
    public Observable<ExecuteProgress> ffmpegCmd(String[] cmds) {
        // The listener is set before the command runs, so progress reported while it runs reaches
        // this emitter.
        return Observable.<ExecuteProgress>create(emitter -> {
            setExecuteListener(new IFFmpegListener() {

                @Override
                public void onProgress(int progress, long progressTime, int state) {
                    emitter.onNext(new ExecuteProgress(state, progress, progressTime));
                }

                @Override
                public void onError() {
                    emitter.onError(new Throwable("error"));
                }
            });
            runFFmpegCmd(cmds);
            // Completion waits half a second after the command returns; the listener is then
            // cleared, and any later reports are dropped.
            Thread.sleep(500) ;
            emitter.onComplete();
            onClean();
        }).subscribeOn(Schedulers.io()).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()) ;
    }

    public void onClean() {
        if (ffmpegListener != null) ffmpegListener = null;
    }

    public void setError() {
        if (this.ffmpegListener != null) {
            this.ffmpegListener.onError();
        }
    }

    public void setExecuteListener(IFFmpegListener ffmpegListener) {
        this.ffmpegListener = ffmpegListener;
    }

    public void setProgress(int progress, int progressTime, int state) {
        if (ffmpegListener != null) this.ffmpegListener.onProgress(progress, progressTime, state);
    }

    @Override
    public Observable<String> trimVideo(long startTime, long endTime, String fileName, String appName, String path) {
        return Observable.<String>create(flowableEmitter -> {
            try {
                File fileDir;
                // On API 30 and above, output goes under the app-specific Downloads directory and
                // appName is ignored; older versions write to public DCIM under appName/path.
                if (Build.VERSION.SDK_INT >= 30) {
                    fileDir = new File(mContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), File.separator + path);
                } else {
                    fileDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), appName + File.separator + path);
                }
                if (!fileDir.exists()) fileDir.mkdirs();
                String fileDirPath = fileDir.getAbsolutePath();
                List<String> commands = new ArrayList<>();
                commands.add("ffmpeg");
                commands.add("-y");
                // Options placed before -i apply to the input; stream copy avoids re-encoding, and
                // -y allows the output file to be overwritten.
                commands.add("-ss");
                // Times arrive in milliseconds and are turned into seconds: a startTime of 1500
                // becomes 1.5f before formatting.
                commands.add(MediaTimeFormat.format(startTime / 1000f));
                commands.add("-to");
                commands.add(MediaTimeFormat.format(endTime / 1000f));
                commands.add("-accurate_seek");
                commands.add("-i");
                commands.add(fileName);
                commands.add("-acodec");
                commands.add("copy");
                commands.add("-vcodec");
                commands.add("copy");
                commands.add("-avoid_negative_ts");
                commands.add("1");
                // The name is a local timestamp, an underscore, a random number from 0 to 999 and
                // _crop.mp4, so two trims in the same second rarely collide.
                String name = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(new Date()) + "_" + new Random().nextInt(1000) + "_crop.mp4";
                String cropPath = fileDirPath + File.separator + name;
                commands.add(cropPath);
                int result = runFFmpegCmd(commands.toArray(new String[0]));
                // On any other result nothing is emitted and the stream simply completes, so
                // subscribers see an empty completion rather than an error.
                if (result == STATE_FINISH) {
                    flowableEmitter.onNext(cropPath);
                } else {
                    Log.e(TAG, "trimVideo: 裁剪失败 [" + result + "]");
                }
                flowableEmitter.onComplete();
            } catch (Exception e) {
                // A disposed emitter has no subscriber left to receive onError, so the exception
                // is only printed.
                if (flowableEmitter.isDisposed()) e.printStackTrace();
                else flowableEmitter.onError(e);
            }
        }).subscribeOn(Schedulers.io()).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Observable<ExecuteProgress> trimVideo(List<String> commands) {
        return Observable.<ExecuteProgress>create(flowableEmitter -> {
            try {
                String[] cmds = commands.toArray(new String[0]);
                // With an empty onError, STATE_ERROR or unknown messages routed through setError
                // produce nothing on this stream.
                IFFmpegListener listener = new IFFmpegListener() {

                    @Override
                    public void onProgress(int progress, long progressTime, int state) {
                        flowableEmitter.onNext(new ExecuteProgress(state, progress, progressTime));
                    }

                    @Override
                    public void onError() {

                    }
                };
                setExecuteListener(listener);
                int result = runFFmpegCmd(cmds);
                // Posted to the main looper so it runs after the progress messages already queued
                // there, and on the same thread as they do.
                new Handler(Looper.getMainLooper()).post(() -> {
                    // The returned result becomes the state of a closing item whose progress and
                    // time are both -3.
                    flowableEmitter.onNext(new ExecuteProgress(result, -3, -3));
                    // Cleared only if it is still this call's listener, so a command started later
                    // keeps its own.
                    if (ffmpegListener == listener) setExecuteListener(null);
                    flowableEmitter.onComplete();
                });
            } catch (Exception e) {
                if (flowableEmitter.isDisposed()) e.printStackTrace();
                else flowableEmitter.onError(e);
            }
        }).subscribeOn(Schedulers.io()).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Implemented inline by the Observable methods; calls arrive on the looper thread chosen by
     * getHandler.
     */
    public interface IFFmpegListener {
        void onProgress(int progress, long progressTime, int state);

        void onError();
    }
}
