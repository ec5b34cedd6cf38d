/*
 * Holds direct references to the views of the item_setting_parent_content layout: a CardView root,
 * an arrow image, an item image and a title and value text pair. bind verifies four children by ID
 * in a fixed order and throws on the first missing one, so every field of a returned binding is
 * non-null.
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

public final class ItemSettingParentContentBinding implements ViewBinding {
  @NonNull
  public final CardView rootView;

  @NonNull
  public final ImageView arrowRight;

  @NonNull
  public final ImageView ivItemImg;

  @NonNull
  public final CardView flItemContent;

  @NonNull
  public final TextView tvItemTitle;

  @NonNull
  public final TextView tvItemValue;

  /**
   * Does no checking of its own. bind is the path that guarantees the views exist, and it passes
   * the root as both rootView and flItemContent.
   */
  public ItemSettingParentContentBinding(@NonNull CardView rootView,
      @NonNull ImageView arrowRight, @NonNull ImageView ivItemImg,
      @NonNull CardView flItemContent, @NonNull TextView tvItemTitle,
      @NonNull TextView tvItemValue) {
    this.rootView = rootView;
    this.arrowRight = arrowRight;
    this.ivItemImg = ivItemImg;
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
  public static ItemSettingParentContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSettingParentContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches on its own. When attachToParent is true the addView below does it,
    // which requires parent to be non-null.
    View root = inflater.inflate(R.layout.item_setting_parent_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSettingParentContentBinding bind(@NonNull View rootView) {
    // Binds each required child view; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.iv_arrow_right;
      ImageView arrowRight = ViewBindings.findChildViewById(rootView, id);
      if (arrowRight == null) {
        break missingId;
      }

      id = R.id.iv_item_img;
      ImageView ivItemImg = ViewBindings.findChildViewById(rootView, id);
      if (ivItemImg == null) {
        break missingId;
      }

      // No lookup for flItemContent: it is the root cast to CardView. A cast failure here comes
      // after iv_arrow_right and iv_item_img have passed but before the text views are checked.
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

      return new ItemSettingParentContentBinding((CardView) rootView, arrowRight, ivItemImg,
          flItemContent, tvItemTitle, tvItemValue);
    }
    // For example, a layout lacking tv_item_value gets through the first three checks and breaks
    // with id equal to R.id.tv_item_value, and the message names that entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
