/*
 * Binds the mileage manager layout, a LinearLayout root with two AppCompatImageButtons, a
 * RecyclerView and an AppToolbar. inflate hands the new tree to bind, which finds the four
 * children in field order. bind then either builds the binding or throws a NullPointerException
 * naming the first id it could not find.
 */
package com.lornenex.pro.dvr.vantrue.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sanjiang.vantruecam.R;
import com.lordenor.lib.widget.AppToolbar;

public final class FragMileageManagerBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * This is bound from btn_mileage_export, the same id FragLiveBinding uses for its export button.
   * R ids are global, so the tree passed to bind decides which view is meant.
   */
  @NonNull
  public final AppCompatImageButton exportButton;

  @NonNull
  public final AppCompatImageButton managerButton;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final AppToolbar toolbar;

  /**
   * The constructor assigns the fields without any null check. bind is the path that ensures each
   * view was found.
   */
  public FragMileageManagerBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageButton exportButton, @NonNull AppCompatImageButton managerButton,
      @NonNull RecyclerView recyclerView, @NonNull AppToolbar toolbar) {
    this.rootView = rootView;
    this.exportButton = exportButton;
    this.managerButton = managerButton;
    this.recyclerView = recyclerView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragMileageManagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragMileageManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated without attaching, keeping the parent's layout params, and is attached
    // manually when asked. attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.frag_mileage_manager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragMileageManagerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_mileage_export;
      AppCompatImageButton exportButton = ViewBindings.findChildViewById(rootView, id);
      if (exportButton == null) {
        break missingId;
      }

      id = R.id.btn_mileage_manager;
      AppCompatImageButton managerButton = ViewBindings.findChildViewById(rootView, id);
      if (managerButton == null) {
        break missingId;
      }

      // bind checks only that the RecyclerView is present. It sets neither an adapter nor a layout
      // manager on it.
      id = R.id.recycler_mileage_manager;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      AppToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the layout root is not a LinearLayout. The
      // arguments follow the constructor order, and the two button arguments share a type, so
      // swapping them would still compile.
      return new FragMileageManagerBinding((LinearLayout) rootView, exportButton, managerButton,
          recyclerView, toolbar);
    }
    // For example, if both buttons exist but recycler_mileage_manager does not, id is left at
    // R.id.recycler_mileage_manager, and the message reports that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
