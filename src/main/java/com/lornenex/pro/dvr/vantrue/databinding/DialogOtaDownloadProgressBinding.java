/*
 * Gives typed access to the dialog_ota_download_progress layout: a ConstraintLayout root with a
 * cancel button, a progress bar, a title text view, the tv_net_speed text view and a plain View.
 * It reads four of the ids DialogDownloadProgressBinding reads, with tv_net_speed in place of
 * download_progress_text. inflate builds the tree and passes its root to bind, which looks each
 * child up in order and throws a NullPointerException naming the first missing id.
 */
package com.lornenex.pro.dvr.vantrue.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sanjiang.vantruecam.R;

public final class DialogOtaDownloadProgressBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageButton dialogBtnCancel;

  @NonNull
  public final ProgressBar downloadProgressBar;

  @NonNull
  public final TextView downloadTitle;

  @NonNull
  public final TextView tvNetSpeed;

  @NonNull
  public final View viewLine;

  /**
   * Assigns the six references as given; nothing checks them, so only bind guarantees they are
   * non-null.
   */
  public DialogOtaDownloadProgressBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageButton dialogBtnCancel, @NonNull ProgressBar downloadProgressBar,
      @NonNull TextView downloadTitle, @NonNull TextView tvNetSpeed, @NonNull View viewLine) {
    this.rootView = rootView;
    this.dialogBtnCancel = dialogBtnCancel;
    this.downloadProgressBar = downloadProgressBar;
    this.downloadTitle = downloadTitle;
    this.tvNetSpeed = tvNetSpeed;
    this.viewLine = viewLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogOtaDownloadProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogOtaDownloadProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand afterwards rather than by the inflater, so bind always receives
    // the inflated root; with attachToRoot true the inflater would return the parent instead.
    View root = inflater.inflate(R.layout.dialog_ota_download_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogOtaDownloadProgressBinding bind(@NonNull View rootView) {
    // The id being looked up is kept so a missing view can be named in the exception.
    int id;
    // Example: if tv_net_speed is absent, three lookups pass, id is set to tv_net_speed, the null
    // check breaks out, and view_line is never looked up.
    missingId: {
      id = R.id.dialog_btn_cancel;
      AppCompatImageButton dialogBtnCancel = ViewBindings.findChildViewById(rootView, id);
      if (dialogBtnCancel == null) {
        break missingId;
      }

      id = R.id.download_progressBar;
      ProgressBar downloadProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (downloadProgressBar == null) {
        break missingId;
      }

      id = R.id.download_title;
      TextView downloadTitle = ViewBindings.findChildViewById(rootView, id);
      if (downloadTitle == null) {
        break missingId;
      }

      id = R.id.tv_net_speed;
      TextView tvNetSpeed = ViewBindings.findChildViewById(rootView, id);
      if (tvNetSpeed == null) {
        break missingId;
      }

      id = R.id.view_line;
      View viewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      return new DialogOtaDownloadProgressBinding((ConstraintLayout) rootView, dialogBtnCancel,
          downloadProgressBar, downloadTitle, tvNetSpeed, viewLine);
    }
    // getResourceName yields the full name in package:type/entry form, which the message appends
    // after its fixed prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
