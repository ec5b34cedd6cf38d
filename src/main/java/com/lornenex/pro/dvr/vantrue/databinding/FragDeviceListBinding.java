/*
 * Gives typed access to the device list screen: an add button, a swipe-menu list, a toolbar and a
 * connect-device label, all under a LinearLayout root. Both inflate overloads end in bind, which
 * can also be called on a root that was inflated elsewhere. bind either returns a binding whose
 * fields are all non-null or throws, naming the first view it could not find.
 */
package com.lornenex.pro.dvr.vantrue.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sanjiang.vantruecam.R;
import com.lornenex.pro.dvr.vantrue.widget.swipe.SwipeMenuRecyclerView;
import com.lordenor.lib.widget.AppToolbar;

public final class FragDeviceListBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final ImageButton addDeviceButton;

  @NonNull
  public final SwipeMenuRecyclerView deviceListView;

  @NonNull
  public final AppToolbar toolbar;

  @NonNull
  public final TextView connectDeviceText;

  public FragDeviceListBinding(@NonNull LinearLayout rootLayout,
      @NonNull ImageButton addDeviceButton, @NonNull SwipeMenuRecyclerView deviceListView,
      @NonNull AppToolbar toolbar, @NonNull TextView connectDeviceText) {
    this.rootLayout = rootLayout;
    this.addDeviceButton = addDeviceButton;
    this.deviceListView = deviceListView;
    this.toolbar = toolbar;
    this.connectDeviceText = connectDeviceText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static FragDeviceListBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root gets no layout params from any container and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragDeviceListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only so that it can generate layout params for the root, and the addView
    // below does the attaching, so a non-null parent is required whenever attachToParent is true.
    View root = inflater.inflate(R.layout.frag_device_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragDeviceListBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.fl_add_device;
      ImageButton addDeviceButton = ViewBindings.findChildViewById(rootView, id);
      if (addDeviceButton == null) {
        break missingId;
      }

      id = R.id.recycler_view_device_list;
      SwipeMenuRecyclerView deviceListView = ViewBindings.findChildViewById(rootView, id);
      if (deviceListView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      AppToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_connect_device;
      TextView connectDeviceText = ViewBindings.findChildViewById(rootView, id);
      if (connectDeviceText == null) {
        break missingId;
      }

      return new FragDeviceListBinding((LinearLayout) rootView, addDeviceButton, deviceListView,
          toolbar, connectDeviceText);
    }
    // Only a break reaches this point; for example, a missing toolbar leaves id at R.id.toolbar,
    // and the message ends with that id's full name in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
