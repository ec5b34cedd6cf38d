/*
 * Gives typed access to a layout whose ConstraintLayout root holds delete, share and sync image
 * buttons. Either inflate overload builds the view tree and hands its root to bind. bind can also
 * wrap a tree inflated elsewhere. It finds each button by id and throws with the id's resource
 * name if one is absent. Both root fields end up holding the same object.
 */
package com.lornenex.pro.dvr.vantrue.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sanjiang.vantruecam.R;

public final class LayoutPhotoLocalControlBinding implements ViewBinding {
@NonNull
public final ConstraintLayout rootLayout;

@NonNull
public final AppCompatImageButton btnFileDel;

@NonNull
public final AppCompatImageButton btnFileShare;

@NonNull
public final AppCompatImageButton btnFileSync;

/**
 * bind sets this to the root view itself, so it and rootLayout refer to one ConstraintLayout.
 */
@NonNull
public final ConstraintLayout layout;

public LayoutPhotoLocalControlBinding(@NonNull ConstraintLayout rootLayout,
    @NonNull ConstraintLayout layout, @NonNull AppCompatImageButton btnFileDel,
    @NonNull AppCompatImageButton btnFileShare, @NonNull AppCompatImageButton btnFileSync) {
  this.rootLayout = rootLayout;
  this.layout = layout;
  this.btnFileDel = btnFileDel;
  this.btnFileShare = btnFileShare;
  this.btnFileSync = btnFileSync;
}

@Override
@NonNull
public ConstraintLayout getRoot() {
  return rootLayout;
}

@NonNull
public static LayoutPhotoLocalControlBinding inflate(@NonNull LayoutInflater inflater) {
  // With no parent, the root gets no layout params generated from a parent.
  return inflate(inflater, null, false);
}

@NonNull
public static LayoutPhotoLocalControlBinding inflate(@NonNull LayoutInflater inflater,
    @Nullable ViewGroup parent, boolean attachToParent) {
  // Passing parent lets the inflater build the root's layout params from it, while false keeps the
  // root detached until the addView below. parent must therefore be non-null when attachToParent
  // is true.
  View root = inflater.inflate(R.layout.layout_photo_local_control, parent, false);
  if (attachToParent) {
    parent.addView(root);
  }
  return bind(root);
}

@NonNull
public static LayoutPhotoLocalControlBinding bind(@NonNull View rootView) {
  // Leaves the block with the id of the first missing view.
  int id;
  missingId: {
    // This cast runs before any lookup, so a root that is not a ConstraintLayout fails with
    // ClassCastException rather than the missing-view message.
    ConstraintLayout layout = (ConstraintLayout) rootView;

    id = R.id.btn_file_del;
    AppCompatImageButton btnFileDel = ViewBindings.findChildViewById(rootView, id);
    if (btnFileDel == null) {
      break missingId;
    }

    id = R.id.btn_file_share;
    AppCompatImageButton btnFileShare = ViewBindings.findChildViewById(rootView, id);
    if (btnFileShare == null) {
      break missingId;
    }

    id = R.id.btn_file_sync;
    AppCompatImageButton btnFileSync = ViewBindings.findChildViewById(rootView, id);
    if (btnFileSync == null) {
      break missingId;
    }

    return new LayoutPhotoLocalControlBinding((ConstraintLayout) rootView, layout, btnFileDel,
        btnFileShare, btnFileSync);
  }
  // If btn_file_share is absent, id still holds R.id.btn_file_share when the break runs, the sync
  // button is never looked up, and the message names that resource.
  String missingId = rootView.getResources().getResourceName(id);
  throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}
}
