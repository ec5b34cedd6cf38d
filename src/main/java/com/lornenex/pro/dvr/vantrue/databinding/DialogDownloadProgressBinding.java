/*
 * Gives typed access to the views of the dialog_download_progress layout: a cancel button, a
 * progress bar, two text views and a plain View under a ConstraintLayout root. inflate builds the
 * view tree and hands its root to bind, while bind alone wraps a tree that already exists. bind
 * resolves each child by id in a fixed order and throws a NullPointerException naming the first id
 * it cannot find, so a binding it returns has no null field.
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

public final class DialogDownloadProgressBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageButton dialogBtnCancel;

  @NonNull
  public final ProgressBar downloadProgressBar;

  @NonNull
  public final TextView downloadProgressText;

  @NonNull
  public final TextView downloadTitle;

  @NonNull
  public final View viewLine;

  public DialogDownloadProgressBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageButton dialogBtnCancel, @NonNull ProgressBar downloadProgressBar,
      @NonNull TextView downloadProgressText, @NonNull TextView downloadTitle,
      @NonNull View viewLine) {
    this.rootView = rootView;
    this.dialogBtnCancel = dialogBtnCancel;
    this.downloadProgressBar = downloadProgressBar;
    this.downloadProgressText = downloadProgressText;
    this.downloadTitle = downloadTitle;
    this.viewLine = viewLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDownloadProgressBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root's layout_ attributes have nothing to be resolved against, so the
    // caller sets layout params when it adds the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDownloadProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root here; a non-null parent only lets it build the root's
    // layout params. Passing attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.dialog_download_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDownloadProgressBinding bind(@NonNull View rootView) {
    // The id being looked up is kept so a missing view can be named in the exception.
    int id;
    // Example: if download_title is absent, the first three lookups succeed, id is set to
    // download_title, the null check breaks out, and the message names download_title.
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

      id = R.id.download_progress_text;
      TextView downloadProgressText = ViewBindings.findChildViewById(rootView, id);
      if (downloadProgressText == null) {
        break missingId;
      }

      id = R.id.download_title;
      TextView downloadTitle = ViewBindings.findChildViewById(rootView, id);
      if (downloadTitle == null) {
        break missingId;
      }

      id = R.id.view_line;
      View viewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      // The root is cast only after all five lookups succeed, so a root of another type throws
      // ClassCastException at this point.
      return new DialogDownloadProgressBinding((ConstraintLayout) rootView, dialogBtnCancel,
          downloadProgressBar, downloadProgressText, downloadTitle, viewLine);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
