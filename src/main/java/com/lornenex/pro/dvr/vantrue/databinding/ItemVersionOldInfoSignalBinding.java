/*
 * Wraps the item_version_old_info_signal layout, which has a title and value text view under a
 * ConstraintLayout root. It is a two-view counterpart of ItemVersionOldInfoDoubleBinding and
 * reuses the front ids. Inflation always ends in bind, which finds both children or throws naming
 * the missing id.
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

public final class ItemVersionOldInfoSignalBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView tvOldFrontTitle;

  @NonNull
  public final TextView tvOldFrontValue;

  public ItemVersionOldInfoSignalBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvOldFrontTitle, @NonNull TextView tvOldFrontValue) {
    this.rootView = rootView;
    this.tvOldFrontTitle = tvOldFrontTitle;
    this.tvOldFrontValue = tvOldFrontValue;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVersionOldInfoSignalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVersionOldInfoSignalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so layout params come from the parent. The optional attach needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.item_version_old_info_signal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVersionOldInfoSignalBinding bind(@NonNull View rootView) {
    int id;
    // tv_old_front_title is checked before tv_old_front_value. When both are missing, only the
    // title id appears in the message.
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

      // The cast requires a ConstraintLayout root, otherwise ClassCastException.
      return new ItemVersionOldInfoSignalBinding((ConstraintLayout) rootView, tvOldFrontTitle,
          tvOldFrontValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
