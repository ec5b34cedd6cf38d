/*
 * Holds direct references to the download-state button and four text views of the
 * item_version_new_info layout, with a ConstraintLayout root. Both inflate methods create the tree
 * and hand it to bind; a caller may also call bind directly. Bind fetches the five children in a
 * fixed order and returns a binding only when every one is found. Otherwise it throws
 * NullPointerException naming the first missing id.
 */
package com.lornenex.pro.dvr.vantrue.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sanjiang.vantruecam.R;

public final class ItemVersionNewInfoBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Bound to id btn_file_download_state. The layout element must be an AppCompatButton, or the
   * lookup result's assignment fails with ClassCastException.
   */
  @NonNull
  public final AppCompatButton btnFileDownloadState;

  @NonNull
  public final TextView tvFileSize;

  @NonNull
  public final TextView tvNewFileSizeValue;

  @NonNull
  public final TextView tvNewFrontTitle;

  @NonNull
  public final TextView tvNewFrontValue;

  public ItemVersionNewInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton btnFileDownloadState, @NonNull TextView tvFileSize,
      @NonNull TextView tvNewFileSizeValue, @NonNull TextView tvNewFrontTitle,
      @NonNull TextView tvNewFrontValue) {
    this.rootView = rootView;
    this.btnFileDownloadState = btnFileDownloadState;
    this.tvFileSize = tvFileSize;
    this.tvNewFileSizeValue = tvNewFileSizeValue;
    this.tvNewFrontTitle = tvNewFrontTitle;
    this.tvNewFrontValue = tvNewFrontValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVersionNewInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVersionNewInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater receives false so the parent only supplies layout params. Attaching is optional
    // and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_version_new_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVersionNewInfoBinding bind(@NonNull View rootView) {
    int id;
    // Order is btn_file_download_state, tv_file_size, tv_new_file_size_value, tv_new_front_title,
    // tv_new_front_value. If both the second and fourth views are missing, only tv_file_size is
    // reported, because the block exits at the first null.
    missingId: {
      id = R.id.btn_file_download_state;
      // findChildViewById is generic, so the target variable's type sets the expected view class.
      // No explicit cast appears, but a mismatch still fails at runtime.
      AppCompatButton btnFileDownloadState = ViewBindings.findChildViewById(rootView, id);
      if (btnFileDownloadState == null) {
        break missingId;
      }

      id = R.id.tv_file_size;
      TextView tvFileSize = ViewBindings.findChildViewById(rootView, id);
      if (tvFileSize == null) {
        break missingId;
      }

      id = R.id.tv_new_file_size_value;
      TextView tvNewFileSizeValue = ViewBindings.findChildViewById(rootView, id);
      if (tvNewFileSizeValue == null) {
        break missingId;
      }

      id = R.id.tv_new_front_title;
      TextView tvNewFrontTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvNewFrontTitle == null) {
        break missingId;
      }

      id = R.id.tv_new_front_value;
      TextView tvNewFrontValue = ViewBindings.findChildViewById(rootView, id);
      if (tvNewFrontValue == null) {
        break missingId;
      }

      // Reached only after all five lookups succeed. The root cast requires a ConstraintLayout top
      // element.
      return new ItemVersionNewInfoBinding((ConstraintLayout) rootView, btnFileDownloadState,
          tvFileSize, tvNewFileSizeValue, tvNewFrontTitle, tvNewFrontValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
