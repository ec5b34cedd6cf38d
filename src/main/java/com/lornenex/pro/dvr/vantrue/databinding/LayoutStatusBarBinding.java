/*
 * Binds a layout that is inflated straight into a caller-supplied parent, so the binding's root is
 * that parent rather than a view of its own. inflate requires the parent, adds the layout's views
 * to it, then has bind find the status bar view by id beneath it. bind can also wrap any view that
 * already contains that id.
 */
package com.lornenex.pro.dvr.vantrue.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sanjiang.vantruecam.R;

public final class LayoutStatusBarBinding implements ViewBinding {
@NonNull
public final View rootView;

@NonNull
public final View statusBar;

public LayoutStatusBarBinding(@NonNull View rootView, @NonNull View statusBar) {
  this.rootView = rootView;
  this.statusBar = statusBar;
}

@Override
@NonNull
public View getRoot() {
  return rootView;
}

@NonNull
public static LayoutStatusBarBinding inflate(@NonNull LayoutInflater inflater,
    @NonNull ViewGroup parent) {
  // There is no parentless overload, because the layout's views must be placed into an existing
  // ViewGroup.
  if (parent == null) {
    throw new NullPointerException("parent");
  }


  // The two-argument inflate attaches to parent, and bind then receives parent, so getRoot returns
  // the caller's own ViewGroup.
  inflater.inflate(R.layout.layout_status_bar, parent);

  return bind(parent);
}

@NonNull
public static LayoutStatusBarBinding bind(@NonNull View rootView) {
  // Leaves the block with the id of the first missing view.
  int id;
  missingId: {
    id = R.id.status_bar;
    View statusBar = ViewBindings.findChildViewById(rootView, id);
    if (statusBar == null) {
      break missingId;
    }

    return new LayoutStatusBarBinding(rootView, statusBar);
  }
  // The only lookup is status_bar, so reaching here always means that id was not found beneath
  // rootView.
  String missingId = rootView.getResources().getResourceName(id);
  throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}
}
