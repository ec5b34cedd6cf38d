/*
 * Inflates the short message layout into itself and exposes only its text view, acting as both
 * content view and content callback for the bottom toast bar. The text and its card fade in and
 * out together using the delay and duration the bar passes.
 */
package com.lornenex.pro.dvr.vantrue.widget.notify;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.google.android.material.snackbar.ContentViewCallback;
import com.sanjiang.vantruecam.R;

public class SnackbarToastLayout extends FrameLayout implements ContentViewCallback {


    public final TextView messageView;
    public final CardView cardView;

    public SnackbarToastLayout(@NonNull Context context) {
        this(context, null);
    }

    public SnackbarToastLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SnackbarToastLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public SnackbarToastLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // Both lookups follow inflation, so the layout must contain the text and card ids.
        inflate(context, R.layout.layout_snack_msg, this);
        messageView = findViewById(R.id.snackbar_text);
        cardView = findViewById(R.id.card_view);
    }

    @Override
    public void animateContentIn(int delay, int duration) {
        // Starting from alpha 0 keeps the fade-in from jumping when a previous animation stopped
        // partway.
        messageView.setAlpha(0f);
        messageView.animate().alpha(1f).setDuration(duration).setStartDelay(delay).start();

        cardView.setAlpha(0f);
        cardView.animate().alpha(1f).setDuration(duration).setStartDelay(delay).start();
    }


    @Override
    public void animateContentOut(int delay, int duration) {
        // Resetting to alpha 1 makes the fade-out begin from fully visible.
        messageView.setAlpha(1f);
        messageView.animate().alpha(0f).setDuration(duration).setStartDelay(delay).start();

        cardView.setAlpha(1f);
        cardView.animate().alpha(0f).setDuration(duration).setStartDelay(delay).start();
    }


    public TextView getMessageView() {
        return messageView;
    }

}
