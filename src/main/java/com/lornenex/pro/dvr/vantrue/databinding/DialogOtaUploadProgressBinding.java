/*
 * Gives typed access to the dialog_ota_upload_progress layout: a ConstraintLayout root with a
 * cancel button, a title text view, a progress bar and a plain View. inflate builds the tree and
 * passes its root to bind, which resolves the four children by id in order and throws a
 * NullPointerException naming the first it cannot find. The cancel, title and view_line ids match
 * those of the two download progress bindings.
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

public final class DialogOtaUploadProgressBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageButton dialogBtnCancel;

  /**
   * Filled from the download_title id, the same id the download dialogs use.
   */
  @NonNull
  public final TextView downloadTitle;

  @NonNull
  public final ProgressBar uploadProgressBar;

  @NonNull
  public final View viewLine;

  /**
   * Stores references without checks; use bind to get a binding whose fields are known to be
   * non-null.
   */
  public DialogOtaUploadProgressBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageButton dialogBtnCancel, @NonNull TextView downloadTitle,
      @NonNull ProgressBar uploadProgressBar, @NonNull View viewLine) {
    this.rootView = rootView;
    this.dialogBtnCancel = dialogBtnCancel;
    this.downloadTitle = downloadTitle;
    this.uploadProgressBar = uploadProgressBar;
    this.viewLine = viewLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogOtaUploadProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogOtaUploadProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the return value the inflated root, which bind
    // needs; with true the inflater would return the parent.
    View root = inflater.inflate(R.layout.dialog_ota_upload_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogOtaUploadProgressBinding bind(@NonNull View rootView) {
    // The id being looked up is kept so a missing view can be named in the exception.
    int id;
    // On a tree missing upload_progressBar, the message names that id even if view_line is also
    // missing, since the lookups stop at the first null.
    missingId: {
      id = R.id.dialog_btn_cancel;
      AppCompatImageButton dialogBtnCancel = ViewBindings.findChildViewById(rootView, id);
      if (dialogBtnCancel == null) {
        break missingId;
      }

      id = R.id.download_title;
      TextView downloadTitle = ViewBindings.findChildViewById(rootView, id);
      if (downloadTitle == null) {
        break missingId;
      }

      id = R.id.upload_progressBar;
      ProgressBar uploadProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (uploadProgressBar == null) {
        break missingId;
      }

      id = R.id.view_line;
      View viewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      // Cast last, so a root that is not a ConstraintLayout throws ClassCastException only after
      // all four ids are found.
      return new DialogOtaUploadProgressBinding((ConstraintLayout) rootView, dialogBtnCancel,
          downloadTitle, uploadProgressBar, viewLine);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
