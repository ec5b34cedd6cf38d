/*
 * Wraps the item_wifi_info layout, a CardView root holding a state FrameLayout and a name text
 * view. Both inflate methods create the tree and then call bind, which treats the root as the
 * container and looks up the two children. If either child is missing, bind throws
 * NullPointerException naming it.
 */
package com.lornenex.pro.dvr.vantrue.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sanjiang.vantruecam.R;

public final class ItemWifiInfoBinding implements ViewBinding {
  @NonNull
  public final CardView rootView;

  /**
   * Holds the same object as rootView. Bind fills it by casting the root.
   */
  @NonNull
  public final CardView container;

  @NonNull
  public final FrameLayout stateContent;

  @NonNull
  public final TextView wifiName;

  public ItemWifiInfoBinding(@NonNull CardView rootView, @NonNull CardView container,
      @NonNull FrameLayout stateContent, @NonNull TextView wifiName) {
    this.rootView = rootView;
    this.container = container;
    this.stateContent = stateContent;
    this.wifiName = wifiName;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWifiInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWifiInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the parent supplies layout params. Attaching with a null parent
    // throws NullPointerException.
    View root = inflater.inflate(R.layout.item_wifi_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWifiInfoBinding bind(@NonNull View rootView) {
    // A root that is not a CardView fails here with ClassCastException, before either child is
    // searched for.
    CardView container = (CardView) rootView;

    int id;
    missingId: {
      // The id fl_item_state_content backs the field stateContent, and tv_wifi_name backs
      // wifiName. The lookup order decides which one is reported when both are missing.
      id = R.id.fl_item_state_content;
      FrameLayout stateContent = ViewBindings.findChildViewById(rootView, id);
      if (stateContent == null) {
        break missingId;
      }

      id = R.id.tv_wifi_name;
      TextView wifiName = ViewBindings.findChildViewById(rootView, id);
      if (wifiName == null) {
        break missingId;
      }

      return new ItemWifiInfoBinding((CardView) rootView, container, stateContent, wifiName);
    }
    // id still holds the lookup that returned null, so the message names that view's resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
