/*
 * Binds the act_test layout: inflate builds it, and bind checks that the one required text view,
 * tv_record_state, is present under a LinearLayout root before returning a holder of both.
 */
package com.lornenex.pro.dvr.vantrue.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sanjiang.vantruecam.R;

public final class ActTestBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView tvRecordState;

  public ActTestBinding(@NonNull LinearLayout rootView, @NonNull TextView tvRecordState) {
    this.rootView = rootView;
    this.tvRecordState = tvRecordState;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActTestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the root take its layout parameters from the parent.
    // The explicit addView then attaches it only when asked, and needs a non-null parent.
    View root = inflater.inflate(R.layout.act_test, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActTestBinding bind(@NonNull View rootView) {
    // id keeps the first required view that could not be found, for the error message.
    int id;
    missingId: {
      id = R.id.tv_record_state;
      TextView tvRecordState = ViewBindings.findChildViewById(rootView, id);
      if (tvRecordState == null) {
        break missingId;
      }

      // This cast throws ClassCastException if the bound root is not a LinearLayout, even when the
      // text view was found.
      return new ActTestBinding((LinearLayout) rootView, tvRecordState);
    }
    // getResourceName turns the numeric id into its package:id/name form, here ending in
    // id/tv_record_state, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
