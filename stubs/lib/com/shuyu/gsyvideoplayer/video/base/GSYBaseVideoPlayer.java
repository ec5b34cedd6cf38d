// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer, not served from Maven Central): the player
// view with its state, controls, touch handling and fullscreen copy. Nothing is decoded or drawn:
// preparing reads the source's length (local file or URL) with Debian's ffprobe (a source it
// cannot read is an error), and a clock stands in for the decoder while playing, with pause,
// resume, seek and completion.
package com.shuyu.gsyvideoplayer.video.base;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.sanjiang.vantruecam.R;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public abstract class GSYBaseVideoPlayer extends FrameLayout implements View.OnClickListener {

    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPAREING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
    public static final int CURRENT_STATE_ERROR = 7;

    public static final int FULLSCREEN_ID = View.generateViewId();

    /** Time the stand-in takes to open a source. */
    private static final long PREPARE_MS = 100;

    protected int mCurrentState = -1;
    protected View mStartButton;
    protected ImageView mFullscreenButton;
    protected SeekBar mProgressBar;
    protected TextView mCurrentTimeTextView;
    protected TextView mTotalTimeTextView;
    protected TextView mTitleTextView;
    protected ViewGroup mTopContainer;
    protected ViewGroup mBottomContainer;
    protected ViewGroup mThumbImageViewLayout;
    protected ViewGroup mTextureViewContainer;
    protected View mLoadingProgressBar;
    protected ProgressBar mBottomProgressBar;
    protected ImageView mLockScreen;
    protected AudioManager mAudioManager;
    protected GestureDetector gestureDetector;

    protected boolean mIfCurrentIsFullscreen;
    protected boolean mPostProgress;
    protected boolean mHadPlay;
    protected boolean mHadSeekTouch;
    protected boolean mChangePosition;
    protected boolean mChangeVolume;
    protected boolean mBrightness;
    protected boolean mFirstTouch;
    protected boolean mShowVKey;
    protected boolean mTouchingProgressBar;
    protected int mThreshold = 80;
    protected int mSeekEndOffset;
    protected int mGestureDownVolume;
    protected int mPlayPosition = -22;
    protected float mDownX;
    protected float mDownY;
    protected long mSeekOnStart = -1;
    protected long mDownPosition;
    protected long mSaveChangeViewTIme;

    protected String mUrl;
    protected String mTitle;
    protected boolean mCache;
    protected File mCachePath;
    protected boolean mLooping;
    protected boolean mIsTouchWiget = true;
    protected boolean mIsTouchWigetFull = true;
    protected boolean mNeedShowWifiTip = true;
    protected boolean mShowFullAnimation = true;
    protected boolean mRotateViewAuto = true;
    protected boolean mLockLand;
    protected boolean mAutoFullWithSize;
    protected boolean mRotateWithSystem = true;
    protected boolean mShowDragProgressTextOnSeekBar;
    protected int mDismissControlTime = 2500;
    protected VideoAllCallBack mVideoAllCallBack;
    protected GSYVideoProgressListener mGSYVideoProgressListener;

    /** The clock: length, position when last started or paused, and when it was started. */
    private long mDuration;
    private long mPosition;
    private long mStartedAt = -1;
    private GSYBaseVideoPlayer mFullPlayer;
    private GSYBaseVideoPlayer mSmallPlayer;

    private final Runnable prepareRunnable = this::openSource;
    private final Runnable completionRunnable = this::onAutoCompletion;
    private final Runnable progressTick = new Runnable() {
        @Override
        public void run() {
            if (mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PAUSE) {
                setTextAndProgress(0);
            }
            if (mPostProgress) {
                postDelayed(this, 300);
            }
        }
    };
    private final Runnable dismissControlRunnable = () -> {
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            hideAllWidget();
        }
    };

    public GSYBaseVideoPlayer(Context context, Boolean fullFlag) {
        super(context);
        mIfCurrentIsFullscreen = fullFlag != null && fullFlag;
        init(context);
    }

    public GSYBaseVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public GSYBaseVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public abstract int getLayoutId();

    protected void init(Context context) {
        mAudioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        View.inflate(context, getLayoutId(), this);
        // Here layout_top, the lock button and the bottom progress bar are never looked up, so
        // mTopContainer, mLockScreen and mBottomProgressBar stay null and setViewShowState skips
        // them, while the library finds them in its layout.
        mStartButton = findViewById(R.id.start);
        mFullscreenButton = findViewById(R.id.fullscreen);
        mProgressBar = findViewById(R.id.progress);
        mCurrentTimeTextView = findViewById(R.id.current);
        mTotalTimeTextView = findViewById(R.id.total);
        mTitleTextView = findViewById(R.id.title);
        mBottomContainer = findViewById(R.id.layout_bottom);
        mThumbImageViewLayout = findViewById(R.id.thumb);
        mTextureViewContainer = findViewById(R.id.surface_container);
        mLoadingProgressBar = findViewById(R.id.loading);
        mSeekEndOffset = (int) (50 * context.getResources().getDisplayMetrics().density);
        if (mStartButton != null) {
            mStartButton.setOnClickListener(this);
        }
        if (mFullscreenButton != null && getEnlargeImageRes() != 0) {
            mFullscreenButton.setImageResource(mIfCurrentIsFullscreen ? getShrinkImageRes() : getEnlargeImageRes());
        }
        if (mProgressBar != null) {
            mProgressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    showDragProgressTextOnSeekBar(fromUser, progress);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    mTouchingProgressBar = true;
                    cancelProgressTimer();
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    mTouchingProgressBar = false;
                    if (mVideoAllCallBack != null) {
                        mVideoAllCallBack.onClickSeekbar(mUrl, mTitle, GSYBaseVideoPlayer.this);
                    }
                    seekTo(seekBar.getProgress() * getDuration() / 100);
                    startProgressTimer();
                }
            });
        }
        gestureDetector = new GestureDetector(context.getApplicationContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                touchDoubleUp(e);
                return super.onDoubleTap(e);
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (!mChangePosition && !mChangeVolume && !mBrightness) {
                    onClickUiToggle(e);
                }
                return super.onSingleTapConfirmed(e);
            }
        });
        if (mTextureViewContainer != null) {
            mTextureViewContainer.setOnTouchListener((v, event) -> onSurfaceTouch(event));
        }
    }

    // ---- touches ----

    private boolean onSurfaceTouch(MotionEvent event) {
        if (!(mIfCurrentIsFullscreen ? mIsTouchWigetFull : mIsTouchWiget)) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = x;
                mDownY = y;
                mChangePosition = false;
                mChangeVolume = false;
                mBrightness = false;
                mFirstTouch = true;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mChangePosition && !mChangeVolume && !mBrightness) {
                    touchSurfaceMoveFullLogic(Math.abs(x - mDownX), Math.abs(y - mDownY));
                }
                // Only a seek follows the drag here: a volume or brightness drag changes nothing,
                // while the library sets the music stream volume or the window brightness as the
                // finger moves.
                if (mChangePosition && getDuration() > 0) {
                    long target = mDownPosition + (long) ((x - mDownX) * getDuration() / Math.max(1, getWidth()));
                    mSeekOnStart = Math.max(0, Math.min(getDuration(), target));
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mChangePosition) {
                    seekTo(mSeekOnStart);
                    if (mVideoAllCallBack != null) {
                        mVideoAllCallBack.onTouchScreenSeekPosition(mUrl, mTitle, this);
                    }
                } else if (mBrightness) {
                    dismissBrightnessDialog();
                }
                break;
            default:
                break;
        }
        gestureDetector.onTouchEvent(event);
        return true;
    }

    /** Decides what a drag does once it passes the threshold: seek across, volume or brightness up and down. */
    protected void touchSurfaceMoveFullLogic(float absDeltaX, float absDeltaY) {
        if (absDeltaX > mThreshold || absDeltaY > mThreshold) {
            cancelProgressTimer();
            if (absDeltaX >= mThreshold) {
                mChangePosition = true;
                mDownPosition = getCurrentPositionWhenPlaying();
            } else if (mDownX < getWidth() * 0.5f) {
                mBrightness = true;
            } else {
                mChangeVolume = true;
                mGestureDownVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            }
        }
    }

    protected void touchDoubleUp(MotionEvent e) {
        if (mHadPlay) {
            clickStartIcon();
        }
    }

    protected void onClickUiToggle(MotionEvent e) {
        if (mBottomContainer != null && mBottomContainer.getVisibility() == View.VISIBLE) {
            changeUiToClear();
            return;
        }
        switch (mCurrentState) {
            case CURRENT_STATE_PREPAREING:
                changeUiToPreparingShow();
                break;
            case CURRENT_STATE_PLAYING:
                changeUiToPlayingShow();
                startDismissControlTimer();
                break;
            case CURRENT_STATE_PAUSE:
                changeUiToPauseShow();
                break;
            case CURRENT_STATE_AUTO_COMPLETE:
                changeUiToCompleteShow();
                break;
            default:
                break;
        }
    }

    private void startDismissControlTimer() {
        removeCallbacks(dismissControlRunnable);
        postDelayed(dismissControlRunnable, mDismissControlTime);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.start) {
            clickStartIcon();
        }
    }

    private void clickStartIcon() {
        if (mCurrentState == CURRENT_STATE_NORMAL || mCurrentState == CURRENT_STATE_ERROR
                || mCurrentState == CURRENT_STATE_AUTO_COMPLETE || mCurrentState == -1) {
            if (mVideoAllCallBack != null) {
                mVideoAllCallBack.onClickStartIcon(mUrl, mTitle, this);
            }
            startPlayLogic();
        } else if (mCurrentState == CURRENT_STATE_PLAYING) {
            onVideoPause();
            if (mVideoAllCallBack != null) {
                mVideoAllCallBack.onClickStop(mUrl, mTitle, this);
            }
        } else if (mCurrentState == CURRENT_STATE_PAUSE) {
            if (mVideoAllCallBack != null) {
                mVideoAllCallBack.onClickResume(mUrl, mTitle, this);
            }
            onVideoResume();
        }
    }

    // ---- source and clock ----

    public boolean setUp(String url, boolean cacheWithPlay, File cachePath, String title, boolean changeState) {
        mUrl = url;
        // Here cacheWithPlay and cachePath are only stored, while the library plays through a
        // caching proxy when cacheWithPlay is set.
        mCache = cacheWithPlay;
        mCachePath = cachePath;
        mTitle = title;
        if (changeState) {
            stopClock();
            setStateAndUi(CURRENT_STATE_NORMAL);
        }
        return true;
    }

    public void startPlayLogic() {
        prepareVideo();
    }

    protected void prepareVideo() {
        GSYVideoManager.setPlaying(this);
        stopClock();
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onStartPrepared(mUrl, mTitle, this);
        }
        setStateAndUi(CURRENT_STATE_PREPAREING);
        removeCallbacks(prepareRunnable);
        postDelayed(prepareRunnable, PREPARE_MS);
    }

    private void openSource() {
        if (mCurrentState != CURRENT_STATE_PREPAREING) {
            return;
        }
        long duration;
        try {
            if (mUrl == null) {
                throw new IllegalArgumentException("no source");
            }
            duration = probeDuration(mUrl);
        } catch (IOException | InterruptedException | RuntimeException e) {
            setStateAndUi(CURRENT_STATE_ERROR);
            if (mVideoAllCallBack != null) {
                mVideoAllCallBack.onPlayError(mUrl, mTitle, this);
            }
            return;
        }
        mDuration = duration;
        mPosition = 0;
        mHadPlay = true;
        // Here mSeekOnStart keeps its value after it is used, and the surface drag also writes it,
        // so a later prepare seeks there again; the library sets it back to 0 once it has sought.
        if (mSeekOnStart > 0) {
            mPosition = Math.min(mSeekOnStart, mDuration);
        }
        startClock();
        setStateAndUi(CURRENT_STATE_PLAYING);
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onPrepared(mUrl, mTitle, this);
            mVideoAllCallBack.onVideoStart(mUrl, mTitle, this);
        }
    }

    /** The source's length in ms as Debian's ffprobe reads it (local file or URL), 0 when it tells none. */
    private static long probeDuration(String source) throws IOException, InterruptedException {
        Process probe = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "format=duration",
                "-of", "csv=p=0", source).redirectError(ProcessBuilder.Redirect.INHERIT).start();
        String out;
        try (InputStream in = probe.getInputStream()) {
            out = new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
        }
        if (probe.waitFor() != 0) {
            throw new IOException("ffprobe cannot read " + source);
        }
        try {
            return (long) (Double.parseDouble(out) * 1000);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private void startClock() {
        mStartedAt = SystemClock.uptimeMillis();
        removeCallbacks(completionRunnable);
        if (mDuration > 0) {
            postDelayed(completionRunnable, Math.max(0, mDuration - mPosition));
        }
    }

    private void stopClock() {
        if (mStartedAt >= 0) {
            mPosition = getCurrentPositionWhenPlaying();
        }
        mStartedAt = -1;
        removeCallbacks(completionRunnable);
        removeCallbacks(prepareRunnable);
    }

    public long getCurrentPositionWhenPlaying() {
        if (mStartedAt < 0) {
            return mPosition;
        }
        long position = mPosition + SystemClock.uptimeMillis() - mStartedAt;
        return mDuration > 0 ? Math.min(position, mDuration) : position;
    }

    public long getDuration() {
        return mDuration;
    }

    public int getCurrentState() {
        return mCurrentState;
    }

    public void seekTo(long position) {
        boolean running = mStartedAt >= 0;
        stopClock();
        mPosition = Math.max(0, mDuration > 0 ? Math.min(position, mDuration) : position);
        if (running) {
            startClock();
        }
    }

    public void setSeekOnStart(long seekOnStart) {
        mSeekOnStart = seekOnStart;
    }

    public void onVideoPause() {
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            stopClock();
            setStateAndUi(CURRENT_STATE_PAUSE);
            if (mVideoAllCallBack != null) {
                mVideoAllCallBack.onVideoPause(mUrl, mTitle, this);
            }
        }
    }

    public void onVideoResume() {
        if (mCurrentState == CURRENT_STATE_PAUSE) {
            startClock();
            setStateAndUi(CURRENT_STATE_PLAYING);
            if (mVideoAllCallBack != null) {
                mVideoAllCallBack.onVideoResume(mUrl, mTitle, this);
            }
        }
    }

    public void release() {
        stopClock();
        mPosition = 0;
        if (mCurrentState != CURRENT_STATE_NORMAL && mCurrentState != -1) {
            onCompletion();
        }
    }

    protected void onAutoCompletion() {
        if (mLooping) {
            mPosition = 0;
            startClock();
            return;
        }
        stopClock();
        setStateAndUi(CURRENT_STATE_AUTO_COMPLETE);
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onAutoComplete(mUrl, mTitle, this);
        }
    }

    protected void onCompletion() {
        setStateAndUi(CURRENT_STATE_NORMAL);
        releaseNetWorkState();
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onComplete(mUrl, mTitle, this);
        }
    }

    /**
     * This is empty here, while the library stops its network-change listener in this call.
     */
    protected void releaseNetWorkState() {
    }

    /** Called when frames can be drawn; the stand-in draws none, so nothing calls these. */
    protected void onSurfaceAvailable(Surface surface) {
    }

    protected void onSurfaceUpdated(Surface surface) {
    }

    // ---- state and controls ----

    protected void setStateAndUi(int state) {
        mCurrentState = state;
        switch (state) {
            case CURRENT_STATE_NORMAL:
                cancelProgressTimer();
                changeUiToNormal();
                break;
            case CURRENT_STATE_PREPAREING:
                resetProgressAndTime();
                changeUiToPreparingShow();
                break;
            case CURRENT_STATE_PLAYING:
                startProgressTimer();
                changeUiToPlayingShow();
                startDismissControlTimer();
                break;
            case CURRENT_STATE_PAUSE:
                cancelProgressTimer();
                changeUiToPauseShow();
                break;
            case CURRENT_STATE_ERROR:
                cancelProgressTimer();
                changeUiToError();
                break;
            case CURRENT_STATE_AUTO_COMPLETE:
                cancelProgressTimer();
                setTextAndProgress(0);
                changeUiToCompleteShow();
                break;
            default:
                break;
        }
        updateStartImage();
    }

    protected void startProgressTimer() {
        cancelProgressTimer();
        mPostProgress = true;
        postDelayed(progressTick, 300);
    }

    protected void cancelProgressTimer() {
        mPostProgress = false;
        removeCallbacks(progressTick);
    }

    protected void setTextAndProgress(int secProgress) {
        setTextAndProgress(secProgress, false);
    }

    protected void setTextAndProgress(int secProgress, boolean fromUser) {
        long position = getCurrentPositionWhenPlaying();
        long duration = getDuration();
        long progress = duration > 0 ? position * 100 / duration : 0;
        setProgressAndTime(progress, secProgress, position, duration, fromUser);
    }

    protected void setProgressAndTime(long progress, long secProgress, long currentTime, long totalTime, boolean fromUser) {
        if (mGSYVideoProgressListener != null && mCurrentState == CURRENT_STATE_PLAYING) {
            mGSYVideoProgressListener.onProgress(progress, secProgress, currentTime, totalTime);
        }
        // Here secProgress only reaches the listener, and setTextAndProgress always passes 0,
        // while the library also shows it as the bars' secondary (buffered) progress.
        if (mProgressBar != null && !mTouchingProgressBar) {
            mProgressBar.setProgress((int) progress);
        }
        if (mBottomProgressBar != null) {
            mBottomProgressBar.setProgress((int) progress);
        }
        if (mTotalTimeTextView != null) {
            mTotalTimeTextView.setText(CommonUtil.stringForTime(totalTime));
        }
        if (mCurrentTimeTextView != null && currentTime > 0) {
            mCurrentTimeTextView.setText(CommonUtil.stringForTime(currentTime));
        }
    }

    protected void resetProgressAndTime() {
        if (mProgressBar != null) {
            mProgressBar.setProgress(0);
        }
        if (mCurrentTimeTextView != null) {
            mCurrentTimeTextView.setText(CommonUtil.stringForTime(0));
        }
    }

    protected void showDragProgressTextOnSeekBar(boolean fromUser, int progress) {
        if (fromUser && mShowDragProgressTextOnSeekBar && mCurrentTimeTextView != null) {
            mCurrentTimeTextView.setText(CommonUtil.stringForTime(progress * getDuration() / 100));
        }
    }

    protected void setViewShowState(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    protected abstract void updateStartImage();

    protected abstract void changeUiToNormal();

    protected abstract void changeUiToPreparingShow();

    protected abstract void changeUiToPlayingShow();

    protected abstract void changeUiToPauseShow();

    protected abstract void changeUiToError();

    protected abstract void changeUiToCompleteShow();

    protected abstract void changeUiToClear();

    protected abstract void hideAllWidget();

    /**
     * This is empty, as is showBrightnessDialog, while the library hides and shows its brightness
     * dialog here.
     */
    protected void dismissBrightnessDialog() {
    }

    protected void showBrightnessDialog(float percent) {
    }

    /**
     * This gives 0 here, so init leaves the fullscreen button's image as the layout set it, while
     * the library gives its enlarge drawable by default.
     */
    public int getEnlargeImageRes() {
        return 0;
    }

    public int getShrinkImageRes() {
        return 0;
    }

    // ---- options ----

    public void setThumbImageView(View view) {
        if (mThumbImageViewLayout != null) {
            mThumbImageViewLayout.removeAllViews();
            mThumbImageViewLayout.addView(view, new ViewGroup.LayoutParams(-1, -1));
        }
    }

    public void setIsTouchWiget(boolean isTouchWiget) {
        mIsTouchWiget = isTouchWiget;
    }

    public void setIsTouchWigetFull(boolean isTouchWigetFull) {
        mIsTouchWigetFull = isTouchWigetFull;
    }

    public void setNeedShowWifiTip(boolean needShowWifiTip) {
        // This is only stored: no tip is shown here, while the library asks before it plays over a
        // non-Wi-Fi network when the option is set.
        mNeedShowWifiTip = needShowWifiTip;
    }

    public void setLooping(boolean looping) {
        mLooping = looping;
    }

    public void setShowFullAnimation(boolean showFullAnimation) {
        // This and the options after it (auto rotation, landscape lock, fullscreen by video size
        // and system rotation) are only stored here, while the library's fullscreen code acts on
        // them.
        mShowFullAnimation = showFullAnimation;
    }

    public void setRotateViewAuto(boolean rotateViewAuto) {
        mRotateViewAuto = rotateViewAuto;
    }

    public void setLockLand(boolean lockLand) {
        mLockLand = lockLand;
    }

    public void setAutoFullWithSize(boolean autoFullWithSize) {
        mAutoFullWithSize = autoFullWithSize;
    }

    public void setRotateWithSystem(boolean rotateWithSystem) {
        mRotateWithSystem = rotateWithSystem;
    }

    public boolean isShowDragProgressTextOnSeekBar() {
        return mShowDragProgressTextOnSeekBar;
    }

    public void setShowDragProgressTextOnSeekBar(boolean show) {
        mShowDragProgressTextOnSeekBar = show;
    }

    public void setDismissControlTime(int dismissControlTime) {
        mDismissControlTime = dismissControlTime;
    }

    public void setVideoAllCallBack(VideoAllCallBack videoAllCallBack) {
        mVideoAllCallBack = videoAllCallBack;
    }

    public void setGSYVideoProgressListener(GSYVideoProgressListener listener) {
        mGSYVideoProgressListener = listener;
    }

    public boolean isIfCurrentIsFullscreen() {
        return mIfCurrentIsFullscreen;
    }

    public ImageView getFullscreenButton() {
        return mFullscreenButton;
    }

    // ---- fullscreen ----

    /** The fullscreen copy while one is shown, else this player. */
    public GSYBaseVideoPlayer getCurrentPlayer() {
        return mFullPlayer != null ? mFullPlayer : this;
    }

    public boolean isCopyOf(GSYBaseVideoPlayer other) {
        return other != null && (other.mFullPlayer == this || other.mSmallPlayer == this
                || mFullPlayer == other || mSmallPlayer == other);
    }

    /** Shows a copy of this player over the whole activity; it goes on where this one is. */
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        // Here actionBar and statusBar are ignored, while the library hides the action bar and the
        // status bar as they ask.
        Activity activity = CommonUtil.getActivityContext(context);
        if (activity == null || mFullPlayer != null) {
            return mFullPlayer;
        }
        GSYBaseVideoPlayer full;
        try {
            full = getClass().getConstructor(Context.class, Boolean.class).newInstance(activity, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot copy " + getClass().getName(), e);
        }
        FrameLayout frame = new FrameLayout(activity);
        frame.setId(FULLSCREEN_ID);
        // covers the screen under it and takes the taps that land on it
        frame.setBackgroundColor(Color.BLACK);
        frame.setClickable(true);
        frame.addView(full, new FrameLayout.LayoutParams(-1, -1));
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(frame, new FrameLayout.LayoutParams(-1, -1));
        full.mSmallPlayer = this;
        mFullPlayer = full;
        // the copy's own fullscreen button leaves fullscreen
        if (full.mFullscreenButton != null) {
            full.mFullscreenButton.setOnClickListener(v -> full.clearFullscreenLayout());
        }
        cloneParams(this, full);
        stopClock();
        resolveFullVideoShow(activity, full, frame);
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onEnterFullscreen(mUrl, mTitle, full);
        }
        return full;
    }

    protected void resolveFullVideoShow(Context context, GSYBaseVideoPlayer vp, FrameLayout flFullscreen) {
        // This only makes the copy and its frame visible here, while the library also sets up
        // rotation for the copy and the enter animation.
        vp.setVisibility(View.VISIBLE);
        flFullscreen.setVisibility(View.VISIBLE);
    }

    /** Ends the fullscreen copy this player is, handing its place back to the player it came from. */
    public void clearFullscreenLayout() {
        GSYBaseVideoPlayer small = mSmallPlayer;
        ViewGroup frame = (ViewGroup) getParent();
        if (small == null || frame == null) {
            return;
        }
        cloneParams(this, small);
        stopClock();
        ((ViewGroup) frame.getParent()).removeView(frame);
        small.mFullPlayer = null;
        mSmallPlayer = null;
        GSYVideoManager.setPlaying(small);
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onQuitFullscreen(mUrl, mTitle, small);
        }
    }

    protected void cloneParams(GSYBaseVideoPlayer from, GSYBaseVideoPlayer to) {
        to.mUrl = from.mUrl;
        to.mTitle = from.mTitle;
        to.mCache = from.mCache;
        to.mCachePath = from.mCachePath;
        to.mLooping = from.mLooping;
        to.mHadPlay = from.mHadPlay;
        to.mSeekOnStart = from.mSeekOnStart;
        to.mIsTouchWiget = from.mIsTouchWiget;
        to.mIsTouchWigetFull = from.mIsTouchWigetFull;
        to.mDismissControlTime = from.mDismissControlTime;
        to.mVideoAllCallBack = from.mVideoAllCallBack;
        to.mGSYVideoProgressListener = from.mGSYVideoProgressListener;
        to.mDuration = from.mDuration;
        to.mPosition = from.getCurrentPositionWhenPlaying();
        if (to.mTitleTextView != null) {
            to.mTitleTextView.setText(from.mTitle);
        }
        if (from.mCurrentState == CURRENT_STATE_PLAYING) {
            to.startClock();
        }
        to.setStateAndUi(from.mCurrentState);
    }

    /** Follows a turn of the screen: landscape opens the fullscreen copy, portrait leaves it. */
    public void onConfigurationChanged(Activity activity, Configuration newConfig, OrientationUtils orientationUtils,
                                       boolean hideActionBar, boolean hideStatusBar) {
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if (!isIfCurrentIsFullscreen() && mFullPlayer == null) {
                startWindowFullscreen(activity, hideActionBar, hideStatusBar);
            }
        } else if (mFullPlayer != null) {
            GSYVideoManager.backFromWindowFull(activity);
            if (orientationUtils != null) {
                orientationUtils.setEnable(true);
            }
        }
    }
}
