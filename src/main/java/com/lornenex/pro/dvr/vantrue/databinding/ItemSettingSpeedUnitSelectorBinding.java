/*
 * Holds direct references to the views of the item_setting_speed_unit_selector layout: a CardView
 * root, a FrameLayout content area, the ivParkingMode image and a small name text. Both inflate
 * methods end in bind. bind looks up fl_item_content, iv_parking_mode and tv_name_small by ID
 * under the root and throws on the first absent one.
 */
package com.lornenex.pro.dvr.vantrue.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sanjiang.vantruecam.R;

public final class ItemSettingSpeedUnitSelectorBinding implements ViewBinding {
  @NonNull
  public final CardView rootView;

  @NonNull
  public final FrameLayout flItemContent;

  @NonNull
  public final ImageView ivParkingMode;

  @NonNull
  public final TextView tvNameSmall;

  public ItemSettingSpeedUnitSelectorBinding(@NonNull CardView rootView,
      @NonNull FrameLayout flItemContent, @NonNull ImageView ivParkingMode,
      @NonNull TextView tvNameSmall) {
    this.rootView = rootView;
    this.flItemContent = flItemContent;
    this.ivParkingMode = ivParkingMode;
    this.tvNameSmall = tvNameSmall;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSettingSpeedUnitSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSettingSpeedUnitSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches. When attachToParent is true, the addView below adds the root
    // once, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_setting_speed_unit_selector, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSettingSpeedUnitSelectorBinding bind(@NonNull View rootView) {
    // Binds each required child view; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.fl_item_content;
      FrameLayout flItemContent = ViewBindings.findChildViewById(rootView, id);
      if (flItemContent == null) {
        break missingId;
      }

      id = R.id.iv_parking_mode;
      ImageView ivParkingMode = ViewBindings.findChildViewById(rootView, id);
      if (ivParkingMode == null) {
        break missingId;
      }

      id = R.id.tv_name_small;
      TextView tvNameSmall = ViewBindings.findChildViewById(rootView, id);
      if (tvNameSmall == null) {
        break missingId;
      }

      // All three children were found by this point. The root cast is the last thing that can
      // fail, with ClassCastException if the root is not a CardView.
      return new ItemSettingSpeedUnitSelectorBinding((CardView) rootView, flItemContent,
          ivParkingMode, tvNameSmall);
    }
    // For example, a layout with no tv_name_small passes two checks and breaks with id equal to
    // R.id.tv_name_small, which is the name put in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
