/*
 * Gives typed access to the certification settings screen: a RecyclerView list and a toolbar under
 * a LinearLayout root. inflate always inflates without attaching, adds the root to parent itself
 * when asked, and then hands the root to bind. bind builds the binding only when both children are
 * present.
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

public final class FragDeviceSettingCertificationBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final RecyclerView settingListView;

  @NonNull
  public final AppToolbar toolbar;

  public FragDeviceSettingCertificationBinding(@NonNull LinearLayout rootLayout,
      @NonNull RecyclerView settingListView, @NonNull AppToolbar toolbar) {
    this.rootLayout = rootLayout;
    this.settingListView = settingListView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static FragDeviceSettingCertificationBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, no container layout params are applied to the inflated root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragDeviceSettingCertificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.frag_device_setting_certification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragDeviceSettingCertificationBinding bind(@NonNull View rootView) {
    // id holds the view being looked up so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.recycler_setting_list;
      RecyclerView settingListView = ViewBindings.findChildViewById(rootView, id);
      if (settingListView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      AppToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new FragDeviceSettingCertificationBinding((LinearLayout) rootView, settingListView,
          toolbar);
    }
    // id still holds the lookup that failed, and getResourceName turns it into a readable name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
