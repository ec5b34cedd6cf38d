/*
 * Binds frag_album_list, whose root is a SmartRefreshLayout wrapping a RecyclerViewAtViewPager2.
 * The refresh layout is not looked up by id: bind reuses the root, so rootView and refreshLayout
 * are one object. Only the list's id can cause the missing-view exception.
 */
package com.lornenex.pro.dvr.vantrue.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sanjiang.vantruecam.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.lornenex.pro.dvr.vantrue.widget.RecyclerViewAtViewPager2;

public final class FragAlbumListBinding implements ViewBinding {
  @NonNull
  public final SmartRefreshLayout rootView;

  @NonNull
  public final RecyclerViewAtViewPager2 albumList;

  /**
   * The same instance as rootView under a second name, so changes made through either field affect
   * a single view.
   */
  @NonNull
  public final SmartRefreshLayout refreshLayout;

  public FragAlbumListBinding(@NonNull SmartRefreshLayout rootView,
      @NonNull RecyclerViewAtViewPager2 albumList, @NonNull SmartRefreshLayout refreshLayout) {
    this.rootView = rootView;
    this.albumList = albumList;
    this.refreshLayout = refreshLayout;
  }

  @Override
  @NonNull
  public SmartRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragAlbumListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragAlbumListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.frag_album_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragAlbumListBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id and report it below.
    int id;
    missingId: {
      // This is the only required child. If it is missing, id still holds R.id.recycler_album_list
      // when the label exits.
      id = R.id.recycler_album_list;
      RecyclerViewAtViewPager2 albumList = ViewBindings.findChildViewById(rootView, id);
      if (albumList == null) {
        break missingId;
      }

      // The refresh layout is cast directly instead of looked up, because it is the root. A root
      // of any other type throws ClassCastException here, before the constructor runs.
      SmartRefreshLayout refreshLayout = (SmartRefreshLayout) rootView;

      return new FragAlbumListBinding((SmartRefreshLayout) rootView, albumList, refreshLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
