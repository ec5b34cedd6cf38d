/*
 * Binds the dialog_timer_progress layout, whose root is a FrameLayout, to a cancel ImageButton, a
 * CircleProgress and a TextView. Both inflate overloads inflate the layout detached, add it to the
 * parent only on request, and then resolve the three children in bind.
 */
package com.lornenex.pro.dvr.vantrue.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sanjiang.vantruecam.R;
import com.lornenex.pro.dvr.vantrue.widget.progress.CircleProgress;

public final class DialogTimerProgressBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageButton cancelButton;

  /**
   * Resolved from R.id.progress_timer. The lookup result is assigned to this type without an
   * explicit cast, so a view of any other class under that id makes bind throw ClassCastException.
   */
  @NonNull
  public final CircleProgress progressTimer;

  /**
   * Resolved from R.id.tv_timer.
   */
  @NonNull
  public final TextView timerText;

  public DialogTimerProgressBinding(@NonNull FrameLayout rootView,
      @NonNull ImageButton cancelButton, @NonNull CircleProgress progressTimer,
      @NonNull TextView timerText) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.progressTimer = progressTimer;
    this.timerText = timerText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTimerProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTimerProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_timer_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTimerProgressBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id and report it below.
    int id;
    missingId: {
      // The lookups run in the order cancel, progress, text. When several views are missing, only
      // the first of these is reported.
      id = R.id.btn_cancel;
      ImageButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.progress_timer;
      CircleProgress progressTimer = ViewBindings.findChildViewById(rootView, id);
      if (progressTimer == null) {
        break missingId;
      }

      id = R.id.tv_timer;
      TextView timerText = ViewBindings.findChildViewById(rootView, id);
      if (timerText == null) {
        break missingId;
      }

      // The FrameLayout cast comes last, after all three child lookups have returned non-null
      // views.
      return new DialogTimerProgressBinding((FrameLayout) rootView, cancelButton, progressTimer,
          timerText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
