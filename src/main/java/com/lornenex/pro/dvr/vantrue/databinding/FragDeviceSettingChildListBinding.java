/*
 * Holds the RecyclerView and toolbar of the child settings list layout, rooted at a
 * LinearLayoutTouch. inflate creates the root detached, attaches it to parent on request, and
 * passes it to bind. bind either returns a binding with every field set or throws a
 * NullPointerException naming the absent view.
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

public final class FragDeviceSettingChildListBinding implements ViewBinding {
  @NonNull
  public final LinearLayoutTouch rootLayout;

  @NonNull
  public final RecyclerView listView;

  @NonNull
  public final AppToolbar toolbar;

  public FragDeviceSettingChildListBinding(@NonNull LinearLayoutTouch rootLayout,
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
  public static FragDeviceSettingChildListBinding inflate(@NonNull LayoutInflater inflater) {
    // A shortcut for a detached inflation with no parent, so the caller must add getRoot() to a
    // hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragDeviceSettingChildListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.frag_device_setting_child_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragDeviceSettingChildListBinding bind(@NonNull View rootView) {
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

      return new FragDeviceSettingChildListBinding((LinearLayoutTouch) rootView, listView, toolbar);
    }
    // For example, with the list present but no toolbar, id is R.id.toolbar here and the message
    // names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
