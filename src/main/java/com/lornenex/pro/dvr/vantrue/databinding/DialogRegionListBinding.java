/*
 * Gives typed access to the dialog_region_list layout: a FrameLayout root holding a
 * RecyclerViewAtViewPager2 and a LetterRecyclerView. inflate builds the tree and passes its root
 * to bind, which finds both by id and throws a NullPointerException naming the first one absent.
 */
package com.lornenex.pro.dvr.vantrue.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sanjiang.vantruecam.R;
import com.lornenex.pro.dvr.vantrue.widget.LetterRecyclerView;
import com.lornenex.pro.dvr.vantrue.widget.RecyclerViewAtViewPager2;

public final class DialogRegionListBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final RecyclerViewAtViewPager2 recyclerRegionList;

  @NonNull
  public final LetterRecyclerView recyclerSort;

  /**
   * Stores the root and both list views as given, without checks.
   */
  public DialogRegionListBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerViewAtViewPager2 recyclerRegionList,
      @NonNull LetterRecyclerView recyclerSort) {
    this.rootView = rootView;
    this.recyclerRegionList = recyclerRegionList;
    this.recyclerSort = recyclerSort;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRegionListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRegionListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only shapes the root's layout params here; attaching happens below and
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_region_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRegionListBinding bind(@NonNull View rootView) {
    // The id being looked up is kept so a missing view can be named in the exception.
    int id;
    // recycler_region_list is looked up first, so when both views are missing the message names
    // recycler_region_list.
    missingId: {
      id = R.id.recycler_region_list;
      RecyclerViewAtViewPager2 recyclerRegionList = ViewBindings.findChildViewById(rootView, id);
      if (recyclerRegionList == null) {
        break missingId;
      }

      id = R.id.recycler_sort;
      LetterRecyclerView recyclerSort = ViewBindings.findChildViewById(rootView, id);
      if (recyclerSort == null) {
        break missingId;
      }

      // The root cast happens only after both lookups succeed; a root that is not a FrameLayout
      // throws ClassCastException here.
      return new DialogRegionListBinding((FrameLayout) rootView, recyclerRegionList, recyclerSort);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
