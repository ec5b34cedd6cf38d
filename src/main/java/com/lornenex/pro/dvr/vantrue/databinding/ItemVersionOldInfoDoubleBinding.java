/*
 * Holds references to four text views, front and rear title and value pairs, in the
 * item_version_old_info_double layout under a ConstraintLayout root. Inflation always goes through
 * bind. Bind requires all four children, so one missing view makes the whole bind throw
 * NullPointerException with the missing resource name.
 */
package com.lornenex.pro.dvr.vantrue.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sanjiang.vantruecam.R;

public final class ItemVersionOldInfoDoubleBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Bound to id tv_old_front_title. ItemVersionOldInfoSignalBinding looks up the same id in its
   * own layout.
   */
  @NonNull
  public final TextView tvOldFrontTitle;

  @NonNull
  public final TextView tvOldFrontValue;

  @NonNull
  public final TextView tvOldRearTitle;

  @NonNull
  public final TextView tvOldRearValue;

  public ItemVersionOldInfoDoubleBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvOldFrontTitle, @NonNull TextView tvOldFrontValue,
      @NonNull TextView tvOldRearTitle, @NonNull TextView tvOldRearValue) {
    this.rootView = rootView;
    this.tvOldFrontTitle = tvOldFrontTitle;
    this.tvOldFrontValue = tvOldFrontValue;
    this.tvOldRearTitle = tvOldRearTitle;
    this.tvOldRearValue = tvOldRearValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVersionOldInfoDoubleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVersionOldInfoDoubleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Created unattached so the parent supplies layout params. attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.item_version_old_info_double, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVersionOldInfoDoubleBinding bind(@NonNull View rootView) {
    int id;
    // Checks run front title, front value, rear title, rear value. For example, a layout with only
    // the two front views fails on tv_old_rear_title, the third check.
    missingId: {
      id = R.id.tv_old_front_title;
      TextView tvOldFrontTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvOldFrontTitle == null) {
        break missingId;
      }

      id = R.id.tv_old_front_value;
      TextView tvOldFrontValue = ViewBindings.findChildViewById(rootView, id);
      if (tvOldFrontValue == null) {
        break missingId;
      }

      id = R.id.tv_old_rear_title;
      TextView tvOldRearTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvOldRearTitle == null) {
        break missingId;
      }

      id = R.id.tv_old_rear_value;
      TextView tvOldRearValue = ViewBindings.findChildViewById(rootView, id);
      if (tvOldRearValue == null) {
        break missingId;
      }

      // All four children are non-null here. The root must be a ConstraintLayout or this cast
      // throws.
      return new ItemVersionOldInfoDoubleBinding((ConstraintLayout) rootView, tvOldFrontTitle,
          tvOldFrontValue, tvOldRearTitle, tvOldRearValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
