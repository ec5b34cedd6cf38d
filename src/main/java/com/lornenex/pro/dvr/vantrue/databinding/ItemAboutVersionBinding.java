/*
 * Gives typed access to the item_about_version layout, which has a FrameLayout root. inflate
 * builds the tree, optionally attaches it, and delegates to bind, which fetches five child views
 * by id in field order and stores them with the root. It reads the same two image ids and
 * tv_item_title as ItemAboutOtaBinding. Its container comes from ll_version_info_content, and it
 * adds a tv_about_version text view. A returned binding holds no null view: the first missing id
 * ends the lookups with a NullPointerException that names it.
 */
package com.lornenex.pro.dvr.vantrue.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sanjiang.vantruecam.R;

public final class ItemAboutVersionBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageView ivNewTag;

  @NonNull
  public final ImageView ivUpdate;

  @NonNull
  public final LinearLayout llVersionInfoContent;

  @NonNull
  public final TextView tvAboutVersion;

  @NonNull
  public final TextView tvItemTitle;

  /**
   * Assigns the views as given. Only bind checks them, so a direct caller must supply non-null
   * views.
   */
  public ItemAboutVersionBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivNewTag,
      @NonNull ImageView ivUpdate, @NonNull LinearLayout llVersionInfoContent,
      @NonNull TextView tvAboutVersion, @NonNull TextView tvItemTitle) {
    this.rootView = rootView;
    this.ivNewTag = ivNewTag;
    this.ivUpdate = ivUpdate;
    this.llVersionInfoContent = llVersionInfoContent;
    this.tvAboutVersion = tvAboutVersion;
    this.tvItemTitle = tvItemTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAboutVersionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAboutVersionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true with a null parent throws NullPointerException at addView. With a parent
    // and false, root only takes that parent's layout params.
    View root = inflater.inflate(R.layout.item_about_version, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAboutVersionBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.iv_app_version_new_tag;
      ImageView ivNewTag = ViewBindings.findChildViewById(rootView, id);
      if (ivNewTag == null) {
        break missingId;
      }

      id = R.id.iv_app_version_update;
      ImageView ivUpdate = ViewBindings.findChildViewById(rootView, id);
      if (ivUpdate == null) {
        break missingId;
      }

      id = R.id.ll_version_info_content;
      LinearLayout llVersionInfoContent = ViewBindings.findChildViewById(rootView, id);
      if (llVersionInfoContent == null) {
        break missingId;
      }

      id = R.id.tv_about_version;
      TextView tvAboutVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvAboutVersion == null) {
        break missingId;
      }

      id = R.id.tv_item_title;
      TextView tvItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvItemTitle == null) {
        break missingId;
      }

      return new ItemAboutVersionBinding((FrameLayout) rootView, ivNewTag, ivUpdate,
          llVersionInfoContent, tvAboutVersion, tvItemTitle);
    }
    // id is the last value assigned before the break. For example, a layout without
    // ll_version_info_content reports that name, and tv_about_version and tv_item_title are never
    // searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
