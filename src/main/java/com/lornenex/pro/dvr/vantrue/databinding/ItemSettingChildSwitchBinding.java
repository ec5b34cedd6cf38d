/*
 * Holds direct references to the views of the item_setting_child_switch layout: a CardView root, a
 * switch image and a title text. Both inflate methods end in bind. bind looks up the children by
 * ID under the root and throws if one is absent, so a returned binding always has every field set.
 */
package com.lornenex.pro.dvr.vantrue.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sanjiang.vantruecam.R;

public final class ItemSettingChildSwitchBinding implements ViewBinding {
  @NonNull
  public final CardView rootView;

  @NonNull
  public final ImageView ivSwitch;

  @NonNull
  public final CardView flItemContent;

  @NonNull
  public final TextView tvItemTitle;

  public ItemSettingChildSwitchBinding(@NonNull CardView rootView, @NonNull ImageView ivSwitch,
      @NonNull CardView flItemContent, @NonNull TextView tvItemTitle) {
    this.rootView = rootView;
    this.ivSwitch = ivSwitch;
    this.flItemContent = flItemContent;
    this.tvItemTitle = tvItemTitle;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSettingChildSwitchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSettingChildSwitchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here, so the view is added at most once, by the addView below. A
    // non-null parent still supplies layout parameters, and attachToParent true with a null parent
    // fails at addView.
    View root = inflater.inflate(R.layout.item_setting_child_switch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSettingChildSwitchBinding bind(@NonNull View rootView) {
    // Binds each required child view; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.iv_switch;
      ImageView ivSwitch = ViewBindings.findChildViewById(rootView, id);
      if (ivSwitch == null) {
        break missingId;
      }

      // flItemContent is the root itself, not a looked-up child, so it and rootView are the same
      // object, and a root that is not a CardView fails this cast with ClassCastException.
      CardView flItemContent = (CardView) rootView;

      id = R.id.tv_item_title;
      TextView tvItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvItemTitle == null) {
        break missingId;
      }

      return new ItemSettingChildSwitchBinding((CardView) rootView, ivSwitch, flItemContent,
          tvItemTitle);
    }
    // id still holds the ID whose lookup failed. For example, a null tv_item_title leaves
    // R.id.tv_item_title here, and getResourceName turns it into the readable name that ends the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
