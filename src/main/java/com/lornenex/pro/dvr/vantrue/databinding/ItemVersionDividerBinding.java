/*
 * Wraps the item_version_divider layout, whose only view is its FrameLayout root. Bind checks that
 * root and casts it, with no child lookups.
 */
package com.lornenex.pro.dvr.vantrue.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.sanjiang.vantruecam.R;

public final class ItemVersionDividerBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  public ItemVersionDividerBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVersionDividerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVersionDividerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the parent's layout params apply. Passing attachToParent true with a
    // null parent throws at addView.
    View root = inflater.inflate(R.layout.item_version_divider, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVersionDividerBinding bind(@NonNull View rootView) {
    // With no child lookups, this null check is the only validation. It fails with the message
    // rootView, not with a resource name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The cast throws ClassCastException if the root is not a FrameLayout.
    return new ItemVersionDividerBinding((FrameLayout) rootView);
  }
}
