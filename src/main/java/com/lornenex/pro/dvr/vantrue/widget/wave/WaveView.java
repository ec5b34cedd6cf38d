/*
 * Draws expanding, fading filled circles behind a phone image, with a logo centered on the phone,
 * near the bottom of the view. start posts a runnable that, while running is true, adds one
 * ValueAnimator per interval and invalidates. onDraw reads each animator's current radius and
 * draws it with an alpha that falls as the radius grows. It drops finished animators and keeps
 * redrawing every 10 ms while any remain. onSizeChanged sets maxRadius and the image rectangles.
 * stop ends new waves and frees the bitmaps, which later draws decode again.
 */
package com.lornenex.pro.dvr.vantrue.widget.wave;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.sanjiang.vantruecam.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import util.DisplayUtil;

public class WaveView extends View {

    public final Rect phoneRect = new Rect();//用于记录bitmap
    public final Rect logoRect = new Rect();//用于记录bitmap
    public Bitmap phoneBitmap;
    public Bitmap logoBitmap;

    public Paint wavePaint = null;
    public Paint centerPaint = null;
    public Paint bitmapPaint;
    public final Interpolator interpolator = new AccelerateInterpolator();
    public final List<ValueAnimator> animators = new ArrayList<>();
    public boolean running = false;

    public int waveColor;//波颜色
    public int duration;//波纹完成时间
    public int interval;//波纹延迟时间
    public float maxRadius;//最大波纹半径
    public float startRadius = 30.0F;//开始波纹半径

    public int bottomMargin;
    public int circlePadding;

