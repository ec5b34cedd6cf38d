/*
 * Gives typed access to the dialog_loading layout: a LinearLayout root with two image views and a
 * title text view. inflate builds the tree and passes its root to bind, which looks up the three
 * children by id and throws a NullPointerException naming the first absent one. The root is
 * exposed twice, as rootView and layoutRoot.
 */
package com.lornenex.pro.dvr.vantrue.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sanjiang.vantruecam.R;

public final class DialogLoadingBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * The root itself, the same object as rootView; bind does no lookup for it.
   */
  @NonNull
  public final LinearLayout layoutRoot;

  @NonNull
  public final ImageView ivLoading;

  @NonNull
  public final ImageView ivLoadingState;

  @NonNull
  public final TextView tvLoadingTitle;

  public DialogLoadingBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout layoutRoot,
      @NonNull ImageView ivLoading, @NonNull ImageView ivLoadingState,
      @NonNull TextView tvLoadingTitle) {
    this.rootView = rootView;
    this.layoutRoot = layoutRoot;
    this.ivLoading = ivLoading;
    this.ivLoadingState = ivLoadingState;
    this.tvLoadingTitle = tvLoadingTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root's layout_ attributes are not applied, so the caller supplies
    // layout params when adding the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLoadingBinding bind(@NonNull View rootView) {
    // The id being looked up is kept so a missing view can be named in the exception.
    int id;
    missingId: {
      // The cast comes before any lookup, so a root of another type throws ClassCastException even
      // when a child id is also missing.
      LinearLayout layoutRoot = (LinearLayout) rootView;

      // findChildViewById searches the root's descendants but not the root, so an id set on the
      // root element would not be found.
      id = R.id.iv_loading;
      ImageView ivLoading = ViewBindings.findChildViewById(rootView, id);
      if (ivLoading == null) {
        break missingId;
      }

      id = R.id.iv_loading_state;
      ImageView ivLoadingState = ViewBindings.findChildViewById(rootView, id);
      if (ivLoadingState == null) {
        break missingId;
      }

      id = R.id.tv_loading_title;
      TextView tvLoadingTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvLoadingTitle == null) {
        break missingId;
      }

      return new DialogLoadingBinding((LinearLayout) rootView, layoutRoot, ivLoading, ivLoadingState,
          tvLoadingTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
