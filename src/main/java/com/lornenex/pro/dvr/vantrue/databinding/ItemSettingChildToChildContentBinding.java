/*
 * Holds direct references to the views of the item_setting_child_to_child_content layout: a
 * CardView root, an arrow image and a title and value text pair. Both inflate methods route to
 * bind. bind checks each required child by ID in the order iv_arrow_right, tv_item_title,
 * tv_item_value and throws on the first one it cannot find.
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

public final class ItemSettingChildToChildContentBinding implements ViewBinding {
  @NonNull
  public final CardView rootView;

  @NonNull
  public final ImageView arrowRight;

  @NonNull
  public final CardView flItemContent;

  @NonNull
  public final TextView tvItemTitle;

  @NonNull
  public final TextView tvItemValue;

  public ItemSettingChildToChildContentBinding(@NonNull CardView rootView,
      @NonNull ImageView arrowRight, @NonNull CardView flItemContent,
      @NonNull TextView tvItemTitle, @NonNull TextView tvItemValue) {
    this.rootView = rootView;
    this.arrowRight = arrowRight;
    this.flItemContent = flItemContent;
    this.tvItemTitle = tvItemTitle;
    this.tvItemValue = tvItemValue;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSettingChildToChildContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSettingChildToChildContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false so inflation never attaches. The optional addView below attaches once and needs
    // a non-null parent.
    View root = inflater.inflate(R.layout.item_setting_child_to_child_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSettingChildToChildContentBinding bind(@NonNull View rootView) {
    // Binds each required child view; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // The field arrowRight is filled from the iv_arrow_right ID; the field name and the ID name
      // differ, so look up the ID when editing the layout.
      id = R.id.iv_arrow_right;
      ImageView arrowRight = ViewBindings.findChildViewById(rootView, id);
      if (arrowRight == null) {
        break missingId;
      }

      // The root doubles as flItemContent. A root that is not a CardView throws ClassCastException
      // here, before tv_item_title is checked.
      CardView flItemContent = (CardView) rootView;

      id = R.id.tv_item_title;
      TextView tvItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvItemTitle == null) {
        break missingId;
      }

      id = R.id.tv_item_value;
      TextView tvItemValue = ViewBindings.findChildViewById(rootView, id);
      if (tvItemValue == null) {
        break missingId;
      }

      return new ItemSettingChildToChildContentBinding((CardView) rootView, arrowRight,
          flItemContent, tvItemTitle, tvItemValue);
    }
    // Reached only through a break, with id left on the failed lookup, so the message names
    // exactly the first missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
