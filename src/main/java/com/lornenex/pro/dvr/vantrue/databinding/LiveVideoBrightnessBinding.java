/*
 * Binds a layout whose LinearLayout root holds a brightness icon and a ProgressBar. The inflate
 * overloads build the tree and pass its root to bind. bind casts the root, then finds the icon and
 * the progress bar by id, throwing with the first missing id's resource name. The root ends up in
 * both rootLayout and layout.
 */
package com.lornenex.pro.dvr.vantrue.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sanjiang.vantruecam.R;

public final class LiveVideoBrightnessBinding implements ViewBinding {
@NonNull
public final LinearLayout rootLayout;

/**
 * bind fills this with the root view itself, so it is the same LinearLayout as rootLayout.
 */
@NonNull
public final LinearLayout layout;

@NonNull
public final ImageView brightnessIcon;

@NonNull
public final ProgressBar brightnessProgress;

public LiveVideoBrightnessBinding(@NonNull LinearLayout rootLayout,
    @NonNull LinearLayout layout, @NonNull ImageView brightnessIcon,
    @NonNull ProgressBar brightnessProgress) {
  this.rootLayout = rootLayout;
  this.layout = layout;
  this.brightnessIcon = brightnessIcon;
  this.brightnessProgress = brightnessProgress;
}

@Override
@NonNull
public LinearLayout getRoot() {
  return rootLayout;
}

@NonNull
public static LiveVideoBrightnessBinding inflate(@NonNull LayoutInflater inflater) {
  return inflate(inflater, null, false);
}

@NonNull
public static LiveVideoBrightnessBinding inflate(@NonNull LayoutInflater inflater,
    @Nullable ViewGroup parent, boolean attachToParent) {
  // parent supplies layout params only; attaching is left to the addView below, which fails if
  // attachToParent is true and parent is null.
  View root = inflater.inflate(R.layout.live_video_brightness, parent, false);
  if (attachToParent) {
    parent.addView(root);
  }
  return bind(root);
}

@NonNull
public static LiveVideoBrightnessBinding bind(@NonNull View rootView) {
  // Leaves the block with the id of the first missing view.
  int id;
  missingId: {
    // Because the cast runs before the lookups, a root of another type throws ClassCastException
    // and never reaches the missing-view message.
    LinearLayout layout = (LinearLayout) rootView;

    id = R.id.app_video_brightness_icon;
    ImageView brightnessIcon = ViewBindings.findChildViewById(rootView, id);
    if (brightnessIcon == null) {
      break missingId;
    }

    id = R.id.brightness_progressBar;
    ProgressBar brightnessProgress = ViewBindings.findChildViewById(rootView, id);
    if (brightnessProgress == null) {
      break missingId;
    }

    return new LiveVideoBrightnessBinding((LinearLayout) rootView, layout, brightnessIcon,
        brightnessProgress);
  }
  // If app_video_brightness_icon is found but brightness_progressBar is not, id holds
  // R.id.brightness_progressBar here and the message names it.
  String missingId = rootView.getResources().getResourceName(id);
  throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}
}
