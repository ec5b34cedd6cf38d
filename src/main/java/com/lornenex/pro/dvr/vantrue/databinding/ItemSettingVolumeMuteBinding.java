/*
 * Holds direct references to the views of the item_setting_volume_mute layout, whose root is a
 * FrameLayout holding a CardView content area and a volumeState image. bind finds both children by
 * ID under the root and throws naming the first missing one. The inflate methods just build the
 * tree and call bind.
 */
package com.lornenex.pro.dvr.vantrue.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sanjiang.vantruecam.R;

public final class ItemSettingVolumeMuteBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final CardView flItemContent;

  @NonNull
  public final ImageView volumeState;

  public ItemSettingVolumeMuteBinding(@NonNull FrameLayout rootView,
      @NonNull CardView flItemContent, @NonNull ImageView volumeState) {
    this.rootView = rootView;
    this.flItemContent = flItemContent;
    this.volumeState = volumeState;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSettingVolumeMuteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSettingVolumeMuteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is left to the addView below, so the root joins the parent once and only on
    // request; a null parent there throws.
    View root = inflater.inflate(R.layout.item_setting_volume_mute, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSettingVolumeMuteBinding bind(@NonNull View rootView) {
    // Binds each required child view; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.fl_item_content;
      CardView flItemContent = ViewBindings.findChildViewById(rootView, id);
      if (flItemContent == null) {
        break missingId;
      }

      id = R.id.volume_state;
      ImageView volumeState = ViewBindings.findChildViewById(rootView, id);
      if (volumeState == null) {
        break missingId;
      }

      // The root is cast to FrameLayout, matching rootView's type. flItemContent here is a
      // separate CardView child, not the root.
      return new ItemSettingVolumeMuteBinding((FrameLayout) rootView, flItemContent, volumeState);
    }
    // id holds whichever lookup failed, R.id.fl_item_content or R.id.volume_state.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
