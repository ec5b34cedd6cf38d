/*
 * Holds direct references to the title card and three text views of the item_setting_wifi_info
 * layout, whose root is itself a CardView. Inflation always passes through bind. Bind resolves the
 * four children in a fixed order and throws if any one is missing, so a binding never exists in a
 * partly filled state.
 */
package com.lornenex.pro.dvr.vantrue.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sanjiang.vantruecam.R;

public final class ItemSettingWifiInfoBinding implements ViewBinding {
  /**
   * Top-level view, returned by getRoot. It is a separate object from flTitle, which is a CardView
   * found by id beneath it.
   */
  @NonNull
  public final CardView rootView;

  @NonNull
  public final CardView flTitle;

  @NonNull
  public final TextView nameSmall;

  @NonNull
  public final TextView tvPwd;

  @NonNull
  public final TextView tvSsid;

  public ItemSettingWifiInfoBinding(@NonNull CardView rootView, @NonNull CardView flTitle,
      @NonNull TextView nameSmall, @NonNull TextView tvPwd, @NonNull TextView tvSsid) {
    this.rootView = rootView;
    this.flTitle = flTitle;
    this.nameSmall = nameSmall;
    this.tvPwd = tvPwd;
    this.tvSsid = tvSsid;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSettingWifiInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSettingWifiInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so that the parent's layout params still apply. When
    // attachToParent is true, parent must be non-null, because addView is called on it.
    View root = inflater.inflate(R.layout.item_setting_wifi_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSettingWifiInfoBinding bind(@NonNull View rootView) {
    int id;
    // Lookups go fl_title, tv_name_small, tv_pwd, tv_ssid. The first null breaks out with id still
    // set to that view's id, and the error message is built from that id.
    missingId: {
      id = R.id.fl_title;
      CardView flTitle = ViewBindings.findChildViewById(rootView, id);
      if (flTitle == null) {
        break missingId;
      }

      id = R.id.tv_name_small;
      TextView nameSmall = ViewBindings.findChildViewById(rootView, id);
      if (nameSmall == null) {
        break missingId;
      }

      id = R.id.tv_pwd;
      TextView tvPwd = ViewBindings.findChildViewById(rootView, id);
      if (tvPwd == null) {
        break missingId;
      }

      id = R.id.tv_ssid;
      TextView tvSsid = ViewBindings.findChildViewById(rootView, id);
      if (tvSsid == null) {
        break missingId;
      }

      // Casting the root to CardView throws ClassCastException if the layout's top element is some
      // other type.
      return new ItemSettingWifiInfoBinding((CardView) rootView, flTitle, nameSmall, tvPwd, tvSsid);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
