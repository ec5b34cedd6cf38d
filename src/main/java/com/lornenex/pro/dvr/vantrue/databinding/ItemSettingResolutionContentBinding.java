/*
 * Holds direct references to the views of the item_setting_resolution_content layout: a CardView
 * root, a LinearLayout state area, an arrow image and a title and value text pair. bind casts the
 * root first, then finds the four children by ID in a fixed order and throws naming the first
 * absent one. Both inflate methods end in bind, so a returned binding has every field set.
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
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sanjiang.vantruecam.R;

public final class ItemSettingResolutionContentBinding implements ViewBinding {
  @NonNull
  public final CardView rootView;

  @NonNull
  public final CardView flItemContent;

  @NonNull
  public final LinearLayout flItemStateContent;

  @NonNull
  public final ImageView arrowRight;

  @NonNull
  public final TextView tvItemTitle;

  @NonNull
  public final TextView tvItemValue;

  /**
   * Arguments follow field order, not bind's lookup order: flItemContent, which is the root, comes
   * second, before the looked-up flItemStateContent.
   */
  public ItemSettingResolutionContentBinding(@NonNull CardView rootView,
      @NonNull CardView flItemContent, @NonNull LinearLayout flItemStateContent,
      @NonNull ImageView arrowRight, @NonNull TextView tvItemTitle, @NonNull TextView tvItemValue) {
    this.rootView = rootView;
    this.flItemContent = flItemContent;
    this.flItemStateContent = flItemStateContent;
    this.arrowRight = arrowRight;
    this.tvItemTitle = tvItemTitle;
    this.tvItemValue = tvItemValue;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSettingResolutionContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSettingResolutionContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflation. The addView below does so when attachToParent is true, and
    // parent must then be non-null.
    View root = inflater.inflate(R.layout.item_setting_resolution_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root cast to flItemContent runs before any lookup, so a root that is not a CardView fails
   * with ClassCastException even when every child is present.
   */
  @NonNull
  public static ItemSettingResolutionContentBinding bind(@NonNull View rootView) {
    // Binds each required child view; the first missing one is reported by its resource name.
    CardView flItemContent = (CardView) rootView;

    int id;
    missingId: {
      // Checks run fl_item_state_content, iv_arrow_right, tv_item_title, tv_item_value. Only the
      // first missing one is reported, so supplying it may expose the next.
      id = R.id.fl_item_state_content;
      LinearLayout flItemStateContent = ViewBindings.findChildViewById(rootView, id);
      if (flItemStateContent == null) {
        break missingId;
      }

      id = R.id.iv_arrow_right;
      ImageView arrowRight = ViewBindings.findChildViewById(rootView, id);
      if (arrowRight == null) {
        break missingId;
      }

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

      return new ItemSettingResolutionContentBinding((CardView) rootView, flItemContent,
          flItemStateContent, arrowRight, tvItemTitle, tvItemValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
