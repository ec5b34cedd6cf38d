/*
 * Binds a RelativeLayout-rooted layout holding an ImageView start button and two RelativeLayouts,
 * a surface container and a thumb. The inflate overloads build the tree from the app's layout
 * resource and pass it to bind. bind finds the three views by id in order and throws with the
 * resource name of the first one missing.
 */
package com.lornenex.pro.dvr.vantrue.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.transition.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class LayoutTrimVideoBinding implements ViewBinding {
@NonNull
public final RelativeLayout rootLayout;

@NonNull
public final ImageView startButton;

@NonNull
public final RelativeLayout surfaceContainer;

@NonNull
public final RelativeLayout thumb;

public LayoutTrimVideoBinding(@NonNull RelativeLayout rootLayout, @NonNull ImageView startButton,
    @NonNull RelativeLayout surfaceContainer, @NonNull RelativeLayout thumb) {
  this.rootLayout = rootLayout;
  this.startButton = startButton;
  this.surfaceContainer = surfaceContainer;
  this.thumb = thumb;
}

@Override
@NonNull
public RelativeLayout getRoot() {
  return rootLayout;
}

@NonNull
public static LayoutTrimVideoBinding inflate(@NonNull LayoutInflater inflater) {
  return inflate(inflater, null, false);
}

@NonNull
public static LayoutTrimVideoBinding inflate(@NonNull LayoutInflater inflater,
    @Nullable ViewGroup parent, boolean attachToParent) {
  // The layout id is written with the app's fully qualified R, because the plain name R in this
  // file refers to androidx.transition.R.
  View root = inflater.inflate(com.sanjiang.vantruecam.R.layout.layout_trim_video, parent, false);
  if (attachToParent) {
    parent.addView(root);
  }
  return bind(root);
}

@NonNull
public static LayoutTrimVideoBinding bind(@NonNull View rootView) {
  // Leaves the block with the id of the first missing view.
  int id;
  missingId: {
    // R here is the imported androidx.transition.R, so this id comes from that library's R class,
    // while the next two ids use the app's R written out in full.
    id = R.id.start;
    ImageView startButton = ViewBindings.findChildViewById(rootView, id);
    if (startButton == null) {
      break missingId;
    }

    id = com.sanjiang.vantruecam.R.id.surface_container;
    RelativeLayout surfaceContainer = ViewBindings.findChildViewById(rootView, id);
    if (surfaceContainer == null) {
      break missingId;
    }

    id = com.sanjiang.vantruecam.R.id.thumb;
    RelativeLayout thumb = ViewBindings.findChildViewById(rootView, id);
    if (thumb == null) {
      break missingId;
    }

    // The RelativeLayout cast of the root happens only after all three lookups succeed.
    return new LayoutTrimVideoBinding((RelativeLayout) rootView, startButton, surfaceContainer,
        thumb);
  }
  // If surface_container is absent, id holds the app's R.id.surface_container, the thumb lookup is
  // skipped, and getResourceName supplies that name for the message.
  String missingId = rootView.getResources().getResourceName(id);
  throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}
}
