package com.lornenex.pro.dvr.vantrue.widget.notify;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.accessibility.AccessibilityManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;

/**
 * 消息提示
 *
 */
public class MessageNotifySnack extends BaseTransientBottomBar<MessageNotifySnack> {

    @Nullable
    public final AccessibilityManager accessibilityManager;
    /**
     * setAction and setVersionSwitchAction share this flag. It reflects whichever of the two was
     * called last.
     */
    public boolean hasAction;

    public MessageNotifySnack(
            @NonNull Context context,
            @NonNull ViewGroup parent,
            @NonNull View content,
            @NonNull com.google.android.material.snackbar.ContentViewCallback contentViewCallback,
            int gravity) {

        // Qualified: inside this class the simple name means the inherited, deprecated
        // BaseTransientBottomBar.ContentViewCallback, which the content layouts do not implement.
        super(context, parent, content, contentViewCallback);
        // Material's bar takes no gravity, so the edge the bar sits on is set on its layout params.
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp instanceof CoordinatorLayout.LayoutParams) {
            ((CoordinatorLayout.LayoutParams) lp).gravity = gravity;
        } else if (lp instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) lp).gravity = gravity;
        }
        accessibilityManager =
                (AccessibilityManager) parent.getContext().getSystemService(Context.ACCESSIBILITY_SERVICE);
    }

    /**
     * Walks up from view. It returns the first CoordinatorLayout, or else the android.R.id.content
     * FrameLayout. Failing both, it returns the FrameLayout seen last, which is the one nearest
     * the root. It returns null when view is null or no FrameLayout is met.
     */
    @Nullable
    public static ViewGroup findSuitableParent(View view) {
        ViewGroup fallback = null;
        do {
            if (view instanceof CoordinatorLayout) {
                // We've found a CoordinatorLayout, use it
                return (ViewGroup) view;
            } else if (view instanceof FrameLayout) {
                if (view.getId() == android.R.id.content) {
                    // If we've hit the decor content view, then we didn't find a CoL in the
                    // hierarchy, so use it.
                    return (ViewGroup) view;
                } else {
                    // It's not the content view but we'll use it as our fallback
                    fallback = (ViewGroup) view;
                }
            }

            // The do-while runs its body once even for a null input, so this guard is needed
            // before getParent().
            if (view != null) {
                // Else, we will loop and crawl up the view hierarchy and try to find a parent
                final ViewParent parent = view.getParent();
                // A parent that is not a View, as at the root of the hierarchy, ends the walk.
                view = parent instanceof View ? (View) parent : null;
            }
        } while (view != null);

        // If we reach here then we didn't find a CoL or a suitable content view so we'll fallback
        return fallback;
    }

    /**
     * Lets a click elsewhere reuse the message view's listener through performClick. The view
     * argument is ignored.
     */
    public static void clickMessage(TextView textView, View view) {
        textView.performClick();
    }


    public static void clickContent(TextView textView, View view) {
        textView.performClick();
    }


    public static void clickSwitch(ImageView imageView, View view) {
        imageView.performClick();
    }


    /**
     * Makes a {@link MessageNotifySnack} with the given text.
     *
     * @param context  The context to use to create the Snackbar.
     * @param view     The view to find a parent from.
     * @param text     The text to show. Can be formatted text.
     * @param duration How long to display the message.
     */
    @NonNull
    public static MessageNotifySnack makeWithContext(
            @NonNull Context context, @NonNull View view, @NonNull CharSequence text, int duration) {
        return buildSnack(context, view, text, duration);
    }


    /**
     * Makes a {@link MessageNotifySnack} with the given text on the activity's decor view.
     *
     * @param context  The context to use to find the activity.
     * @param text     The text to show. Can be formatted text.
     * @param duration How long to display the message.
     */
    @NonNull
    public static MessageNotifySnack makeWithActivity(
            @NonNull Context context, @NonNull CharSequence text, int duration) {
        // The decor view is itself a FrameLayout and sits above the content view. The upward walk
        // therefore returns the decor view, not the content view.
        View view = CommonUtil.getActivityContext(context).getWindow().getDecorView();
        return buildSnack(null, view, text, duration);
    }


    /**
     * Makes a {@link MessageNotifySnack} with the given text.
     *
     * @param view     The view to find a parent from.
     * @param text     The text to show. Can be formatted text.
     * @param duration How long to display the message.
     */
    @NonNull
    public static MessageNotifySnack makeWithView(
            @NonNull View view, @NonNull CharSequence text, int duration) {
        return buildSnack(null, view, text, duration);
    }


    /**
     * Makes a {@link MessageNotifySnack} with the given text.
     *
     * @param context  The context to use. Hint: use the view's context if possible to ensure your
     *                 themed context is used.
     * @param view     The view to find a parent from.
     * @param text     The text to show. Can be formatted text.
     * @param duration How long to display the message.
     */
    @NonNull
    public static MessageNotifySnack buildSnack(
            @Nullable Context context,
            @NonNull View view,
            @NonNull CharSequence text,
            int duration) {

        // Throws instead of returning null, so every factory result is attached to a parent.
        ViewGroup parent = findSuitableParent(view);
        if (parent == null) {
            throw new IllegalArgumentException(
                    "No suitable parent found from the given view."
                            + " Please provide a valid view.");
        }

        // With no context given, the parent's context is used so the parent's theme applies.
        Context ctx = context == null ? parent.getContext() : context;
        SnackbarContentLayout content = new SnackbarContentLayout(ctx);

        // The layout is both the content view and its ContentViewCallback, so its own fade
        // animations run. Message snacks pass Gravity.TOP here; toast snacks pass Gravity.BOTTOM.
        MessageNotifySnack snackbar = new MessageNotifySnack(ctx, parent, content, content, Gravity.TOP);
        snackbar.setText2(text);
        snackbar.setDuration(duration);
        return snackbar;
    }


    /**
     * text is a string resource id. It is resolved later with the view's context.
     */
    public static MessageNotifySnack makeToastRes(
            @NonNull View view, @NonNull int text, int duration) {
        return buildToastRes(view, text, duration);
    }


    public static MessageNotifySnack makeToast(
            @NonNull View view, @NonNull CharSequence text, int duration) {
        return buildToast(view, text, duration);
    }


    public static MessageNotifySnack buildToastRes(
            @NonNull View view,
            @NonNull int text,
            int duration) {

        ViewGroup parent = findSuitableParent(view);
        if (parent == null) {
            throw new IllegalArgumentException(
                    "No suitable parent found from the given view."
                            + " Please provide a valid view.");
        }

        // Unlike buildSnack, there is no context parameter; the view's context is always used.
        SnackbarToastLayout content = new SnackbarToastLayout(view.getContext());
        MessageNotifySnack snackbar = new MessageNotifySnack(view.getContext(), parent, content, content, Gravity.BOTTOM);
        snackbar.setText2(view.getContext().getString(text));
        snackbar.setDuration(duration);
        return snackbar;
    }


    public static MessageNotifySnack buildToast(
            @NonNull View view,
            @NonNull CharSequence text,
            int duration) {

        ViewGroup parent = findSuitableParent(view);
        if (parent == null) {
            throw new IllegalArgumentException(
                    "No suitable parent found from the given view."
                            + " Please provide a valid view.");
        }

        SnackbarToastLayout content = new SnackbarToastLayout(view.getContext());
        MessageNotifySnack snackbar = new MessageNotifySnack(view.getContext(), parent, content, content, Gravity.BOTTOM);
        snackbar.setText2(text);
        snackbar.setDuration(duration);
        return snackbar;
    }

    /**
     * 设置点击事件
     *
     */
    @NonNull
    public MessageNotifySnack setAction(@Nullable final View.OnClickListener listener) {
        // Precondition: the snack was built by buildSnack. A toast snack holds a
        // SnackbarToastLayout, and this cast would then throw ClassCastException.
        SnackbarContentLayout snackbarLayout = ((SnackbarContentLayout) view.getChildAt(0));

        View titleTV = snackbarLayout.getTitleView();
        View contentTV = snackbarLayout.getContentView();
        TextView messageTV = snackbarLayout.getMessageView();

        if (listener == null) {
            hasAction = false;
            titleTV.setOnClickListener(null);
            contentTV.setOnClickListener(null);
            messageTV.setOnClickListener(null);
        } else {
            hasAction = true;
            // Title and content clicks are forwarded to the message view. All three then end in
            // the one listener call and one dismissal below.
            titleTV.setOnClickListener(view -> clickMessage(messageTV, view));

            contentTV.setOnClickListener(view -> clickContent(messageTV, view));

            messageTV.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The listener receives the snack's root view, not the view that was
                            // tapped.
                            listener.onClick(MessageNotifySnack.this.view);
                            dispatchDismiss(SnackCallback.DISMISS_EVENT_ACTION);
                        }
                    });
        }

        return this;
    }

    /**
     * 设置switch选中变化
     *
     */
    @NonNull
    public MessageNotifySnack setVersionSwitchChecked(boolean isChecked) {
        // Same precondition as setAction: only snacks from buildSnack hold a
        // SnackbarContentLayout.
        SnackbarContentLayout snackbarLayout = ((SnackbarContentLayout) view.getChildAt(0));
        ImageView switchIV = snackbarLayout.getVersionSwitch();
        switchIV.setSelected(isChecked);
        return this;
    }

    /**
     * Updates the message text of the snack's content layout.
     *
     */
    @NonNull
    public MessageNotifySnack setText2(@NonNull CharSequence message) {
        // Works for both layouts. Any other child is ignored and the text is not set.
        final View child = view.getChildAt(0);
        if (child instanceof SnackbarContentLayout) {
            TextView tv = ((SnackbarContentLayout) child).getMessageView();
            tv.setText(message);
        } else if (child instanceof SnackbarToastLayout) {
            TextView tv = ((SnackbarToastLayout) child).getMessageView();
            tv.setText(message);
        }
        return this;
    }

    /**
     * 设置switch事件
     *
     */
    @NonNull
    public MessageNotifySnack setVersionSwitchAction(@Nullable final View.OnClickListener listener) {
        // Same precondition as setAction: the cast needs a SnackbarContentLayout child.
        SnackbarContentLayout snackbarLayout = ((SnackbarContentLayout) view.getChildAt(0));

        View switchParentView = snackbarLayout.getVersionSwitchParent();
        ImageView switchIV = snackbarLayout.getVersionSwitch();
        switchParentView.setVisibility(listener == null ? View.GONE : View.VISIBLE);

        if (listener == null) {
            hasAction = false;
            switchIV.setOnClickListener(null);
            switchParentView.setOnClickListener(null);
        } else {
            hasAction = true;
            // A tap on the surrounding card acts as a tap on the switch.
            switchParentView.setOnClickListener(view -> clickSwitch(switchIV, view));

            switchIV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The switch shows as selected at once. The listener and dismissal run 300 ms
                    // later, so the selected state is visible first.
                    view.setSelected(true);
                    view.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Here the listener receives the switch ImageView, unlike setAction,
                            // which passes the snack's root view.
                            listener.onClick(view);
                            dispatchDismiss(SnackCallback.DISMISS_EVENT_ACTION);
                        }
                    }, 300);

                }
            });

        }

        return this;
    }

    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public static final class MsgSnackbarLayout extends SnackbarBaseLayout {

        public MsgSnackbarLayout(Context context) {
            super(context);
        }

        public MsgSnackbarLayout(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        /**
         * After the normal pass, MATCH_PARENT children are re-measured exactly to the padded
         * width, keeping their measured height. Example: width 400 with padding 16 + 16 gives
         * children 368.
         */
        @Override
        public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            int childCount = getChildCount();
            int availableWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
            for (int i = 0; i < childCount; i++) {
                View child = getChildAt(i);
                if (child.getLayoutParams().width == ViewGroup.LayoutParams.MATCH_PARENT) {
                    child.measure(
                            MeasureSpec.makeMeasureSpec(availableWidth, MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec(child.getMeasuredHeight(), MeasureSpec.EXACTLY));
                }
            }
        }

    }

    /**
     * The DISMISS_EVENT_* values are the event codes passed to dismiss and onDismissed. Both
     * callbacks do nothing unless overridden.
     */
    public static class SnackCallback extends BaseCallback<MessageNotifySnack> {

        /**
         * 手动滑动dismiss
         */
        public static final int DISMISS_EVENT_SWIPE = 0;
        /**
         * 点击事件dismiss
         */
        public static final int DISMISS_EVENT_ACTION = 1;
        /**
         * 超时dismiss
         */
        public static final int DISMISS_EVENT_TIMEOUT = 2;
        /**
         * 手动调用dismiss方法
         */
        public static final int DISMISS_EVENT_MANUAL = 3;
        /**
         * 连续消息弹出
         */
        public static final int DISMISS_EVENT_CONSECUTIVE = 4;

        /**
         * Called when the given snack has been dismissed.
         *
         */
        @Override
        public void onDismissed(MessageNotifySnack transientBottomBar, int event) {
        }

        /**
         * Called when the given snack is visible.
         *
         */
        @Override
        public void onShown(MessageNotifySnack transientBottomBar) {
        }
    }
}
