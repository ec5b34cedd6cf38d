/*
 * Binds the mileage-export list layout, whose root is a SmartRefreshLayout that contains a
 * RecyclerViewAtViewPager2. Both inflate overloads go through bind, which finds the list by id,
 * reuses the root for the refresh field, and throws an exception naming recycler_file_list if the
 * list is absent.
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

public final class FragMileageExportListBinding implements ViewBinding {
  @NonNull
  public final SmartRefreshLayout rootView;

  @NonNull
  public final RecyclerViewAtViewPager2 recyclerView;

  /**
   * This is always the same reference as rootView, exposed under a second name, so either field
   * can be used to configure refreshing.
   */
  @NonNull
  public final SmartRefreshLayout refreshLayout;

  public FragMileageExportListBinding(@NonNull SmartRefreshLayout rootView,
      @NonNull RecyclerViewAtViewPager2 recyclerView, @NonNull SmartRefreshLayout refreshLayout) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
  }

  @Override
  @NonNull
  public SmartRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragMileageExportListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragMileageExportListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated without attaching, so the parent's layout params still apply, and is
    // then added by hand when asked. attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.frag_mileage_export_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragMileageExportListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.recycler_file_list;
      RecyclerViewAtViewPager2 recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The root view itself is the refresh layout.
      SmartRefreshLayout refreshLayout = (SmartRefreshLayout) rootView;

      // Both casts apply to one object. A root that is not a SmartRefreshLayout fails with
      // ClassCastException at the refreshLayout assignment, before any binding exists.
      return new FragMileageExportListBinding((SmartRefreshLayout) rootView, recyclerView,
          refreshLayout);
    }
    // Only one lookup can fail here, so the message always names recycler_file_list.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
