/*
 * Binds the views of a nested child list layout, a RecyclerView and a toolbar, whose root is a
 * LinearLayoutTouch. A caller gets an instance from inflate, which defers attaching and then calls
 * bind, or from bind on an existing root. In both cases a missing child ends in an exception
 * rather than a null field.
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

public final class FragDeviceSettingChildChildListBinding implements ViewBinding {
  @NonNull
  public final LinearLayoutTouch rootLayout;

  @NonNull
  public final RecyclerView listView;

  @NonNull
  public final AppToolbar toolbar;

  public FragDeviceSettingChildChildListBinding(@NonNull LinearLayoutTouch rootLayout,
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
  public static FragDeviceSettingChildChildListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragDeviceSettingChildChildListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets parent supply the root's layout params. The
    // addView below does the attaching and needs parent to be non-null.
    View root = inflater.inflate(R.layout.frag_device_setting_child_child_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragDeviceSettingChildChildListBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.recycler_gsonsor_list;
      RecyclerView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      AppToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new FragDeviceSettingChildChildListBinding((LinearLayoutTouch) rootView, listView,
          toolbar);
    }
    // Only a break reaches this point, with id set to whichever of the two lookups returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
