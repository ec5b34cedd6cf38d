/*
 * Holds direct references to the views of the item_setting_child_switch_selector layout: a
 * CardView root, a FrameLayout content area, the ivParkingMode image and a small name text.
 * Inflation goes through bind, which finds each child by ID beneath the root in a fixed order and
 * throws on the first absent one.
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

public final class ItemSettingChildSwitchSelectorBinding implements ViewBinding {
  @NonNull
  public final CardView rootView;

  @NonNull
  public final FrameLayout flItemContent;

  @NonNull
  public final ImageView ivParkingMode;

  @NonNull
  public final TextView tvNameSmall;

  public ItemSettingChildSwitchSelectorBinding(@NonNull CardView rootView,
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
  public static ItemSettingChildSwitchSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSettingChildSwitchSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and attaches separately, so unless attachToParent is true the parent is
    // used only for layout parameters. With attachToParent true, parent must not be null or
    // addView throws.
    View root = inflater.inflate(R.layout.item_setting_child_switch_selector, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSettingChildSwitchSelectorBinding bind(@NonNull View rootView) {
    // Binds each required child view; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // flItemContent is a separate FrameLayout child found by ID, so it and rootView are
      // different views.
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

      return new ItemSettingChildSwitchSelectorBinding((CardView) rootView, flItemContent,
          ivParkingMode, tvNameSmall);
    }
    // id holds the last ID tried, which is the missing one. For example, if iv_parking_mode is
    // absent, the break leaves R.id.iv_parking_mode in id, and its resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
