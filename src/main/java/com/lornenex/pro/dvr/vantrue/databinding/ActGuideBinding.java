/*
 * Inflating act_guide and finding its two views by id gives a holder of typed references to them.
 * bind throws when either view is missing and names the missing id, so a layout change that drops
 * or renames one of them fails as soon as the screen is built.
 */
package com.lornenex.pro.dvr.vantrue.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.lornenex.pro.dvr.vantrue.widget.indicator.IndicatorView;
import com.sanjiang.vantruecam.R;

/**
 * Binds act_guide: the pager holding the guide pages and the slider indicator drawn over it.
 */
public final class ActGuideBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final IndicatorView guideIndicator;

  @NonNull
  public final ViewPager2 guideViewpager;

  public ActGuideBinding(@NonNull FrameLayout rootView, @NonNull IndicatorView guideIndicator,
      @NonNull ViewPager2 guideViewpager) {
    this.rootView = rootView;
    this.guideIndicator = guideIndicator;
    this.guideViewpager = guideViewpager;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActGuideBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root view gets no layout params from its XML layout attributes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // This inflates without attaching so that the call returns the layout root itself, which bind
    // needs, and the attaching is then done by hand. When attachToParent is true, parent must be
    // non-null.
    View root = inflater.inflate(R.layout.act_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActGuideBinding bind(@NonNull View rootView) {
    // The id being looked up is kept so a missing view can be named in the exception.
    int id;
    // A break leaves this labelled block and skips the return. It reaches the throw with id
    // holding the view that was not found.
    missingId: {
      id = R.id.guide_indicator;
      IndicatorView guideIndicator = ViewBindings.findChildViewById(rootView, id);
      if (guideIndicator == null) {
        break missingId;
      }

      id = R.id.guide_viewpager;
      ViewPager2 guideViewpager = ViewBindings.findChildViewById(rootView, id);
      if (guideViewpager == null) {
        break missingId;
      }

      // The layout's root must be a FrameLayout, or this cast throws ClassCastException.
      return new ActGuideBinding((FrameLayout) rootView, guideIndicator, guideViewpager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
