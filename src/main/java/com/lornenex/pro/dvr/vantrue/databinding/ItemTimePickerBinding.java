/*
 * Wraps the item_time_picker layout, a FrameLayout root holding a single required text view.
 * Inflation always ends in bind, which finds that text view or throws NullPointerException naming
 * its id.
 */
package com.lornenex.pro.dvr.vantrue.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.sanjiang.vantruecam.R;

public final class ItemTimePickerBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  /**
   * Bound to id tv_time_content. The field name drops the tv_ prefix.
   */
  @NonNull
  public final TextView timeContent;

  public ItemTimePickerBinding(@NonNull FrameLayout rootView, @NonNull TextView timeContent) {
    this.rootView = rootView;
    this.timeContent = timeContent;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTimePickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTimePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false lets the parent shape layout params without attaching. Attaching is done by
    // hand below, which requires a non-null parent.
    View root = inflater.inflate(R.layout.item_time_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTimePickerBinding bind(@NonNull View rootView) {
    int id;
    // Only one lookup happens here. If tv_time_content is absent, the block is left and the
    // message names that id.
    missingId: {
      id = R.id.tv_time_content;
      TextView timeContent = ViewBindings.findChildViewById(rootView, id);
      if (timeContent == null) {
        break missingId;
      }

      return new ItemTimePickerBinding((FrameLayout) rootView, timeContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
