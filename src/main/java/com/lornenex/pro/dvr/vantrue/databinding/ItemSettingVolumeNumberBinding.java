/*
 * Holds direct references to the views of the item_setting_volume_number layout, so callers skip
 * repeated id lookups. Both inflate methods build the view tree and then call bind, and a caller
 * that already has an inflated root can call bind on it directly. Bind looks up each required
 * child once, and it throws if any child is missing.
 */
package com.lornenex.pro.dvr.vantrue.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sanjiang.vantruecam.R;

/**
 * 音量大小 Item
 */
public final class ItemSettingVolumeNumberBinding implements ViewBinding {
  /**
   * Top-level view of the layout, returned by getRoot. Bind casts the root to FrameLayout, so a
   * root of any other type fails with ClassCastException.
   */
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final CardView flItemContent;

  /**
   * Bound to id tv_name_large. The field name drops the tv_ prefix, so search the layout by the
   * id, not the field name.
   */
  @NonNull
  public final TextView nameLarge;

  @NonNull
  public final TextView nameSmall;

  public ItemSettingVolumeNumberBinding(@NonNull FrameLayout rootView,
      @NonNull CardView flItemContent, @NonNull TextView nameLarge, @NonNull TextView nameSmall) {
    this.rootView = rootView;
    this.flItemContent = flItemContent;
    this.nameLarge = nameLarge;
    this.nameSmall = nameSmall;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSettingVolumeNumberBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSettingVolumeNumberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets false so that the parent only supplies layout params. Attaching happens on
    // the next lines, so attachToParent true needs a non-null parent or addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.item_setting_volume_number, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSettingVolumeNumberBinding bind(@NonNull View rootView) {
    int id;
    // Each id is stored before its lookup, so breaking out of this block leaves id naming the
    // first view that was not found. For example, if fl_item_content exists but tv_name_large does
    // not, the exception names tv_name_large.
    missingId: {
      id = R.id.fl_item_content;
      CardView flItemContent = ViewBindings.findChildViewById(rootView, id);
      if (flItemContent == null) {
        break missingId;
      }

      id = R.id.tv_name_large;
      TextView nameLarge = ViewBindings.findChildViewById(rootView, id);
      if (nameLarge == null) {
        break missingId;
      }

      id = R.id.tv_name_small;
      TextView nameSmall = ViewBindings.findChildViewById(rootView, id);
      if (nameSmall == null) {
        break missingId;
      }

      return new ItemSettingVolumeNumberBinding((FrameLayout) rootView, flItemContent, nameLarge,
          nameSmall);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
