/*
 * Gives typed access to the item_album_content layout, whose root is the custom
 * ConstraintLayoutSquareView. inflate builds the tree, optionally attaches it to a parent, and
 * passes the root to bind. bind fetches four image views and two text views by id, one after
 * another. It stops at the first that is missing and throws a NullPointerException that names it.
 * Only when all six are found, and the root casts to ConstraintLayoutSquareView, does it return a
 * binding whose fields hold those views.
 */
package com.lornenex.pro.dvr.vantrue.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sanjiang.vantruecam.R;
import com.lornenex.pro.dvr.vantrue.widget.ConstraintLayoutSquareView;

public final class ItemAlbumContentBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayoutSquareView rootView;

  @NonNull
  public final ImageView ivAlbumThumbnail;

  @NonNull
  public final ImageView ivDeviceCamera;

  @NonNull
  public final ImageView ivFileDownloadState;

  @NonNull
  public final ImageView ivSelectState;

  @NonNull
  public final TextView tvAlbumFileSize;

  @NonNull
  public final TextView tvAlbumTime;

  /**
   * Keeps the given views without checks. bind is the path that guarantees each is non-null.
   */
  public ItemAlbumContentBinding(@NonNull ConstraintLayoutSquareView rootView,
      @NonNull ImageView ivAlbumThumbnail, @NonNull ImageView ivDeviceCamera,
      @NonNull ImageView ivFileDownloadState, @NonNull ImageView ivSelectState,
      @NonNull TextView tvAlbumFileSize, @NonNull TextView tvAlbumTime) {
    this.rootView = rootView;
    this.ivAlbumThumbnail = ivAlbumThumbnail;
    this.ivDeviceCamera = ivDeviceCamera;
    this.ivFileDownloadState = ivFileDownloadState;
    this.ivSelectState = ivSelectState;
    this.tvAlbumFileSize = tvAlbumFileSize;
    this.tvAlbumTime = tvAlbumTime;
  }

  @Override
  @NonNull
  public ConstraintLayoutSquareView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAlbumContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAlbumContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false gives root the parent's layout params without adding it. A null
    // parent with attachToParent true fails at addView with a NullPointerException.
    View root = inflater.inflate(R.layout.item_album_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAlbumContentBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.iv_album_thumbnail;
      // The result is checked against ImageView at this assignment, so an id bound to another view
      // type throws ClassCastException here rather than breaking out.
      ImageView ivAlbumThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (ivAlbumThumbnail == null) {
        break missingId;
      }

      id = R.id.iv_device_camera;
      ImageView ivDeviceCamera = ViewBindings.findChildViewById(rootView, id);
      if (ivDeviceCamera == null) {
        break missingId;
      }

      id = R.id.iv_file_download_state;
      ImageView ivFileDownloadState = ViewBindings.findChildViewById(rootView, id);
      if (ivFileDownloadState == null) {
        break missingId;
      }

      id = R.id.iv_select_state;
      ImageView ivSelectState = ViewBindings.findChildViewById(rootView, id);
      if (ivSelectState == null) {
        break missingId;
      }

      id = R.id.tv_album_file_size;
      TextView tvAlbumFileSize = ViewBindings.findChildViewById(rootView, id);
      if (tvAlbumFileSize == null) {
        break missingId;
      }

      id = R.id.tv_album_time;
      TextView tvAlbumTime = ViewBindings.findChildViewById(rootView, id);
      if (tvAlbumTime == null) {
        break missingId;
      }

      // The cast is the last check: a layout whose root is not a ConstraintLayoutSquareView throws
      // ClassCastException even when every child was found.
      return new ItemAlbumContentBinding((ConstraintLayoutSquareView) rootView, ivAlbumThumbnail,
          ivDeviceCamera, ivFileDownloadState, ivSelectState, tvAlbumFileSize, tvAlbumTime);
    }
    // Example: with iv_select_state absent, id holds R.id.iv_select_state, so the message names it
    // and neither text view is looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
