/*
 * Gives typed access to the plate-number entry screen under a LinearLayout root: a
 * LimitLastInputEditText input, a platform KeyboardView, a TextView count, an OK ImageButton and
 * an AppToolbar. Inflating frag_device_setting_plate_number always ends in bind. bind looks up the
 * five children in a fixed order, then either builds the holder or throws with the first absent
 * id. Every field is final and set once in the constructor, so a binding stays tied to the tree it
 * was bound from.
 */
package com.lornenex.pro.dvr.vantrue.databinding;

import android.inputmethodservice.KeyboardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sanjiang.vantruecam.R;
import com.lornenex.pro.dvr.vantrue.widget.LimitLastInputEditText;
import com.lordenor.lib.widget.AppToolbar;

public final class FragDeviceSettingPlateNumberBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageButton btnOk;

  @NonNull
  public final LimitLastInputEditText etPlate;

  @NonNull
  public final KeyboardView keyboardView;

  @NonNull
  public final AppToolbar toolbar;

  @NonNull
  public final TextView tvPlateCount;

  public FragDeviceSettingPlateNumberBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton btnOk, @NonNull LimitLastInputEditText etPlate,
      @NonNull KeyboardView keyboardView, @NonNull AppToolbar toolbar,
      @NonNull TextView tvPlateCount) {
    this.rootView = rootView;
    this.btnOk = btnOk;
    this.etPlate = etPlate;
    this.keyboardView = keyboardView;
    this.toolbar = toolbar;
    this.tvPlateCount = tvPlateCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragDeviceSettingPlateNumberBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container until the caller
    // adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragDeviceSettingPlateNumberBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent but not attaching gives the root params suited to that container;
    // the optional addView afterwards keeps attaching separate from binding.
    View root = inflater.inflate(R.layout.frag_device_setting_plate_number, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragDeviceSettingPlateNumberBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id kept for the error message.
    int id;
    // If et_plate and tv_plate_count are both missing, the et_plate check breaks out first, so the
    // exception names et_plate and tv_plate_count is never looked up.
    missingId: {
      id = R.id.btn_ok;
      ImageButton btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.et_plate;
      LimitLastInputEditText etPlate = ViewBindings.findChildViewById(rootView, id);
      if (etPlate == null) {
        break missingId;
      }

      id = R.id.keyboard_view;
      KeyboardView keyboardView = ViewBindings.findChildViewById(rootView, id);
      if (keyboardView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      AppToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_plate_count;
      TextView tvPlateCount = ViewBindings.findChildViewById(rootView, id);
      if (tvPlateCount == null) {
        break missingId;
      }

      // Arguments are positional and match the constructor's declaration order; the root cast
      // throws ClassCastException if the layout's top element is not a LinearLayout.
      return new FragDeviceSettingPlateNumberBinding((LinearLayout) rootView, btnOk, etPlate,
          keyboardView, toolbar, tvPlateCount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
