/*
 * Adapts a GSY standard video player for a trimming screen. It uses its own layout, turns off
 * gesture seeking, volume and brightness, and drives the start button's visibility and icon from
 * the player state. A flag set through setHadSeekTouch makes the next playing or paused UI change
 * skip showing the start button once; that change then clears the flag.
 */
package com.lornenex.pro.dvr.vantrue.widget.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.sanjiang.vantruecam.R;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class TrimVideoView extends StandardGSYVideoPlayer {
    public TrimVideoView(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public TrimVideoView(Context context) {
        super(context);
    }

    public TrimVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_trim_video;
    }

    @Override
    public void init(Context context) {
        super.init(context);
    }

    @Override
    public void changeUiToPlayingShow() {
        // A pending seek touch is consumed here, so the button stays as it was for this one change
        // and shows again on the next.
        if (mHadSeekTouch) {
            mHadSeekTouch = false;
        } else {
            setViewShowState(mStartButton, View.VISIBLE);
        }
        updateStartImage();
    }

    @Override
    public void changeUiToPauseShow() {
        if (mHadSeekTouch) {
            mHadSeekTouch = false;
        } else {
            setViewShowState(mStartButton, View.VISIBLE);
        }
        updateStartImage();
        updatePauseCover();
    }

    @Override
    public void onClickUiToggle(MotionEvent e) {
        super.onClickUiToggle(e);
        // Tapping the surface while playing flips the start button between visible and invisible;
        // in other states only the base toggle runs.
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            if (mStartButton.getVisibility() == View.INVISIBLE) {
                setViewShowState(mStartButton, View.VISIBLE);
            } else {
                setViewShowState(mStartButton, View.INVISIBLE);
            }
        }
    }


    @Override
    public void touchSurfaceMoveFullLogic(float absDeltaX, float absDeltaY) {
        super.touchSurfaceMoveFullLogic(absDeltaX, absDeltaY);
        //不给触摸
        mChangePosition = false;
        mChangeVolume = false;
        mBrightness = false;
    }

    @Override
    public void updateStartImage() {
        if (mStartButton instanceof ImageView) {
            ImageView imageView = (ImageView) mStartButton;
            // Only the playing, error and pause states pick an icon; any other state leaves the
            // current image unchanged.
            if (mCurrentState == CURRENT_STATE_PLAYING) {
                imageView.setImageResource(R.drawable.video_trim_playing);
            } else if (CURRENT_STATE_ERROR == mCurrentState) {
                imageView.setImageResource(R.drawable.video_click_error_selector);
            } else if (mCurrentState == CURRENT_STATE_PAUSE) {
                imageView.setImageResource(R.drawable.video_trim_play);
            }
        }
    }

    @Override
    public void hideAllWidget() {
        super.hideAllWidget();
        // Keeps the start button visible while paused, even after the base class hides its
        // widgets.
        if (mCurrentState == CURRENT_STATE_PAUSE) {

            setViewShowState(mStartButton, View.VISIBLE);
        }
    }

    public void setHadSeekTouch(boolean mHadSeekTouch) {
        this.mHadSeekTouch = mHadSeekTouch;
    }

}
