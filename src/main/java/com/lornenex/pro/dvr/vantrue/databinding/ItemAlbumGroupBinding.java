/*
 * Gives typed access to the item_album_group layout, whose root is a ConstraintLayout. inflate
 * builds the tree, optionally attaches it to a parent, and passes the root to bind. bind looks up
 * btn_album_selector, tv_album_title and the view id in that order and stores them with the root.
 * It throws a NullPointerException naming the first id it cannot find.
 */
package com.lornenex.pro.dvr.vantrue.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sanjiang.vantruecam.R;

public final class ItemAlbumGroupBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageButton btnAlbumSelector;

  @NonNull
  public final TextView tvAlbumTitle;

  /**
   * Typed as plain View, so any widget carrying the view id is accepted without a narrower cast.
   */
  @NonNull
  public final View view;

  public ItemAlbumGroupBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton btnAlbumSelector, @NonNull TextView tvAlbumTitle, @NonNull View view) {
    this.rootView = rootView;
    this.btnAlbumSelector = btnAlbumSelector;
    this.tvAlbumTitle = tvAlbumTitle;
    this.view = view;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAlbumGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAlbumGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true needs a non-null parent for addView. Otherwise parent, if given, only
    // supplies root's layout params.
    View root = inflater.inflate(R.layout.item_album_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAlbumGroupBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.btn_album_selector;
      ImageButton btnAlbumSelector = ViewBindings.findChildViewById(rootView, id);
      if (btnAlbumSelector == null) {
        break missingId;
      }

      id = R.id.tv_album_title;
      TextView tvAlbumTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAlbumTitle == null) {
        break missingId;
      }

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      // Casting rootView throws ClassCastException if the layout root is not a ConstraintLayout,
      // even though all three children were found.
      return new ItemAlbumGroupBinding((ConstraintLayout) rootView, btnAlbumSelector, tvAlbumTitle,
          view);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
