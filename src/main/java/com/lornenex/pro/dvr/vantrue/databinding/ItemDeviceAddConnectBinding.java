/*
 * Gives typed access to the item_device_add_connect layout, a FrameLayout root with a plus image,
 * three wave images and a text view. inflate builds the tree, optionally attaches it to a parent,
 * and passes the root to bind. bind fetches the five children in field order and stores them with
 * the root. Each wave is its own field, read from iv_wave_1, iv_wave_2 and iv_wave_3. Any missing
 * id stops bind with a NullPointerException naming it.
 */
package com.lornenex.pro.dvr.vantrue.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sanjiang.vantruecam.R;

public final class ItemDeviceAddConnectBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageView ivPlus;

  @NonNull
  public final ImageView ivWave1;

  @NonNull
  public final ImageView ivWave2;

  @NonNull
  public final ImageView ivWave3;

  @NonNull
  public final TextView tvAddDevice;

  /**
   * Stores the views as passed, unchecked; bind is what ensures none is null.
   */
  public ItemDeviceAddConnectBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivPlus,
      @NonNull ImageView ivWave1, @NonNull ImageView ivWave2, @NonNull ImageView ivWave3,
      @NonNull TextView tvAddDevice) {
    this.rootView = rootView;
    this.ivPlus = ivPlus;
    this.ivWave1 = ivWave1;
    this.ivWave2 = ivWave2;
    this.ivWave3 = ivWave3;
    this.tvAddDevice = tvAddDevice;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDeviceAddConnectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDeviceAddConnectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With a parent and attachToParent false, root only takes the parent's layout params. With
    // attachToParent true, parent must be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.item_device_add_connect, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDeviceAddConnectBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.iv_plus;
      ImageView ivPlus = ViewBindings.findChildViewById(rootView, id);
      if (ivPlus == null) {
        break missingId;
      }

      id = R.id.iv_wave_1;
      ImageView ivWave1 = ViewBindings.findChildViewById(rootView, id);
      if (ivWave1 == null) {
        break missingId;
      }

      id = R.id.iv_wave_2;
      ImageView ivWave2 = ViewBindings.findChildViewById(rootView, id);
      if (ivWave2 == null) {
        break missingId;
      }

      id = R.id.iv_wave_3;
      ImageView ivWave3 = ViewBindings.findChildViewById(rootView, id);
      if (ivWave3 == null) {
        break missingId;
      }

      // This id is spelled tvAddDevice, in camelCase, so the layout must keep that exact spelling
      // for the lookup to succeed.
      id = R.id.tvAddDevice;
      TextView tvAddDevice = ViewBindings.findChildViewById(rootView, id);
      if (tvAddDevice == null) {
        break missingId;
      }

      return new ItemDeviceAddConnectBinding((FrameLayout) rootView, ivPlus, ivWave1, ivWave2,
          ivWave3, tvAddDevice);
    }
    // Example: with iv_wave_2 absent, id holds R.id.iv_wave_2 when the break runs. The message
    // names iv_wave_2, and neither iv_wave_3 nor tvAddDevice is searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
