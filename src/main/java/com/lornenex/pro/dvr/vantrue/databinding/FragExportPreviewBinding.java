/*
 * Binds the frag_export_preview layout: an ImageView, the three file buttons btnFileDel,
 * btnFileShare and btnFileSync, and an AppToolbar, all inside a LinearLayout root. The inflate
 * overloads load the layout and rely on bind. bind checks for the five children in a set order and
 * throws, naming the first missing id, before any holder exists. A caller therefore either gets a
 * binding with every field non-null or no binding at all.
 */
package com.lornenex.pro.dvr.vantrue.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sanjiang.vantruecam.R;
import com.lordenor.lib.widget.AppToolbar;

public final class FragExportPreviewBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppCompatImageButton btnFileDel;

  @NonNull
  public final AppCompatImageButton btnFileShare;

  @NonNull
  public final AppCompatImageButton btnFileSync;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final AppToolbar toolbar;

  /**
   * The three AppCompatImageButton parameters share a type, so their order is the only thing tying
   * each one to its field; bind passes them in declaration order.
   */
  public FragExportPreviewBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageButton btnFileDel, @NonNull AppCompatImageButton btnFileShare,
      @NonNull AppCompatImageButton btnFileSync, @NonNull ImageView imageView,
      @NonNull AppToolbar toolbar) {
    this.rootView = rootView;
    this.btnFileDel = btnFileDel;
    this.btnFileShare = btnFileShare;
    this.btnFileSync = btnFileSync;
    this.imageView = imageView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragExportPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragExportPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Supplying parent while keeping attach false gives correct layout params; the manual addView
    // that follows does the attaching only when attachToParent is true.
    View root = inflater.inflate(R.layout.frag_export_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragExportPreviewBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id kept for the error message.
    int id;
    // If btn_file_sync and image_view are both missing, the btn_file_sync check breaks first, so
    // the error names btn_file_sync.
    missingId: {
      id = R.id.btn_file_del;
      AppCompatImageButton btnFileDel = ViewBindings.findChildViewById(rootView, id);
      if (btnFileDel == null) {
        break missingId;
      }

      id = R.id.btn_file_share;
      AppCompatImageButton btnFileShare = ViewBindings.findChildViewById(rootView, id);
      if (btnFileShare == null) {
        break missingId;
      }

      id = R.id.btn_file_sync;
      AppCompatImageButton btnFileSync = ViewBindings.findChildViewById(rootView, id);
      if (btnFileSync == null) {
        break missingId;
      }

      id = R.id.image_view;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      AppToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Casting the root throws ClassCastException rather than the missing-view error when the
      // layout's top element is not a LinearLayout.
      return new FragExportPreviewBinding((LinearLayout) rootView, btnFileDel, btnFileShare,
          btnFileSync, imageView, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
