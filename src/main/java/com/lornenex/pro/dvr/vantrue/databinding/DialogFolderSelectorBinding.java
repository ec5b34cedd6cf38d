/*
 * Gives typed access to the dialog_folder_selector layout: a LinearLayout root with a toolbar, a
 * CardView, a FrameLayout, two image views and three text views. inflate builds the tree and
 * passes its root to bind, and bind can also wrap an existing tree. bind runs eight id lookups in
 * a fixed order and throws a NullPointerException naming the first id not found, so every field of
 * a binding it returns is set.
 */
package com.lornenex.pro.dvr.vantrue.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sanjiang.vantruecam.R;
import com.lordenor.lib.widget.AppToolbar;

public final class DialogFolderSelectorBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final CardView cardViewFirst;

  /**
   * bind assigns whatever view carries card_view_second to a FrameLayout, so that element must be
   * a FrameLayout or a subclass, or a ClassCastException is thrown.
   */
  @NonNull
  public final FrameLayout cardViewSecond;

  @NonNull
  public final ImageView ivFirstBtn;

  @NonNull
  public final ImageView ivSecondBtn;

  /**
   * Holds the root itself, the same object as rootView, rather than a looked-up child.
   */
  @NonNull
  public final LinearLayout layoutView;

  @NonNull
  public final AppToolbar toolbar;

  @NonNull
  public final TextView tvFirstTitle;

  @NonNull
  public final TextView tvSecondTitle;

  @NonNull
  public final TextView tvSelectAlbum;

  public DialogFolderSelectorBinding(@NonNull LinearLayout rootView,
      @NonNull CardView cardViewFirst, @NonNull FrameLayout cardViewSecond,
      @NonNull ImageView ivFirstBtn, @NonNull ImageView ivSecondBtn,
      @NonNull LinearLayout layoutView, @NonNull AppToolbar toolbar,
      @NonNull TextView tvFirstTitle, @NonNull TextView tvSecondTitle,
      @NonNull TextView tvSelectAlbum) {
    this.rootView = rootView;
    this.cardViewFirst = cardViewFirst;
    this.cardViewSecond = cardViewSecond;
    this.ivFirstBtn = ivFirstBtn;
    this.ivSecondBtn = ivSecondBtn;
    this.layoutView = layoutView;
    this.toolbar = toolbar;
    this.tvFirstTitle = tvFirstTitle;
    this.tvSecondTitle = tvSecondTitle;
    this.tvSelectAlbum = tvSelectAlbum;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFolderSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFolderSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent only supplies layout params while inflating; the root is added to it by
    // the addView call below, and only when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_folder_selector, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFolderSelectorBinding bind(@NonNull View rootView) {
    // The id being looked up is kept so a missing view can be named in the exception.
    int id;
    // Example: with only iv_second_btn absent, three lookups succeed, id becomes iv_second_btn,
    // the null check breaks out, and the remaining lookups are skipped.
    missingId: {
      id = R.id.card_view_first;
      CardView cardViewFirst = ViewBindings.findChildViewById(rootView, id);
      if (cardViewFirst == null) {
        break missingId;
      }

      id = R.id.card_view_second;
      FrameLayout cardViewSecond = ViewBindings.findChildViewById(rootView, id);
      if (cardViewSecond == null) {
        break missingId;
      }

      id = R.id.iv_first_btn;
      ImageView ivFirstBtn = ViewBindings.findChildViewById(rootView, id);
      if (ivFirstBtn == null) {
        break missingId;
      }

      id = R.id.iv_second_btn;
      ImageView ivSecondBtn = ViewBindings.findChildViewById(rootView, id);
      if (ivSecondBtn == null) {
        break missingId;
      }

      // Cast after four lookups, so a root that is not a LinearLayout throws ClassCastException
      // only once those four ids are found.
      LinearLayout layoutView = (LinearLayout) rootView;

      id = R.id.toolbar;
      AppToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_first_title;
      TextView tvFirstTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvFirstTitle == null) {
        break missingId;
      }

      id = R.id.tv_second_title;
      TextView tvSecondTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSecondTitle == null) {
        break missingId;
      }

      id = R.id.tv_select_album;
      TextView tvSelectAlbum = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectAlbum == null) {
        break missingId;
      }

      return new DialogFolderSelectorBinding((LinearLayout) rootView, cardViewFirst, cardViewSecond,
          ivFirstBtn, ivSecondBtn, layoutView, toolbar, tvFirstTitle, tvSecondTitle, tvSelectAlbum);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
