/*
 * Wraps a layout whose root is itself a RecyclerView, with no child views to look up. bind only
 * checks and casts the root, so both fields refer to that one RecyclerView. The inflate overloads
 * build the tree and pass it to bind.
 */
package com.lornenex.pro.dvr.vantrue.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.sanjiang.vantruecam.R;

public final class LayoutPopMapChangeListBinding implements ViewBinding {
@NonNull
public final RecyclerView rootRecycler;

@NonNull
public final RecyclerView recycler;

public LayoutPopMapChangeListBinding(@NonNull RecyclerView rootRecycler,
    @NonNull RecyclerView recycler) {
  this.rootRecycler = rootRecycler;
  this.recycler = recycler;
}

@Override
@NonNull
public RecyclerView getRoot() {
  return rootRecycler;
}

@NonNull
public static LayoutPopMapChangeListBinding inflate(@NonNull LayoutInflater inflater) {
  return inflate(inflater, null, false);
}

@NonNull
public static LayoutPopMapChangeListBinding inflate(@NonNull LayoutInflater inflater,
    @Nullable ViewGroup parent, boolean attachToParent) {
  // false defers attaching to the addView below, which needs a non-null parent when attachToParent
  // is true.
  View root = inflater.inflate(R.layout.layout_pop_map_change_list, parent, false);
  if (attachToParent) {
    parent.addView(root);
  }
  return bind(root);
}

@NonNull
public static LayoutPopMapChangeListBinding bind(@NonNull View rootView) {
  // A null root fails here with the message rootView. A root of another class gets past this check
  // and fails at the cast with ClassCastException.
  if (rootView == null) {
    throw new NullPointerException("rootView");
  }

  RecyclerView recycler = (RecyclerView) rootView;

  return new LayoutPopMapChangeListBinding((RecyclerView) rootView, recycler);
}
}