    public final void initAttrs(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.WaveView);
        // Defaults are set first, so the getInt reads below fall back to 600 ms and 5000 ms when
        // an attribute is absent.
        interval = 600;//默认时间间隔
        duration = 5000;//默认完成波纹需要5000ms
        // Attributes are read by position in the WaveView styleable array. Missing ones fall back
        // to a 40dp bottom margin, a fixed color resource and 5dp circle padding.
        bottomMargin = typedArray.getDimensionPixelSize(2, DisplayUtil.dpToPx(context, 40.0F));
        waveColor = typedArray.getColor(4, ContextCompat.getColor(context, R.color.text_add_device));
        circlePadding = typedArray.getDimensionPixelSize(0, DisplayUtil.dpToPx(context, 5.0F));
        duration = typedArray.getInt(1, duration);
        interval = typedArray.getInt(3, interval);
        typedArray.recycle();
    }

    public WaveView(Context context) {
        this(context, null);
    }

    public WaveView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WaveView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Attributes must be read before paints, because the paint color uses waveColor and
        // startRadius uses circlePadding.
        initAttrs(context, attrs);
        initPaints();
    }

    public final void initPaints() {
        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bitmapPaint.setFilterBitmap(true);
        bitmapPaint.setDither(true);
        phoneBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_connecting_phone);
        logoBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_connecting_logo);

        wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        wavePaint.setStrokeWidth(1);
        wavePaint.setColor(waveColor);
        wavePaint.setDither(true);
        wavePaint.setStyle(Paint.Style.FILL);

        centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        centerPaint.setStrokeWidth(1);
        centerPaint.setColor(waveColor);
        centerPaint.setDither(true);
        centerPaint.setStyle(Paint.Style.FILL);

        // Waves begin just inside the phone image: a 200x180 px bitmap with 10 px padding gives 90
        // - 10 = 80.
        startRadius = (Math.min(phoneBitmap.getWidth(), phoneBitmap.getHeight()) / 2f) - circlePadding;
    }

    public boolean isRunning() {
        return running;
    }

    /**
     * 执行一次波纹动画
     */
    public final void addWave() {
        final ValueAnimator animator = new ValueAnimator();
        // maxRadius is 0 until onSizeChanged runs, so a wave added before layout animates inward
        // toward 0.
        animator.setFloatValues(startRadius, maxRadius);
        animator.setDuration(duration);
        animator.setRepeatCount(0);
        animator.setInterpolator(interpolator);
        // The listener does nothing; redraws come from onDraw scheduling itself while animators
        // remain.
        animator.addUpdateListener(animation -> {
        });
        animators.add(animator);
        animator.start();
    }


    /**
     * 开始波纹动画
     */
    public void start() {
        // The guard keeps a second start from posting a second runnable chain, which would double
        // the wave rate.
        if (!running) {
            running = true;
            waveRunnable.run();
        }
    }

    /**
     * 结束波纹动画
     */
    public void stop() {
        // Clearing the flag makes the next posted run return without posting again. Waves already
        // started keep animating and are still drawn.
        running = false;
        if (phoneBitmap != null && !phoneBitmap.isRecycled()) {
            phoneBitmap.recycle();
            phoneBitmap = null;
        }
        if (logoBitmap != null && !logoBitmap.isRecycled()) {
            logoBitmap.recycle();
            logoBitmap = null;
        }
    }

    public final Runnable waveRunnable = new Runnable() {
        @Override
        public void run() {
            if (running) {
                //添加一个波纹
                addWave();
                //手动触发刷新
                invalidate();
                //延迟指定时间再次执行
                postDelayed(this, interval);
            }
        }
    };

    /**
     * 计算透明度
     */
    public final int calcAlpha(float animatedValue) {
        // Alpha falls linearly from 255 at startRadius to 0 at maxRadius: with start 80 and max
        // 932, a radius of 506 gives 255 * (1 - 426/852) = 127. Before a size is known it returns
        // 1.
        if (maxRadius > 0) {
            return (int) (255 * (1 - (animatedValue - startRadius) / (maxRadius - startRadius)));
        }
        return 1;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (phoneBitmap == null) {
            phoneBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_connecting_phone);
        }
        if (logoBitmap == null) {
            logoBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_connecting_logo);
        }
        final Iterator<ValueAnimator> iterator = animators.iterator();
        while (iterator.hasNext()) {
            final ValueAnimator animator = iterator.next();
            // A wave is dropped once its animator has finished, and it
            // is removed through the iterator to avoid a concurrent modification.
            if (animator.isRunning()) {
                final float radius = (Float) animator.getAnimatedValue();
                //根据当前圆半径计算透明度
                final int alpha = calcAlpha(radius);
                wavePaint.setAlpha(alpha);
                // Each wave is centered on the phone image: in the middle horizontally, and
                // vertically half the image height above bottomMargin.
                canvas.drawCircle(getMeasuredWidth() / 2f, getMeasuredHeight() - phoneBitmap.getHeight() / 2f - bottomMargin, radius, wavePaint);
            } else {
                //波纹扩散完成后，移除此波纹动画
                animator.cancel();
                iterator.remove();
            }
        }
        // Drawn after the waves, so the phone, the filled center circle and then the logo sit on
        // top.
        canvas.drawBitmap(phoneBitmap, null, phoneRect, bitmapPaint);
        canvas.drawCircle(getMeasuredWidth() / 2f, getMeasuredHeight() - phoneBitmap.getHeight() / 2f - bottomMargin, phoneBitmap.getWidth() / 2f - circlePadding, centerPaint);
        canvas.drawBitmap(logoBitmap, null, logoRect, bitmapPaint);
        // This 10 ms self-scheduling animates the waves. It stops once every finished animator has
        // been removed.
        if (animators.size() > 0) {
            postInvalidateDelayed(10);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // For example, a 1080 px wide view gives maxRadius 1006.56.
        this.maxRadius = w * 0.932f;
        if (phoneBitmap == null) {
            phoneBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_connecting_phone);
        }
        if (logoBitmap == null) {
            logoBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_connecting_logo);
        }
        // The phone is centered horizontally, with its bottom bottomMargin above the view bottom,
        // and the logo is centered on the phone. For example, w 1080, h 1920, margin 100, a
        // 400x400 phone and a 100x100 logo give phoneRect (340, 1420, 740, 1820) and logoRect
        // (490, 1570, 590, 1670).
        phoneRect.set((w - phoneBitmap.getWidth()) / 2, h - phoneBitmap.getHeight() - bottomMargin, (w + phoneBitmap.getWidth()) / 2, h - bottomMargin);
        logoRect.set((w - logoBitmap.getWidth()) / 2, h - phoneBitmap.getHeight() / 2 - logoBitmap.getHeight() / 2 - bottomMargin, (w + logoBitmap.getWidth()) / 2, h - phoneBitmap.getHeight() / 2 + logoBitmap.getHeight() / 2 - bottomMargin);
    }
}
