/*
 * Binds the mileage file manager layout: a LinearLayout root with a Button, an ImageButton, a
 * TabLayout, an AppToolbar, a ViewPager2 and a ViewStub, each kept as a public final field. Both
 * inflate overloads inflate frag_mileage_file_manager and pass the tree to bind. bind looks the
 * six views up in declaration order and stops at the first absent one with a NullPointerException
 * that names its id. bind does not wire the TabLayout to the ViewPager2; it only checks that both
 * exist.
 */
package com.lornenex.pro.dvr.vantrue.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.sanjiang.vantruecam.R;
import com.lordenor.lib.widget.AppToolbar;

public final class FragMileageFileManagerBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Button btnAlbumEdit;

  @NonNull
  public final ImageButton imgAlbumEdit;

  @NonNull
  public final TabLayout tabLayoutAlbum;

  @NonNull
  public final AppToolbar toolbar;

  @NonNull
  public final ViewPager2 viewPagerAlbum;

  /**
   * This holds the stub, not its layout. After the stub is inflated it is gone from the hierarchy,
   * and its content must be reached through the view that its inflate call returns.
   */
  @NonNull
  public final ViewStub vsLocalControl;

  /**
   * The constructor stores the references without checking them. Callers that skip bind get no
   * guarantee that any field is non-null.
   */
  public FragMileageFileManagerBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnAlbumEdit, @NonNull ImageButton imgAlbumEdit,
      @NonNull TabLayout tabLayoutAlbum, @NonNull AppToolbar toolbar,
      @NonNull ViewPager2 viewPagerAlbum, @NonNull ViewStub vsLocalControl) {
    this.rootView = rootView;
    this.btnAlbumEdit = btnAlbumEdit;
    this.imgAlbumEdit = imgAlbumEdit;
    this.tabLayoutAlbum = tabLayoutAlbum;
    this.toolbar = toolbar;
    this.viewPagerAlbum = viewPagerAlbum;
    this.vsLocalControl = vsLocalControl;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragMileageFileManagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragMileageFileManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached so the parent supplies layout params, then added manually. A
    // null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.frag_mileage_file_manager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragMileageFileManagerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_album_edit;
      Button btnAlbumEdit = ViewBindings.findChildViewById(rootView, id);
      if (btnAlbumEdit == null) {
        break missingId;
      }

      id = R.id.img_album_edit;
      ImageButton imgAlbumEdit = ViewBindings.findChildViewById(rootView, id);
      if (imgAlbumEdit == null) {
        break missingId;
      }

      id = R.id.tab_layout_album;
      TabLayout tabLayoutAlbum = ViewBindings.findChildViewById(rootView, id);
      if (tabLayoutAlbum == null) {
        break missingId;
      }

      // R.id.toolbar is shared with other layouts. Only the first view with this id found under
      // the root is bound, so the layout should hold a single toolbar.
      id = R.id.toolbar;
      AppToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.view_pager_album;
      ViewPager2 viewPagerAlbum = ViewBindings.findChildViewById(rootView, id);
      if (viewPagerAlbum == null) {
        break missingId;
      }

      // The stub must still be uninflated when bind runs. An inflated ViewStub has left its
      // parent, so this lookup would return null and trigger the exception.
      id = R.id.vs_local_control;
      ViewStub vsLocalControl = ViewBindings.findChildViewById(rootView, id);
      if (vsLocalControl == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a LinearLayout. This point is
      // reached only after all six lookups succeeded.
      return new FragMileageFileManagerBinding((LinearLayout) rootView, btnAlbumEdit, imgAlbumEdit,
          tabLayoutAlbum, toolbar, viewPagerAlbum, vsLocalControl);
    }
    // For example, with btn_album_edit present but img_album_edit absent, the break leaves id at
    // R.id.img_album_edit, and that name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
