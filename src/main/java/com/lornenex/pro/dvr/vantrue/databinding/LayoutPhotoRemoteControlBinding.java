/*
 * Gives typed access to a layout whose ConstraintLayout root holds a delete button and a download
 * button. The inflate overloads build the tree and pass its root to bind. bind casts the root and
 * finds both buttons by id, throwing with the first missing id's resource name.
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

public final class LayoutPhotoRemoteControlBinding implements ViewBinding {
@NonNull
public final ConstraintLayout rootLayout;

@NonNull
public final AppCompatImageButton btnFileDel;

@NonNull
public final AppCompatImageButton btnFileDownload;

/**
 * bind fills this with the root view itself, the same object as rootLayout.
 */
@NonNull
public final ConstraintLayout layout;

public LayoutPhotoRemoteControlBinding(@NonNull ConstraintLayout rootLayout,
    @NonNull ConstraintLayout layout, @NonNull AppCompatImageButton btnFileDel,
    @NonNull AppCompatImageButton btnFileDownload) {
  this.rootLayout = rootLayout;
  this.layout = layout;
  this.btnFileDel = btnFileDel;
  this.btnFileDownload = btnFileDownload;
}

@Override
@NonNull
public ConstraintLayout getRoot() {
  return rootLayout;
}

@NonNull
public static LayoutPhotoRemoteControlBinding inflate(@NonNull LayoutInflater inflater) {
  return inflate(inflater, null, false);
}

@NonNull
public static LayoutPhotoRemoteControlBinding inflate(@NonNull LayoutInflater inflater,
    @Nullable ViewGroup parent, boolean attachToParent) {
  // The root takes layout params from parent but is attached only by the explicit addView, which
  // needs a non-null parent when attachToParent is true.
  View root = inflater.inflate(R.layout.layout_photo_remote_control, parent, false);
  if (attachToParent) {
    parent.addView(root);
  }
  return bind(root);
}

@NonNull
public static LayoutPhotoRemoteControlBinding bind(@NonNull View rootView) {
  // Leaves the block with the id of the first missing view.
  int id;
  missingId: {
    // The cast comes first, so a root of another type fails with ClassCastException before either
    // button is searched for.
    ConstraintLayout layout = (ConstraintLayout) rootView;

    id = R.id.btn_file_del;
    AppCompatImageButton btnFileDel = ViewBindings.findChildViewById(rootView, id);
    if (btnFileDel == null) {
      break missingId;
    }

    id = R.id.btn_file_download;
    AppCompatImageButton btnFileDownload = ViewBindings.findChildViewById(rootView, id);
    if (btnFileDownload == null) {
      break missingId;
    }

    return new LayoutPhotoRemoteControlBinding((ConstraintLayout) rootView, layout, btnFileDel,
        btnFileDownload);
  }
  // If btn_file_del is absent, the break leaves id at R.id.btn_file_del, the download button is
  // never looked up, and getResourceName turns that id into the name shown in the message.
  String missingId = rootView.getResources().getResourceName(id);
  throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}
}
