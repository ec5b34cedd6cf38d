/*
 * Binds the act_share_info layout to typed view references. inflate builds the view tree and
 * passes its root to bind. bind looks up the cancel button, the app list, the toolbar and the trim
 * player by id, then wraps them with the root in one holder whose fields never change. bind can
 * also be called on a root inflated elsewhere, as long as the root is a LinearLayout and all four
 * ids exist beneath it.
 */
package com.lornenex.pro.dvr.vantrue.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sanjiang.vantruecam.R;
import com.lornenex.pro.dvr.vantrue.widget.video.TrimVideoView;
import com.lordenor.lib.widget.AppToolbar;

public final class ActShareInfoBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Button btnTrimCancel;

  @NonNull
  public final RecyclerView recyclerAppList;

  @NonNull
  public final AppToolbar toolbar;

  @NonNull
  public final TrimVideoView videoPlayer;

  /**
   * The constructor stores the views as given and checks none of them; only bind makes sure each
   * one was actually found.
   */
  public ActShareInfoBinding(@NonNull LinearLayout rootView, @NonNull Button btnTrimCancel,
      @NonNull RecyclerView recyclerAppList, @NonNull AppToolbar toolbar,
      @NonNull TrimVideoView videoPlayer) {
    this.rootView = rootView;
    this.btnTrimCancel = btnTrimCancel;
    this.recyclerAppList = recyclerAppList;
    this.toolbar = toolbar;
    this.videoPlayer = videoPlayer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActShareInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActShareInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach set to false, so the inflater can build the root's layout
    // parameters from the parent without adding it. If attachToParent is true while parent is
    // null, the addView call below fails.
    View root = inflater.inflate(R.layout.act_share_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActShareInfoBinding bind(@NonNull View rootView) {
    // id keeps the first required view that could not be found, for the error message.
    int id;
    missingId: {
      // Each id is assigned before its lookup, so a break leaves id naming the first view missing
      // in this order. For example, if only the button is found, id ends as recycler_app_list.
      id = R.id.btn_trim_cancel;
      Button btnTrimCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnTrimCancel == null) {
        break missingId;
      }

      id = R.id.recycler_app_list;
      RecyclerView recyclerAppList = ViewBindings.findChildViewById(rootView, id);
      if (recyclerAppList == null) {
        break missingId;
      }

      id = R.id.toolbar;
      AppToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.video_player;
      TrimVideoView videoPlayer = ViewBindings.findChildViewById(rootView, id);
      if (videoPlayer == null) {
        break missingId;
      }

      return new ActShareInfoBinding((LinearLayout) rootView, btnTrimCancel, recyclerAppList,
          toolbar, videoPlayer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
