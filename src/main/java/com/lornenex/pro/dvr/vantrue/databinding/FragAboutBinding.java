/*
 * Binds the frag_about layout, a LinearLayout root holding a RecyclerView and an AppToolbar. The
 * static inflate methods create the view tree and hand it to bind, which resolves both children by
 * id and builds the holder. The constructor can also be called directly with views that are
 * already found.
 */
package com.lornenex.pro.dvr.vantrue.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sanjiang.vantruecam.R;
import com.lordenor.lib.widget.AppToolbar;

public final class FragAboutBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Resolved from R.id.recycler_about_list. This binding sets neither an adapter nor a layout
   * manager on it.
   */
  @NonNull
  public final RecyclerView recyclerList;

  @NonNull
  public final AppToolbar toolbar;

  public FragAboutBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView recyclerList,
      @NonNull AppToolbar toolbar) {
    this.rootView = rootView;
    this.recyclerList = recyclerList;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragAboutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.frag_about, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragAboutBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id and report it below.
    int id;
    missingId: {
      // recycler_about_list is checked before toolbar, so if both are absent the exception names
      // recycler_about_list.
      id = R.id.recycler_about_list;
      RecyclerView recyclerList = ViewBindings.findChildViewById(rootView, id);
      if (recyclerList == null) {
        break missingId;
      }

      id = R.id.toolbar;
      AppToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when both lookups returned non-null views; a root of another type throws
      // ClassCastException at this cast.
      return new FragAboutBinding((LinearLayout) rootView, recyclerList, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
