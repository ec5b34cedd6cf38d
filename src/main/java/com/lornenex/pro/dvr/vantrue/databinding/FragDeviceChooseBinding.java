/*
 * Binds frag_device_choose, a LinearLayout root with a RecyclerView and an AppToolbar, so a screen
 * can reach both through one object. bind resolves rv_device_list and then toolbar, and throws on
 * the first one that is absent.
 */
package com.lornenex.pro.dvr.vantrue.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sanjiang.vantruecam.R;
import com.lordenor.lib.widget.AppToolbar;

public final class FragDeviceChooseBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Resolved from R.id.rv_device_list. This binding sets neither an adapter nor a layout manager
   * on it.
   */
  @NonNull
  public final RecyclerView deviceList;

  @NonNull
  public final AppToolbar toolbar;

  public FragDeviceChooseBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView deviceList, @NonNull AppToolbar toolbar) {
    this.rootView = rootView;
    this.deviceList = deviceList;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragDeviceChooseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragDeviceChooseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached; attachToParent alone decides whether it is then added to
    // parent.
    View root = inflater.inflate(R.layout.frag_device_choose, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragDeviceChooseBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id and report it below.
    int id;
    missingId: {
      id = R.id.rv_device_list;
      RecyclerView deviceList = ViewBindings.findChildViewById(rootView, id);
      if (deviceList == null) {
        break missingId;
      }

      // Other layouts use the same R.id.toolbar id. The search here is limited to the views under
      // this root, so ids shared across layouts do not clash.
      id = R.id.toolbar;
      AppToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only after both children are found; a root that is not a LinearLayout throws
      // ClassCastException at this cast.
      return new FragDeviceChooseBinding((LinearLayout) rootView, deviceList, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
