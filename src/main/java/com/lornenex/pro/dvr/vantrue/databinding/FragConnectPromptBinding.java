/*
 * Binds frag_connect_prompt, a LinearLayout root with an AppCompatButton and a TextView. It
 * inflates the layout detached, attaches it only on request, and then looks up the ids in bind. A
 * missing button or text view stops binding with a NullPointerException naming that id.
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

public final class FragConnectPromptBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Resolved from R.id.btn_get_start. The view under that id must be an AppCompatButton or a
   * subclass of it, or bind throws ClassCastException.
   */
  @NonNull
  public final AppCompatButton getStartButton;

  @NonNull
  public final TextView connectTipText;

  public FragConnectPromptBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton getStartButton, @NonNull TextView connectTipText) {
    this.rootView = rootView;
    this.getStartButton = getStartButton;
    this.connectTipText = connectTipText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragConnectPromptBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragConnectPromptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent lets the root's layout attributes resolve even when nothing is attached.
    View root = inflater.inflate(R.layout.frag_connect_prompt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragConnectPromptBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id and report it below.
    int id;
    missingId: {
      // The button is looked up first, so if both views are missing the message names
      // btn_get_start.
      id = R.id.btn_get_start;
      AppCompatButton getStartButton = ViewBindings.findChildViewById(rootView, id);
      if (getStartButton == null) {
        break missingId;
      }

      id = R.id.tv_connect_tip;
      TextView connectTipText = ViewBindings.findChildViewById(rootView, id);
      if (connectTipText == null) {
        break missingId;
      }

      return new FragConnectPromptBinding((LinearLayout) rootView, getStartButton, connectTipText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
