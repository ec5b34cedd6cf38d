/*
 * Binds the dialog_region_selector layout to typed references: a LinearLayout root, cancel and OK
 * image buttons, an inner LinearLayout, a TabLayout and a ViewPager2. Both inflate overloads end
 * in bind, which resolves each child by id and builds the holder only when all of them exist.
 */
package com.lornenex.pro.dvr.vantrue.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.sanjiang.vantruecam.R;

public final class DialogRegionSelectorBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageButton cancelButton;

  @NonNull
  public final ImageButton okButton;

  @NonNull
  public final LinearLayout parentLayout;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Stores the views exactly as given, with no checks. The NonNull annotations are not enforced at
   * runtime, so a caller that skips bind must supply real views itself.
   */
  public DialogRegionSelectorBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton cancelButton, @NonNull ImageButton okButton,
      @NonNull LinearLayout parentLayout, @NonNull TabLayout tabLayout,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.okButton = okButton;
    this.parentLayout = parentLayout;
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRegionSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, LayoutInflater generates no layout params for the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRegionSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always given false for attaching, and the attach happens separately below. A
    // non-null parent still lets the root's layout attributes resolve. If attachToParent is true,
    // parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.dialog_region_selector, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRegionSelectorBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id and report it below.
    int id;
    missingId: {
      id = R.id.btn_cancel;
      ImageButton cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.btn_ok;
      ImageButton okButton = ViewBindings.findChildViewById(rootView, id);
      if (okButton == null) {
        break missingId;
      }

      id = R.id.ll_parent;
      LinearLayout parentLayout = ViewBindings.findChildViewById(rootView, id);
      if (parentLayout == null) {
        break missingId;
      }

      id = R.id.tab_layout_area;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.view_pager_area;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The root cast runs only after every lookup has succeeded, so a root that is not a
      // LinearLayout throws ClassCastException here rather than the missing-view error.
      return new DialogRegionSelectorBinding((LinearLayout) rootView, cancelButton, okButton,
          parentLayout, tabLayout, viewPager);
    }
    // For example, if btn_ok is absent, the label exits with id still set to R.id.btn_ok, and the
    // message names that resource rather than btn_cancel.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
