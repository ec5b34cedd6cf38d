/*
 * Binds a layout whose LinearLayout root contains a CardView and a TextView. The inflate overloads
 * inflate the tree and pass its root to bind. bind finds the card first, then the text view, and
 * throws with the resource name of the first one absent.
 */
package com.lornenex.pro.dvr.vantrue.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sanjiang.vantruecam.R;

public final class LayoutSnackMsgBinding implements ViewBinding {
@NonNull
public final LinearLayout rootLayout;

@NonNull
public final CardView cardView;

@NonNull
public final TextView snackbarText;

public LayoutSnackMsgBinding(@NonNull LinearLayout rootLayout, @NonNull CardView cardView,
    @NonNull TextView snackbarText) {
  this.rootLayout = rootLayout;
  this.cardView = cardView;
  this.snackbarText = snackbarText;
}

@Override
@NonNull
public LinearLayout getRoot() {
  return rootLayout;
}

@NonNull
public static LayoutSnackMsgBinding inflate(@NonNull LayoutInflater inflater) {
  return inflate(inflater, null, false);
}

@NonNull
public static LayoutSnackMsgBinding inflate(@NonNull LayoutInflater inflater,
    @Nullable ViewGroup parent, boolean attachToParent) {
  // Layout params come from parent while attaching waits for the explicit addView, so parent may
  // be null only when attachToParent is false.
  View root = inflater.inflate(R.layout.layout_snack_msg, parent, false);
  if (attachToParent) {
    parent.addView(root);
  }
  return bind(root);
}

@NonNull
public static LayoutSnackMsgBinding bind(@NonNull View rootView) {
  // Leaves the block with the id of the first missing view.
  int id;
  missingId: {
    // No cast precedes the lookups here. The LinearLayout cast runs only at construction, so a
    // wrong root type shows up as ClassCastException only after both children are found.
    id = R.id.card_view;
    CardView cardView = ViewBindings.findChildViewById(rootView, id);
    if (cardView == null) {
      break missingId;
    }

    id = R.id.snackbar_text;
    TextView snackbarText = ViewBindings.findChildViewById(rootView, id);
    if (snackbarText == null) {
      break missingId;
    }

    return new LayoutSnackMsgBinding((LinearLayout) rootView, cardView, snackbarText);
  }
  // If only snackbar_text is missing, id holds R.id.snackbar_text at the break, and its resource
  // name ends the exception message.
  String missingId = rootView.getResources().getResourceName(id);
  throw new NullPointerException("Missing required view with ID: ".concat(missingId));
}
}
