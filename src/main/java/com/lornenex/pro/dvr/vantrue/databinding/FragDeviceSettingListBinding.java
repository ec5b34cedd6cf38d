/*
 * Holds the settings list layout's RecyclerView and toolbar beneath a LinearLayoutTouch root. The
 * layout is inflated detached, added to parent by hand when requested, and then passed to bind.
 * bind either wraps all three views or throws, naming the child it could not find.
 */
package com.lornenex.pro.dvr.vantrue.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sanjiang.vantruecam.R;
import com.lornenex.pro.dvr.vantrue.widget.LinearLayoutTouch;
import com.lordenor.lib.widget.AppToolbar;

public final class FragDeviceSettingListBinding implements ViewBinding {
  @NonNull
  public final LinearLayoutTouch rootLayout;

  @NonNull
  public final RecyclerView listView;

  @NonNull
  public final AppToolbar toolbar;

  public FragDeviceSettingListBinding(@NonNull LinearLayoutTouch rootLayout,
      @NonNull RecyclerView listView, @NonNull AppToolbar toolbar) {
    this.rootLayout = rootLayout;
    this.listView = listView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayoutTouch getRoot() {
    return rootLayout;
  }

  @NonNull
  public static FragDeviceSettingListBinding inflate(@NonNull LayoutInflater inflater) {
    // The returned root has no parent, so the caller is responsible for placing getRoot() in a
    // view hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragDeviceSettingListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.frag_device_setting_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragDeviceSettingListBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.recycler_setting_list;
      RecyclerView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      AppToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new FragDeviceSettingListBinding((LinearLayoutTouch) rootView, listView, toolbar);
    }
    // For example, a root that holds the list but no toolbar arrives here with id equal to
    // R.id.toolbar.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
