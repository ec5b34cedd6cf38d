/*
 * Gives typed access to the dialog_export_selector layout: a FrameLayout root holding a CardView
 * and the text views tv_jpg and tv_pdf. inflate builds the tree and passes its root to bind, which
 * finds each child by id and throws a NullPointerException naming the first one absent.
 */
package com.lornenex.pro.dvr.vantrue.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sanjiang.vantruecam.R;

public final class DialogExportSelectorBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final CardView cardView;

  /**
   * Not a child view: bind fills it from the same root view as rootView, so both fields point at
   * one object.
   */
  @NonNull
  public final FrameLayout layout;

  @NonNull
  public final TextView tvJpg;

  @NonNull
  public final TextView tvPdf;

  public DialogExportSelectorBinding(@NonNull FrameLayout rootView, @NonNull CardView cardView,
      @NonNull FrameLayout layout, @NonNull TextView tvJpg, @NonNull TextView tvPdf) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.layout = layout;
    this.tvJpg = tvJpg;
    this.tvPdf = tvPdf;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogExportSelectorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogExportSelectorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching and adds the root afterwards only when asked; attachToParent true
    // needs a non-null parent or addView fails.
    View root = inflater.inflate(R.layout.dialog_export_selector, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogExportSelectorBinding bind(@NonNull View rootView) {
    // The id being looked up is kept so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.card_view;
      CardView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      // This cast runs after card_view is found, so a root that is not a FrameLayout throws
      // ClassCastException only when card_view exists; if card_view is missing, the missing-id
      // exception is thrown first.
      FrameLayout layout = (FrameLayout) rootView;

      id = R.id.tv_jpg;
      TextView tvJpg = ViewBindings.findChildViewById(rootView, id);
      if (tvJpg == null) {
        break missingId;
      }

      id = R.id.tv_pdf;
      TextView tvPdf = ViewBindings.findChildViewById(rootView, id);
      if (tvPdf == null) {
        break missingId;
      }

      return new DialogExportSelectorBinding((FrameLayout) rootView, cardView, layout, tvJpg,
          tvPdf);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
