/*
 * Binds frag_connecting, a LinearLayout root holding an ImageView, a WaveView and a TextView. bind
 * checks the three ids in order and builds the holder only when all are found; otherwise it names
 * the first missing id in a NullPointerException.
 */
package com.lornenex.pro.dvr.vantrue.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sanjiang.vantruecam.R;
import com.lornenex.pro.dvr.vantrue.widget.wave.WaveView;

public final class FragConnectingBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Resolved from R.id.appCompatImageView2. The field is typed ImageView, so any ImageView
   * subclass under that id binds.
   */
  @NonNull
  public final ImageView iconImage;

  /**
   * 波浪动画视图
   */
  @NonNull
  public final WaveView waveView;

  /**
   * Resolved from R.id.textView.
   */
  @NonNull
  public final TextView statusText;

  public FragConnectingBinding(@NonNull LinearLayout rootView, @NonNull ImageView iconImage,
      @NonNull WaveView waveView, @NonNull TextView statusText) {
    this.rootView = rootView;
    this.iconImage = iconImage;
    this.waveView = waveView;
    this.statusText = statusText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragConnectingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragConnectingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing true for attachToParent with a null parent throws at addView, so callers that attach
    // must pass a parent.
    View root = inflater.inflate(R.layout.frag_connecting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragConnectingBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id and report it below.
    int id;
    missingId: {
      id = R.id.appCompatImageView2;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.my_wave_view;
      // The WaveView is stored exactly as found; this binding neither starts nor configures it.
      WaveView waveView = ViewBindings.findChildViewById(rootView, id);
      if (waveView == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      // Reached only when all three lookups succeeded. The root cast throws ClassCastException if
      // the layout root is not a LinearLayout.
      return new FragConnectingBinding((LinearLayout) rootView, iconImage, waveView, statusText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
