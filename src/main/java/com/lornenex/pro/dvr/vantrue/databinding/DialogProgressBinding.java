/*
 * Gives typed access to the dialog_progress layout: a FrameLayout root with an image button, an
 * image view and a CircleProgress view. inflate builds the tree and passes its root to bind, which
 * finds the three children by id and throws a NullPointerException naming the first absent one.
 */
package com.lornenex.pro.dvr.vantrue.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sanjiang.vantruecam.R;
import com.lornenex.pro.dvr.vantrue.widget.progress.CircleProgress;

public final class DialogProgressBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageButton btnCancel;

  @NonNull
  public final ImageView ivProgressOk;

  @NonNull
  public final CircleProgress progress;

  /**
   * Keeps the views as passed; no null check happens here.
   */
  public DialogProgressBinding(@NonNull FrameLayout rootView, @NonNull ImageButton btnCancel,
      @NonNull ImageView ivProgressOk, @NonNull CircleProgress progress) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.ivProgressOk = ivProgressOk;
    this.progress = progress;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogProgressBinding bind(@NonNull View rootView) {
    // The id being looked up is kept so a missing view can be named in the exception.
    int id;
    // Lookups run btn_cancel, iv_progress_ok, then progress; if only progress is missing, the
    // first two succeed and the message names progress.
    missingId: {
      id = R.id.btn_cancel;
      ImageButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.iv_progress_ok;
      ImageView ivProgressOk = ViewBindings.findChildViewById(rootView, id);
      if (ivProgressOk == null) {
        break missingId;
      }

      id = R.id.progress;
      CircleProgress progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      // The root is cast to FrameLayout only after the three lookups, so a root of another type
      // throws ClassCastException here.
      return new DialogProgressBinding((FrameLayout) rootView, btnCancel, ivProgressOk, progress);
    }
    // The message is the fixed prefix plus the resource's package-qualified name, so a missing
    // iv_progress_ok is reported under that full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
