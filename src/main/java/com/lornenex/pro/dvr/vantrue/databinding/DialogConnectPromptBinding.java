/*
 * Binds the dialog_connect_prompt layout to a holder of its LinearLayout root, the button under
 * btn_get_start and the text view under tv_connect_tip. inflate creates the views, and bind checks
 * that both exist before building the holder.
 */
package com.lornenex.pro.dvr.vantrue.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sanjiang.vantruecam.R;

public final class DialogConnectPromptBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppCompatButton btnGetStart;

  @NonNull
  public final TextView tvConnectTip;

  public DialogConnectPromptBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton btnGetStart, @NonNull TextView tvConnectTip) {
    this.rootView = rootView;
    this.btnGetStart = btnGetStart;
    this.tvConnectTip = tvConnectTip;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogConnectPromptBinding inflate(@NonNull LayoutInflater inflater) {
    // This shorter form inflates without a parent and leaves the root unattached for the caller to
    // place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogConnectPromptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is fixed to false, so inflation never adds the view itself. The check below does that
    // once, and it needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_connect_prompt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogConnectPromptBinding bind(@NonNull View rootView) {
    // id keeps the first required view that could not be found, for the error message.
    int id;
    missingId: {
      id = R.id.btn_get_start;
      AppCompatButton btnGetStart = ViewBindings.findChildViewById(rootView, id);
      if (btnGetStart == null) {
        break missingId;
      }

      // This lookup runs only after btn_get_start was found, so a failure here means the tip text
      // view alone is missing, and id names tv_connect_tip.
      id = R.id.tv_connect_tip;
      TextView tvConnectTip = ViewBindings.findChildViewById(rootView, id);
      if (tvConnectTip == null) {
        break missingId;
      }

      return new DialogConnectPromptBinding((LinearLayout) rootView, btnGetStart, tvConnectTip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
