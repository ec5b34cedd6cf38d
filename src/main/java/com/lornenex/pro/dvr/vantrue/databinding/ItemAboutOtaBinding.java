/*
 * Gives typed access to the item_about_ota layout, whose root is a FrameLayout. inflate builds the
 * tree, optionally attaches it to a parent, then hands the root to bind. bind fetches four child
 * views in a fixed order and keeps them with the root in final fields. bind throws instead of
 * returning a partial binding, so every field of a returned instance is non-null. The container is
 * read from ll_ota_version_info_content, while the two image ids and tv_item_title are the same
 * ids that ItemAboutVersionBinding reads.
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

public final class ItemAboutOtaBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageView ivNewTag;

  @NonNull
  public final ImageView ivUpdate;

  @NonNull
  public final LinearLayout llVersionInfoContent;

  @NonNull
  public final TextView tvItemTitle;

  public ItemAboutOtaBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivNewTag,
      @NonNull ImageView ivUpdate, @NonNull LinearLayout llVersionInfoContent,
      @NonNull TextView tvItemTitle) {
    this.rootView = rootView;
    this.ivNewTag = ivNewTag;
    this.ivUpdate = ivUpdate;
    this.llVersionInfoContent = llVersionInfoContent;
    this.tvItemTitle = tvItemTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAboutOtaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAboutOtaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is given only for layout params, and the view is added by addView below. A null
    // parent with attachToParent true throws NullPointerException there.
    View root = inflater.inflate(R.layout.item_about_ota, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAboutOtaBinding bind(@NonNull View rootView) {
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

      id = R.id.ll_ota_version_info_content;
      LinearLayout llVersionInfoContent = ViewBindings.findChildViewById(rootView, id);
      if (llVersionInfoContent == null) {
        break missingId;
      }

      id = R.id.tv_item_title;
      TextView tvItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvItemTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a FrameLayout, and it runs
      // only after all four lookups have passed.
      return new ItemAboutOtaBinding((FrameLayout) rootView, ivNewTag, ivUpdate,
          llVersionInfoContent, tvItemTitle);
    }
    // id still holds the failed lookup. For example, a layout without iv_app_version_update is
    // reported by that name, and neither the container nor tv_item_title is searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
