/*
 * Holds direct references to the views of the item_setting_parent_switch layout: a CardView root,
 * an item image, a switch image and a title text. The inflate methods create the tree and hand it
 * to bind. bind finds iv_item_img, iv_switch and tv_item_title in that order under the root and
 * throws naming the first absent one.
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

public final class ItemSettingParentSwitchBinding implements ViewBinding {
  @NonNull
  public final CardView rootView;

  @NonNull
  public final ImageView ivItemImg;

  @NonNull
  public final ImageView ivSwitch;

  @NonNull
  public final CardView flItemContent;

  @NonNull
  public final TextView tvItemTitle;

  public ItemSettingParentSwitchBinding(@NonNull CardView rootView, @NonNull ImageView ivItemImg,
      @NonNull ImageView ivSwitch, @NonNull CardView flItemContent,
      @NonNull TextView tvItemTitle) {
    this.rootView = rootView;
    this.ivItemImg = ivItemImg;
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
  public static ItemSettingParentSwitchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSettingParentSwitchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by the separate addView below rather than by the inflater, so the
    // root is added once and only when asked, and parent is then required.
    View root = inflater.inflate(R.layout.item_setting_parent_switch, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSettingParentSwitchBinding bind(@NonNull View rootView) {
    // Binds each required child view; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.iv_item_img;
      ImageView ivItemImg = ViewBindings.findChildViewById(rootView, id);
      if (ivItemImg == null) {
        break missingId;
      }

      id = R.id.iv_switch;
      ImageView ivSwitch = ViewBindings.findChildViewById(rootView, id);
      if (ivSwitch == null) {
        break missingId;
      }

      // flItemContent is the same CardView object as rootView, so changes made through one, such
      // as its background or click listener, show on the other.
      CardView flItemContent = (CardView) rootView;

      id = R.id.tv_item_title;
      TextView tvItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvItemTitle == null) {
        break missingId;
      }

      return new ItemSettingParentSwitchBinding((CardView) rootView, ivItemImg, ivSwitch,
          flItemContent, tvItemTitle);
    }
    // Only a failed lookup gets here; a wrong root type instead throws ClassCastException at the
    // earlier cast.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
