/*
 * Binds frag_album_manager: a LinearLayout root with an AppToolbar, an album selector row, edit
 * controls, a TabLayout above a ViewPager2, and three ViewStubs. bind resolves eleven children in
 * a fixed order and builds the holder only when every one is present; the first absent id is
 * reported by resource name. The ViewStub fields refer to unexpanded placeholders, so a caller
 * must inflate a stub before the views it stands for exist.
 */
package com.lornenex.pro.dvr.vantrue.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.sanjiang.vantruecam.R;
import com.lordenor.lib.widget.AppToolbar;

public final class FragAlbumManagerBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Resolved from R.id.btn_album_edit. editImageButton is a separate view from
   * R.id.img_album_edit, and this binding creates no link between the two.
   */
  @NonNull
  public final Button editButton;

  /**
   * Resolved from R.id.fl_select_album. The view under that id must be a LinearLayout, or bind
   * throws ClassCastException.
   */
  @NonNull
  public final LinearLayout selectAlbumLayout;

  @NonNull
  public final ImageButton editImageButton;

  @NonNull
  public final ImageView triangleImage;

  @NonNull
  public final TabLayout albumTabLayout;

  @NonNull
  public final AppToolbar toolbar;

  @NonNull
  public final TextView selectAlbumText;

  @NonNull
  public final ViewPager2 albumPager;

  /**
   * ViewStub.inflate() removes the stub from the hierarchy and puts the inflated layout in its
   * place, so afterwards this field points at a detached stub. Calling inflate() on it a second
   * time throws IllegalStateException because the stub no longer has a parent.
   */
  @NonNull
  public final ViewStub localControlStub;

  /**
   * A separate stub from localControlStub, with its own id R.id.vs_local_control_1. Each of the
   * three stubs can be inflated independently.
   */
  @NonNull
  public final ViewStub localControlStub1;

  @NonNull
  public final ViewStub remoteControlStub;

  public FragAlbumManagerBinding(@NonNull LinearLayout rootView, @NonNull Button editButton,
      @NonNull LinearLayout selectAlbumLayout, @NonNull ImageButton editImageButton,
      @NonNull ImageView triangleImage, @NonNull TabLayout albumTabLayout,
      @NonNull AppToolbar toolbar, @NonNull TextView selectAlbumText,
      @NonNull ViewPager2 albumPager, @NonNull ViewStub localControlStub,
      @NonNull ViewStub localControlStub1, @NonNull ViewStub remoteControlStub) {
    this.rootView = rootView;
    this.editButton = editButton;
    this.selectAlbumLayout = selectAlbumLayout;
    this.editImageButton = editImageButton;
    this.triangleImage = triangleImage;
    this.albumTabLayout = albumTabLayout;
    this.toolbar = toolbar;
    this.selectAlbumText = selectAlbumText;
    this.albumPager = albumPager;
    this.localControlStub = localControlStub;
    this.localControlStub1 = localControlStub1;
    this.remoteControlStub = remoteControlStub;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragAlbumManagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragAlbumManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.frag_album_manager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragAlbumManagerBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id and report it below.
    int id;
    missingId: {
      // The eleven lookups run top to bottom. Reordering them changes which id is reported when
      // several are missing, not whether bind fails.
      id = R.id.btn_album_edit;
      Button editButton = ViewBindings.findChildViewById(rootView, id);
      if (editButton == null) {
        break missingId;
      }

      id = R.id.fl_select_album;
      LinearLayout selectAlbumLayout = ViewBindings.findChildViewById(rootView, id);
      if (selectAlbumLayout == null) {
        break missingId;
      }

      id = R.id.img_album_edit;
      ImageButton editImageButton = ViewBindings.findChildViewById(rootView, id);
      if (editImageButton == null) {
        break missingId;
      }

      id = R.id.iv_triangle;
      ImageView triangleImage = ViewBindings.findChildViewById(rootView, id);
      if (triangleImage == null) {
        break missingId;
      }

      id = R.id.tab_layout_album;
      TabLayout albumTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (albumTabLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      AppToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_select_album;
      TextView selectAlbumText = ViewBindings.findChildViewById(rootView, id);
      if (selectAlbumText == null) {
        break missingId;
      }

      id = R.id.view_pager_album;
      ViewPager2 albumPager = ViewBindings.findChildViewById(rootView, id);
      if (albumPager == null) {
        break missingId;
      }

      // A stub is found like any other child while it is still in the hierarchy. Binding a tree in
      // which this stub was already inflated would fail at this lookup unless the inflated view
      // carries the same id.
      id = R.id.vs_local_control;
      ViewStub localControlStub = ViewBindings.findChildViewById(rootView, id);
      if (localControlStub == null) {
        break missingId;
      }

      id = R.id.vs_local_control_1;
      ViewStub localControlStub1 = ViewBindings.findChildViewById(rootView, id);
      if (localControlStub1 == null) {
        break missingId;
      }

      id = R.id.vs_remote_control;
      ViewStub remoteControlStub = ViewBindings.findChildViewById(rootView, id);
      if (remoteControlStub == null) {
        break missingId;
      }

      return new FragAlbumManagerBinding((LinearLayout) rootView, editButton, selectAlbumLayout,
          editImageButton, triangleImage, albumTabLayout, toolbar, selectAlbumText, albumPager,
          localControlStub, localControlStub1, remoteControlStub);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
