package com.lornenex.pro.dvr.vantrue.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sanjiang.vantruecam.R;
import com.lornenex.pro.dvr.vantrue.widget.ConstraintLayoutSquareView;

/**
 * Binds item_app_info, whose root is the custom ConstraintLayoutSquareView holding a logo and a name.
 */
public final class ItemAppInfoBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayoutSquareView rootView;

  @NonNull
  public final ImageView ivAppLogo;

  @NonNull
  public final TextView tvAppName;

  public ItemAppInfoBinding(@NonNull ConstraintLayoutSquareView rootView, @NonNull ImageView ivAppLogo,
      @NonNull TextView tvAppName) {
    this.rootView = rootView;
    this.ivAppLogo = ivAppLogo;
    this.tvAppName = tvAppName;
  }

  @Override
  @NonNull
  public ConstraintLayoutSquareView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAppInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAppInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the returned view is the ConstraintLayoutSquareView root that bind casts.
    View root = inflater.inflate(R.layout.item_app_info, parent, false);
    if (attachToParent) {
      // Attaching with a null parent throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Both child views are required; a missing one raises NullPointerException with its resource
   * name.
   */
  @NonNull
  public static ItemAppInfoBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.iv_app_logo;
      ImageView ivAppLogo = ViewBindings.findChildViewById(rootView, id);
      if (ivAppLogo == null) {
        break missingId;
      }

      id = R.id.tv_app_name;
      TextView tvAppName = ViewBindings.findChildViewById(rootView, id);
      if (tvAppName == null) {
        break missingId;
      }

      // The cast throws if the layout root stops being a ConstraintLayoutSquareView.
      return new ItemAppInfoBinding((ConstraintLayoutSquareView) rootView, ivAppLogo, tvAppName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
