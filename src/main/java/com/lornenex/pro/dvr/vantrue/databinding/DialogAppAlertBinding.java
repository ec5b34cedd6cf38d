/*
 * Binds the dialog_app_alert layout. inflate builds the tree, and bind finds the button row
 * container, the cancel and OK image buttons, the title text and the plain view under view_line by
 * id, then returns them with the LinearLayout root. If any lookup fails, bind stops at the first
 * missing id and throws with its resource name, so a binding is either complete or not created at
 * all.
 */
package com.lornenex.pro.dvr.vantrue.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sanjiang.vantruecam.R;

public final class DialogAppAlertBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayoutCompat bottomButtonControls;

  @NonNull
  public final AppCompatImageButton dialogBtnCancel;

  @NonNull
  public final AppCompatImageButton dialogBtnOk;

  @NonNull
  public final TextView tvAlertTitle;

  /**
   * viewLine is held only as View, so that element may be of any widget class.
   */
  @NonNull
  public final View viewLine;

  /**
   * The argument order matches the order of the lookups in bind. The constructor keeps the
   * references as passed and checks none of them itself.
   */
  public DialogAppAlertBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayoutCompat bottomButtonControls,
      @NonNull AppCompatImageButton dialogBtnCancel,
      @NonNull AppCompatImageButton dialogBtnOk, @NonNull TextView tvAlertTitle,
      @NonNull View viewLine) {
    this.rootView = rootView;
    this.bottomButtonControls = bottomButtonControls;
    this.dialogBtnCancel = dialogBtnCancel;
    this.dialogBtnOk = dialogBtnOk;
    this.tvAlertTitle = tvAlertTitle;
    this.viewLine = viewLine;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAppAlertBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAppAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated against parent to get its layout parameters but is not attached.
    // addView below attaches it only on request, and fails if parent is null at that point.
    View root = inflater.inflate(R.layout.dialog_app_alert, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAppAlertBinding bind(@NonNull View rootView) {
    // id keeps the first required view that could not be found, for the error message.
    int id;
    missingId: {
      // The lookups go in the order bottom_button_controls, dialog_btn_cancel, dialog_btn_ok,
      // tv_alert_title, view_line. If both buttons were missing, the message would name
      // dialog_btn_cancel, because the search stops at the first gap.
      id = R.id.bottom_button_controls;
      LinearLayoutCompat bottomButtonControls = ViewBindings.findChildViewById(rootView, id);
      if (bottomButtonControls == null) {
        break missingId;
      }

      id = R.id.dialog_btn_cancel;
      AppCompatImageButton dialogBtnCancel = ViewBindings.findChildViewById(rootView, id);
      if (dialogBtnCancel == null) {
        break missingId;
      }

      id = R.id.dialog_btn_ok;
      AppCompatImageButton dialogBtnOk = ViewBindings.findChildViewById(rootView, id);
      if (dialogBtnOk == null) {
        break missingId;
      }

      id = R.id.tv_alert_title;
      TextView tvAlertTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAlertTitle == null) {
        break missingId;
      }

      id = R.id.view_line;
      View viewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      return new DialogAppAlertBinding((LinearLayout) rootView, bottomButtonControls,
          dialogBtnCancel, dialogBtnOk, tvAlertTitle, viewLine);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
