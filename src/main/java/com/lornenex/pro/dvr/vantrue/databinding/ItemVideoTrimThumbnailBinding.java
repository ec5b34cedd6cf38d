/*
 * Wraps the item_video_trim_thumbnail layout: a ConstraintLayout root and one image view inside
 * it. Inflation always ends in bind, which casts the root, finds the image by id, and throws
 * naming iv_thumbnail if it is absent.
 */
package com.lornenex.pro.dvr.vantrue.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sanjiang.vantruecam.R;

public final class ItemVideoTrimThumbnailBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Holds the same object as rootView. Bind fills it from the root itself, not from an id lookup.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ImageView thumbnail;

  public ItemVideoTrimThumbnailBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull ImageView thumbnail) {
    this.rootView = rootView;
    this.container = container;
    this.thumbnail = thumbnail;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVideoTrimThumbnailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVideoTrimThumbnailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Created unattached so the parent shapes layout params. attachToParent true requires a
    // non-null parent for addView.
    View root = inflater.inflate(R.layout.item_video_trim_thumbnail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVideoTrimThumbnailBinding bind(@NonNull View rootView) {
    // The cast runs before any lookup. A non-ConstraintLayout root fails here with
    // ClassCastException, not with the missing-view NullPointerException.
    ConstraintLayout container = (ConstraintLayout) rootView;

    int id;
    missingId: {
      // Bound to id iv_thumbnail; the field is named thumbnail.
      id = R.id.iv_thumbnail;
      ImageView thumbnail = ViewBindings.findChildViewById(rootView, id);
      if (thumbnail == null) {
        break missingId;
      }

      return new ItemVideoTrimThumbnailBinding((ConstraintLayout) rootView, container, thumbnail);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
