/*
 * Binds a layout that is inflated straight into a caller-supplied parent, so the binding's root is
 * that parent. The layout supplies an icon ImageView, a Material BaselineLayout labels group, and
 * large and small label TextViews. inflate requires the parent, adds the layout's views to it,
 * then has bind find the four views by id beneath it. The first id not found is reported by
 * resource name in a NullPointerException.
 */
package com.lornenex.pro.dvr.vantrue.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.internal.BaselineLayout;
import com.sanjiang.vantruecam.R;

public final class MyDesignBottomNavigationItemBinding implements ViewBinding {
@NonNull
public final View rootView;

@NonNull
public final ImageView iconView;

@NonNull
public final BaselineLayout labelsGroup;

@NonNull
public final TextView largeLabel;

@NonNull
public final TextView smallLabel;

public MyDesignBottomNavigationItemBinding(@NonNull View rootView, @NonNull ImageView iconView,
    @NonNull BaselineLayout labelsGroup, @NonNull TextView largeLabel,
    @NonNull TextView smallLabel) {
  this.rootView = rootView;
  this.iconView = iconView;
  this.labelsGroup = labelsGroup;
  this.largeLabel = largeLabel;
  this.smallLabel = smallLabel;
}

@Override
@NonNull
public View getRoot() {
  return rootView;
}

@NonNull
public static MyDesignBottomNavigationItemBinding inflate(@NonNull LayoutInflater inflater,
    @NonNull ViewGroup parent) {
  // There is no parentless overload, because the layout's views are placed straight into this
  // ViewGroup.
  if (parent == null) {
    throw new NullPointerException("parent");
  }


  // The two-argument inflate attaches to parent, and bind then receives parent itself, so getRoot
  // returns the caller's ViewGroup.
  inflater.inflate(R.layout.my_design_bottom_navigation_item, parent);

  return bind(parent);
}

@NonNull
public static MyDesignBottomNavigationItemBinding bind(@NonNull View rootView) {
  // Leaves the block with the id of the first missing view.
  int id;
  missingId: {
    id = R.id.navigation_bar_item_icon_view;
    ImageView iconView = ViewBindings.findChildViewById(rootView, id);
    if (iconView == null) {
      break missingId;
    }

    id = R.id.navigation_bar_item_labels_group;
    // findChildViewById's generic result takes its type from this variable, so a view of another
    // class under this id fails with ClassCastException rather than a null check.
    BaselineLayout labelsGroup = ViewBindings.findChildViewById(rootView, id);
    if (labelsGroup == null) {
      break missingId;
    }

    id = R.id.navigation_bar_item_large_label_view;
    TextView largeLabel = ViewBindings.findChildViewById(rootView, id);
    if (largeLabel == null) {
      break missingId;
    }

    id = R.id.navigation_bar_item_small_label_view;
    TextView smallLabel = ViewBindings.findChildViewById(rootView, id);
    if (smallLabel == null) {
      break missingId;
    }

    // rootView is passed uncast, so any View that contains the four ids can serve as the root.
    return new MyDesignBottomNavigationItemBinding(rootView, iconView, labelsGroup, largeLabel,
        smallLabel);
  }
  // If the icon and labels group are found but the large label is not, id holds
  // R.id.navigation_bar_item_large_label_view, the small label is never searched for, and the
  // message names that resource.
  String missingId = rootView.getResources().getResourceName(id);
  throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}
}
