/*
 * Wraps the item_version_device_info layout: an image, a device-name text, and the root
 * LinearLayout. Callers reach the root either through inflate, which always calls bind, or by
 * calling bind with an existing view. Bind looks up the two child views by id and throws naming
 * whichever one is missing. The root is not looked up but reused as a field.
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

public final class ItemVersionDeviceInfoBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView ivDeviceImg;

  /**
   * Holds the same object as rootView. Bind fills it by casting the root, not by an id lookup.
   */
  @NonNull
  public final LinearLayout llVersionDeviceInfo;

  @NonNull
  public final TextView tvDeviceName;

  public ItemVersionDeviceInfoBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivDeviceImg, @NonNull LinearLayout llVersionDeviceInfo,
      @NonNull TextView tvDeviceName) {
    this.rootView = rootView;
    this.ivDeviceImg = ivDeviceImg;
    this.llVersionDeviceInfo = llVersionDeviceInfo;
    this.tvDeviceName = tvDeviceName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVersionDeviceInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVersionDeviceInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is created unattached so the parent supplies layout params. Then it is added only
    // when asked, which requires a non-null parent.
    View root = inflater.inflate(R.layout.item_version_device_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVersionDeviceInfoBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run iv_device_img and then tv_device_name. A miss leaves id on the failed one for
    // the exception message.
    missingId: {
      id = R.id.iv_device_img;
      ImageView ivDeviceImg = ViewBindings.findChildViewById(rootView, id);
      if (ivDeviceImg == null) {
        break missingId;
      }

      // The root is reused here instead of searched for. A root that is not a LinearLayout fails
      // at this cast with ClassCastException before tv_device_name is looked up.
      LinearLayout llVersionDeviceInfo = (LinearLayout) rootView;

      id = R.id.tv_device_name;
      TextView tvDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (tvDeviceName == null) {
        break missingId;
      }

      return new ItemVersionDeviceInfoBinding((LinearLayout) rootView, ivDeviceImg,
          llVersionDeviceInfo, tvDeviceName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
