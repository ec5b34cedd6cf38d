/*
 * Gives typed access to the item_about_decode_mode layout. inflate builds the view tree,
 * optionally adds it to a parent, and passes the root to bind. bind fetches three child views by
 * id and keeps them, with the root, in final fields. bind can also be called alone on a view
 * inflated elsewhere. A binding is returned only once every lookup has found its view.
 */
package com.lornenex.pro.dvr.vantrue.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sanjiang.vantruecam.R;

public final class ItemAboutDecodeModeBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout rgDecodeMode;

  @NonNull
  public final TextView tvHard;

  @NonNull
  public final TextView tvSoft;

  public ItemAboutDecodeModeBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout rgDecodeMode, @NonNull TextView tvHard, @NonNull TextView tvSoft) {
    this.rootView = rootView;
    this.rgDecodeMode = rgDecodeMode;
    this.tvHard = tvHard;
    this.tvSoft = tvSoft;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAboutDecodeModeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAboutDecodeModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attachToParent is false lets the inflater give root the parent's layout
    // params without adding it. When attachToParent is true, parent must not be null, since
    // addView is then called on it.
    View root = inflater.inflate(R.layout.item_about_decode_mode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAboutDecodeModeBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.rg_decode_mode;
      // The result is checked against LinearLayout at this assignment, so a view of another type
      // under this id throws ClassCastException here rather than breaking out.
      LinearLayout rgDecodeMode = ViewBindings.findChildViewById(rootView, id);
      if (rgDecodeMode == null) {
        break missingId;
      }

      id = R.id.tv_hard;
      TextView tvHard = ViewBindings.findChildViewById(rootView, id);
      if (tvHard == null) {
        break missingId;
      }

      id = R.id.tv_soft;
      TextView tvSoft = ViewBindings.findChildViewById(rootView, id);
      if (tvSoft == null) {
        break missingId;
      }

      return new ItemAboutDecodeModeBinding((LinearLayout) rootView, rgDecodeMode, tvHard, tvSoft);
    }
    // This is reached only by a break, so id still holds the lookup that failed. If tv_hard is
    // absent, the message names tv_hard and tv_soft is never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
