/*
 * Gives typed access to the item_device_choose_info layout, a LinearLayout root with a device
 * image and a device name. inflate builds the tree, optionally attaches it, and passes the root to
 * bind. bind looks up the two children by id and throws a NullPointerException naming the first
 * one missing. The root field is not looked up by id: it is rootView itself, so rootView and root
 * refer to the same LinearLayout.
 */
package com.lornenex.pro.dvr.vantrue.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sanjiang.vantruecam.R;

public final class ItemDeviceChooseInfoBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView ivDeviceImg;

  @NonNull
  public final LinearLayout root;

  @NonNull
  public final TextView tvDeviceName;

  public ItemDeviceChooseInfoBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivDeviceImg, @NonNull LinearLayout root, @NonNull TextView tvDeviceName) {
    this.rootView = rootView;
    this.ivDeviceImg = ivDeviceImg;
    this.root = root;
    this.tvDeviceName = tvDeviceName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDeviceChooseInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDeviceChooseInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A null parent with attachToParent true throws NullPointerException at addView. Otherwise
    // parent only supplies root's layout params.
    View root = inflater.inflate(R.layout.item_device_choose_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDeviceChooseInfoBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.iv_device_img;
      ImageView ivDeviceImg = ViewBindings.findChildViewById(rootView, id);
      if (ivDeviceImg == null) {
        break missingId;
      }

      // This cast runs before tv_device_name is searched, so a root that is not a LinearLayout
      // throws ClassCastException here even if that child is also missing.
      LinearLayout root = (LinearLayout) rootView;

      id = R.id.tv_device_name;
      TextView tvDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceName == null) {
        break missingId;
      }

      return new ItemDeviceChooseInfoBinding((LinearLayout) rootView, ivDeviceImg, root,
          tvDeviceName);
    }
    // Reached only through a break, so id names whichever of iv_device_img or tv_device_name was
    // not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
