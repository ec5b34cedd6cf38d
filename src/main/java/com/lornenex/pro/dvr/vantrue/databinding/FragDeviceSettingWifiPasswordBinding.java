/*
 * Holds the views of the Wi-Fi password screen under a LinearLayout root: three EditText fields
 * (old, new, last), three TextViews with matching length ids, an OK ImageButton and an AppToolbar.
 * inflate builds the tree from frag_device_setting_wifi_password and passes its root to bind. bind
 * resolves the eight children one by one and constructs the holder only when all of them are
 * found. The constructor assigns each final field once, so a binding never changes which views it
 * points to.
 */
package com.lornenex.pro.dvr.vantrue.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sanjiang.vantruecam.R;
import com.lordenor.lib.widget.AppToolbar;

public final class FragDeviceSettingWifiPasswordBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageButton btnOk;

  @NonNull
  public final EditText etLastPassword;

  @NonNull
  public final EditText etNewPassword;

  @NonNull
  public final EditText etOldPassword;

  @NonNull
  public final AppToolbar toolbar;

  @NonNull
  public final TextView tvLastPasswordLength;

  @NonNull
  public final TextView tvNewPasswordLength;

  @NonNull
  public final TextView tvOldPasswordLength;

  /**
   * Arguments are positional, and several share a type: three EditText and three TextView. Passing
   * them in another order still compiles but crosses the views, so any new caller must follow the
   * declaration order that bind uses.
   */
  public FragDeviceSettingWifiPasswordBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton btnOk, @NonNull EditText etLastPassword,
      @NonNull EditText etNewPassword, @NonNull EditText etOldPassword,
      @NonNull AppToolbar toolbar, @NonNull TextView tvLastPasswordLength,
      @NonNull TextView tvNewPasswordLength, @NonNull TextView tvOldPasswordLength) {
    this.rootView = rootView;
    this.btnOk = btnOk;
    this.etLastPassword = etLastPassword;
    this.etNewPassword = etNewPassword;
    this.etOldPassword = etOldPassword;
    this.toolbar = toolbar;
    this.tvLastPasswordLength = tvLastPasswordLength;
    this.tvNewPasswordLength = tvNewPasswordLength;
    this.tvOldPasswordLength = tvOldPasswordLength;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragDeviceSettingWifiPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragDeviceSettingWifiPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params without attaching; the addView below attaches only when
    // asked, and bind then works on the root either way.
    View root = inflater.inflate(R.layout.frag_device_setting_wifi_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragDeviceSettingWifiPasswordBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id kept for the error message.
    int id;
    // Lookups go btn_ok, then the three et_ ids, then toolbar, then the three tv_ ids. If
    // et_new_password and tv_old_password_length are both absent, the loop stops at
    // et_new_password and the message names that one.
    missingId: {
      id = R.id.btn_ok;
      ImageButton btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.et_last_password;
      EditText etLastPassword = ViewBindings.findChildViewById(rootView, id);
      if (etLastPassword == null) {
        break missingId;
      }

      id = R.id.et_new_password;
      EditText etNewPassword = ViewBindings.findChildViewById(rootView, id);
      if (etNewPassword == null) {
        break missingId;
      }

      id = R.id.et_old_password;
      EditText etOldPassword = ViewBindings.findChildViewById(rootView, id);
      if (etOldPassword == null) {
        break missingId;
      }

      id = R.id.toolbar;
      AppToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_last_password_length;
      TextView tvLastPasswordLength = ViewBindings.findChildViewById(rootView, id);
      if (tvLastPasswordLength == null) {
        break missingId;
      }

      id = R.id.tv_new_password_length;
      TextView tvNewPasswordLength = ViewBindings.findChildViewById(rootView, id);
      if (tvNewPasswordLength == null) {
        break missingId;
      }

      id = R.id.tv_old_password_length;
      TextView tvOldPasswordLength = ViewBindings.findChildViewById(rootView, id);
      if (tvOldPasswordLength == null) {
        break missingId;
      }

      // The root is cast without a check, so a layout whose top element is not a LinearLayout
      // throws ClassCastException here.
      return new FragDeviceSettingWifiPasswordBinding((LinearLayout) rootView, btnOk,
          etLastPassword, etNewPassword, etOldPassword, toolbar, tvLastPasswordLength,
          tvNewPasswordLength, tvOldPasswordLength);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
